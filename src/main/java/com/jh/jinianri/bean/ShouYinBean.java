/*
 * Models a serializable reply whose result holds an int error code, a message and a list of
 * EInfoBean items. Each EInfoBean gets fifteen values through one constructor. jiageType and
 * shouquanren are filled only by their setters, so they stay null after construction. Numbers are
 * spread across double, int and String, and PosdisIdBean is nested with no members.
 */
package com.jh.jinianri.bean;

import java.io.Serializable;
import java.util.List;

public class ShouYinBean implements Serializable {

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

    public static class ResultBean implements Serializable {
        private int e_code;
        private String e_message;
        /**
         * Null until set; getE_info returns this same list, so adding to it changes the bean.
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

        /**
         * Every field is String, double or int, all of which Java serialization handles, so an
         * EInfoBean serializes without extra code.
         */
        public static class EInfoBean implements Serializable {
            /**
             * Not among the constructor arguments; these two stay null until setJiageType and
             * setShouquanren are called.
             */
            private String jiageType;
            private String shouquanren;

            /**
             * Parameters come in field declaration order. Nine of the fifteen are String, and
             * same-typed ones sit side by side, such as bill_disid and point_disid or
             * pointdiscount and com_discount, so a swap there compiles and stores values in the
             * wrong fields. With no no-argument constructor, a caller must supply all fifteen.
             */
            public EInfoBean(String posdis_name, String m_pro_name,
                             double price, String m_product_a, String posdis_id, double price_act, String posdis_type, int shuliang, String
                                     type, int biidiscount, String bill_disid, String point_disid, int pointdiscount, int com_discount, String com_disid) {
                this.posdis_name = posdis_name;
                this.m_pro_name = m_pro_name;
                this.price = price;
                this.m_product_a = m_product_a;
                this.posdis_id = posdis_id;
                this.price_act = price_act;
                this.posdis_type = posdis_type;
                this.shuliang = shuliang;
                this.type = type;
                this.biidiscount = biidiscount;
                this.bill_disid = bill_disid;
                this.point_disid = point_disid;
                this.pointdiscount = pointdiscount;
                this.com_discount = com_discount;
                this.com_disid = com_disid;
            }

            private String posdis_name;
            private String m_pro_name;
            /**
             * price and price_act are doubles, so totals built from them carry binary
             * floating-point rounding; for example, adding 0.1 three times gives
             * 0.30000000000000004.
             */
            private double price;
            private String m_product_a;
            private String posdis_id;
            private double price_act;
            private String posdis_type;
            private int shuliang;
            private String type;
            private int biidiscount;
            private String bill_disid;
            /**
             * String here but int in DanJuBean, while com_discount is int here but String there,
             * so moving a record between the two types converts each in the opposite direction.
             */
            private String point_disid;
            private int pointdiscount;
            private int com_discount;
            private String com_disid;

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

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getM_product_a() {
                return m_product_a;
            }

            public void setM_product_a(String m_product_a) {
                this.m_product_a = m_product_a;
            }

            public String getPosdis_id() {
                return posdis_id;
            }

            public void setPosdis_id(String posdis_id) {
                this.posdis_id = posdis_id;
            }

            public double getPrice_act() {
                return price_act;
            }

            public void setPrice_act(double price_act) {
                this.price_act = price_act;
            }

            public String getPosdis_type() {
                return posdis_type;
            }

            public void setPosdis_type(String posdis_type) {
                this.posdis_type = posdis_type;
            }

            public int getShuliang() {
                return shuliang;
            }

            public void setShuliang(int shuliang) {
                this.shuliang = shuliang;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getBiidiscount() {
                return biidiscount;
            }

            public void setBiidiscount(int biidiscount) {
                this.biidiscount = biidiscount;
            }

            public String getBill_disid() {
                return bill_disid;
            }

            public void setBill_disid(String bill_disid) {
                this.bill_disid = bill_disid;
            }

            public String getPoint_disid() {
                return point_disid;
            }

            public void setPoint_disid(String point_disid) {
                this.point_disid = point_disid;
            }

            public int getPointdiscount() {
                return pointdiscount;
            }

            public void setPointdiscount(int pointdiscount) {
                this.pointdiscount = pointdiscount;
            }

            public int getCom_discount() {
                return com_discount;
            }

            public void setCom_discount(int com_discount) {
                this.com_discount = com_discount;
            }

            public String getCom_disid() {
                return com_disid;
            }

            public void setCom_disid(String com_disid) {
                this.com_disid = com_disid;
            }

            public String getJiageType() {
                return jiageType;
            }

            public void setJiageType(String jiageType) {
                this.jiageType = jiageType;
            }

            public String getShouquanren() {
                return shouquanren;
            }

            public void setShouquanren(String shouquanren) {
                this.shouquanren = shouquanren;
            }

            /**
             * Declares no fields or methods, so an instance carries no data.
             */
            public static class PosdisIdBean implements Serializable {
            }
        }
    }
}
