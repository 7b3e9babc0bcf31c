/*
 * Preview reply shaped like VipBean: an int code, then a ResultBean with e_code, e_message and a
 * list of EInfoBean line items. Each item mixes String fields for product and discount names with
 * int price, price_act and count, plus a posdis_id object. Nothing here is Serializable, and there
 * is no logic beyond getters and setters.
 */
package com.jh.jinianri.bean;

import java.util.List;

public class YuLanBean {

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
        private String e_message;
        /**
         * May be null or empty; the getter returns the stored list, not a copy.
         */
        private List<EInfoBean> e_info;

        public String getE_message() {
            return e_message;
        }

        public void setE_message(String e_message) {
            this.e_message = e_message;
        }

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

        public static class EInfoBean {
            private String m_pro_name;
            /**
             * price and price_act are ints, so they hold whole units only and default to 0 when
             * not set; a fractional amount cannot be stored here.
             */
            private int price;
            private String m_product_a;
            /**
             * Typed as PosdisIdBean, which declares no fields, so an instance carries no id data
             * of its own; only whether it is present or null can be seen.
             */
            private PosdisIdBean posdis_id;
            private int price_act;
            private String posdis_type;
            /**
             * count is an int that defaults to 0, unlike the String quantities in ZdclJCBean.
             */
            private int count;
            private String posdis_name;

            public String getPosdis_name() {
                return posdis_name;
            }

            public void setPosdis_name(String posdis_name) {
                this.posdis_name = posdis_name;
            }

            public String getM_pro_name() {
                return m_pro_name;
            }

            public void setM_pro_name(String m_pro_name) {
                this.m_pro_name = m_pro_name;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getM_product_a() {
                return m_product_a;
            }

            public void setM_product_a(String m_product_a) {
                this.m_product_a = m_product_a;
            }

            public PosdisIdBean getPosdis_id() {
                return posdis_id;
            }

            public void setPosdis_id(PosdisIdBean posdis_id) {
                this.posdis_id = posdis_id;
            }

            public int getPrice_act() {
                return price_act;
            }

            public void setPrice_act(int price_act) {
                this.price_act = price_act;
            }

            public String getPosdis_type() {
                return posdis_type;
            }

            public void setPosdis_type(String posdis_type) {
                this.posdis_type = posdis_type;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public static class PosdisIdBean {
            }
        }
    }
}
