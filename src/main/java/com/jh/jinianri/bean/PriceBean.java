/*
 * Models a pricing reply: an int code plus a result with a count, an error code and message, and
 * two lists. Each ch_pur entry holds four lists of String, while each e_info entry holds one
 * posdis_id, name and type as String and a double totact.
 */
package com.jh.jinianri.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Pricing response. Serializable, like its nested ResultBean, ChPurBean and EInfoBean, so it can go
 * through Java serialization.
 */
public class PriceBean implements Serializable {

    private int code;
    /**
     * Java serialization of the whole tree also needs each List instance held to be serializable,
     * as ArrayList is, since List itself does not extend Serializable.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class ResultBean implements Serializable {
        private int count;
        private int e_code;
        /**
         * Both lists are null until set; count is a separate int, and nothing here keeps it equal
         * to either list's size.
         */
        private List<ChPurBean> ch_pur;
        private List<EInfoBean> e_info;

        private String e_message;

        public String getE_message() {
            return e_message;
        }

        public void setE_message(String e_message) {
            this.e_message = e_message;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getE_code() {
            return e_code;
        }

        public void setE_code(int e_code) {
            this.e_code = e_code;
        }

        public List<ChPurBean> getCh_pur() {
            return ch_pur;
        }

        public void setCh_pur(List<ChPurBean> ch_pur) {
            this.ch_pur = ch_pur;
        }

        public List<EInfoBean> getE_info() {
            return e_info;
        }

        public void setE_info(List<EInfoBean> e_info) {
            this.e_info = e_info;
        }

        public static class ChPurBean implements Serializable {

            private List<String> posdis_name;
            /**
             * A list of String here, while CelvBean and JiFenClBean use lists of Integer for
             * posdis_id, so ids moved between them need conversion.
             */
            private List<String> posdis_id;
            private List<String> execont;
            private List<String> posdis_type;

            public List<String> getPosdis_name() {
                return posdis_name;
            }

            public void setPosdis_name(List<String> posdis_name) {
                this.posdis_name = posdis_name;
            }

            public List<String> getPosdis_id() {
                return posdis_id;
            }

            public void setPosdis_id(List<String> posdis_id) {
                this.posdis_id = posdis_id;
            }

            public List<String> getPosdis_type() {
                return posdis_type;
            }

            public void setPosdis_type(List<String> posdis_type) {
                this.posdis_type = posdis_type;
            }

            public List<String> getExecont() {
                return execont;
            }

            public void setExecont(List<String> execont) {
                this.execont = execont;
            }
        }

        public static class EInfoBean implements Serializable {

            /**
             * Single values here, unlike ChPurBean where every property is a list, so each
             * EInfoBean holds one value per property.
             */
            private String posdis_id;
            private String posdis_name;
            /**
             * The only numeric field in ChPurBean or EInfoBean, held as a double, so sums of
             * totact values carry binary floating-point rounding; for example, 0.1 + 0.2 gives
             * 0.30000000000000004.
             */
            private double totact;
            private String posdis_type;

            public String getPosdis_name() {
                return posdis_name;
            }

            public void setPosdis_name(String posdis_name) {
                this.posdis_name = posdis_name;
            }

            public String getPosdis_id() {
                return posdis_id;
            }

            public void setPosdis_id(String posdis_id) {
                this.posdis_id = posdis_id;
            }

            public double getTotact() {
                return totact;
            }

            public void setTotact(double totact) {
                this.totact = totact;
            }

            public String getPosdis_type() {
                return posdis_type;
            }

            public void setPosdis_type(String posdis_type) {
                this.posdis_type = posdis_type;
            }
        }
    }
}
