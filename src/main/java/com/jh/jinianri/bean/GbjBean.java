/*
 * Holds a reply whose result is a list of entries, each with a ticket number, a check number and a
 * face value, all kept as text. Only the face value has a setter, so callers can replace it after
 * parsing; the list and the other fields are read-only here.
 */
package com.jh.jinianri.bean;

import java.util.List;

public class GbjBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Null, not empty, when nothing fills it.
         */
        private List<EInfoBean> e_info;

        public List<EInfoBean> getE_info() {
            return e_info;
        }

        public static class EInfoBean {
            private String ticketno;
            private String checkno;
            private String parvalue;

            public String getTicketno() {
                return ticketno;
            }

            public String getCheckno() {
                return checkno;
            }

            public String getParvalue() {
                return parvalue;
            }

            public void setParvalue(String parvalue) {
                this.parvalue = parvalue;
            }
        }
    }
}
