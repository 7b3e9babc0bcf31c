package com.jh.jinianri.bean;

import java.util.List;

/**
 * Response model with the same code-plus-result shape as the other beans. The result carries
 * e_code and a list of entries.
 */
public class JiFenClBean {

    private int code;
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

    public static class ResultBean {

        private int e_code;
        private List<EInfoBean> e_info;

        public int getE_code() {
            return e_code;
        }

        public void setE_code(int e_code) {
            this.e_code = e_code;
        }

        public List<EInfoBean> getE_info() {
            return e_info;
        }

        public void setE_info(List<EInfoBean> e_info) {
            this.e_info = e_info;
        }

        /**
         * Each field is a list. In this class execont holds Integers, while CelvBean.ComBean and
         * PriceBean.ChPurBean hold it as Strings. The same key therefore parses differently
         * depending on which bean is used.
         */
        public static class EInfoBean {

            /**
             * interg and maxsum are Integer lists. A non-numeric element makes Gson reject the
             * whole response.
             */
            private List<Integer> interg;
            private List<String> posdis_name;
            private List<Integer> maxsum;
            private List<Integer> posdis_id;
            private List<String> exetype;
            private List<Integer> execont;

            public List<Integer> getInterg() {
                return interg;
            }

            public void setInterg(List<Integer> interg) {
                this.interg = interg;
            }

            public List<String> getPosdis_name() {
                return posdis_name;
            }

            public void setPosdis_name(List<String> posdis_name) {
                this.posdis_name = posdis_name;
            }

            public List<Integer> getMaxsum() {
                return maxsum;
            }

            public void setMaxsum(List<Integer> maxsum) {
                this.maxsum = maxsum;
            }

            public List<Integer> getPosdis_id() {
                return posdis_id;
            }

            public void setPosdis_id(List<Integer> posdis_id) {
                this.posdis_id = posdis_id;
            }

            public List<String> getExetype() {
                return exetype;
            }

            public void setExetype(List<String> exetype) {
                this.exetype = exetype;
            }

            public List<Integer> getExecont() {
                return execont;
            }

            public void setExecont(List<Integer> execont) {
                this.execont = execont;
            }
        }
    }
}
