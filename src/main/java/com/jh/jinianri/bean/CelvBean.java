/*
 * Holds a reply made of an int code and a result with a count, an error code and message, and a
 * list of ComBean entries. Each ComBean groups four lists, one of Integer and three of String,
 * plus a checked flag that comes from its constructor argument and can be changed later through
 * its setter.
 */
package com.jh.jinianri.bean;

import java.util.List;

public class CelvBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private int count;
        private int e_code;
        private String e_message;
        /**
         * Null until set, so code that loops over com must check first.
         */
        private List<ComBean> com;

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

        public String getE_message() {
            return e_message;
        }

        public void setE_message(String e_message) {
            this.e_message = e_message;
        }

        public List<ComBean> getCom() {
            return com;
        }

        public void setCom(List<ComBean> com) {
            this.com = com;
        }

        public static class ComBean {
            /**
             * The only constructor, with no no-argument one, so code creating a ComBean must
             * choose the checked state. If Gson builds this type, it allocates it without running
             * a constructor, and isChecked stays false unless the JSON has that key.
             */
            public ComBean(boolean isChecked) {
                this.isChecked = isChecked;
            }

            /**
             * The only list of Integer here; the other three hold String, and nothing in the class
             * keeps the four lists the same length.
             */
            private List<Integer> posdis_id;
            private List<String> execont;
            private List<String> posdis_name;
            private List<String> distype;
            private boolean isChecked;

            public List<String> getDistype() {
                return distype;
            }

            public void setDistype(List<String> distype) {
                this.distype = distype;
            }

            public List<String> getExecont() {
                return execont;
            }

            public void setExecont(List<String> execont) {
                this.execont = execont;
            }

            public List<Integer> getPosdis_id() {
                return posdis_id;
            }

            public void setPosdis_id(List<Integer> posdis_id) {
                this.posdis_id = posdis_id;
            }

            public List<String> getPosdis_name() {
                return posdis_name;
            }

            public void setPosdis_name(List<String> posdis_name) {
                this.posdis_name = posdis_name;
            }

            public boolean isChecked() {
                return isChecked;
            }

            /**
             * Boolean property named checked in bean style: isChecked reads it and setChecked
             * writes it.
             */
            public void setChecked(boolean checked) {
                isChecked = checked;
            }
        }
    }
}
