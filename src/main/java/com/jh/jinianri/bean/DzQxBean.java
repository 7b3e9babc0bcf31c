/*
 * Read-only holder of a reply with a code and a result carrying vip_count and a message. The count
 * is a double, so a whole number reads back as, for example, 3.0.
 */
package com.jh.jinianri.bean;

public class DzQxBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private double vip_count;
        private String e_message;

        public double getVip_count() {
            return vip_count;
        }

        public String getE_message() {
            return e_message;
        }
    }
}
