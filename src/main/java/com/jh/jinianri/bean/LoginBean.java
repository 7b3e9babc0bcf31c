/*
 * Holds a reply with an int code and a ResultBean of twenty-four values, set all at once by the
 * constructor or one at a time by setters. Most values are String; only e_store_id and e_wxapp are
 * int, and e_discountlimit is a double. No method checks or combines the fields, so the bean only
 * stores what it is given.
 */
package com.jh.jinianri.bean;

public class LoginBean {

    private int code;
    /**
     * Null until setResult or a deserializer fills it, so callers of getResult check before
     * reading.
     */
    private LoginBean.ResultBean result;

    public LoginBean.ResultBean getResult() {
        return result;
    }

    public void setResult(LoginBean.ResultBean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class ResultBean {
        /**
         * Takes all twenty-four values in field declaration order. Twenty-one of them are String,
         * so swapping two neighbouring String arguments still compiles and stores each value in
         * the wrong field; check the order against the field list when adding or removing one.
         * There is no no-argument constructor.
         */
        public ResultBean(int e_store_id, String e_message, String e_code, String e_name, String e_storecode, String e_appid,
                          String e_cusid, String e_appkey, String e_isret, String e_isretail, double e_discountlimit, String e_storename, String e_storeaddress, String e_storephone,
                          String e_truename, String e_saleno, String p_mach_id, String e_printip, String e_printport, String e_paywayid,
                          String e_paywayname, String e_usertruename, int e_wxapp, String e_wechat_customerid) {
            // Each parameter shadows its field, so the this. prefix is needed on every assignment;
            // without it the parameter would be assigned to itself and the field would keep its
            // default.
            this.e_store_id = e_store_id;
            this.e_message = e_message;
            this.e_code = e_code;
            this.e_name = e_name;
            this.e_storecode = e_storecode;
            this.e_appid = e_appid;
            this.e_cusid = e_cusid;
            this.e_appkey = e_appkey;
            this.e_isret = e_isret;
            this.e_isretail = e_isretail;
            // The only double in this bean, so it keeps a fractional part while the other numeric
            // values are int or String.
            this.e_discountlimit = e_discountlimit;
            this.e_storename = e_storename;
            this.e_storeaddress = e_storeaddress;
            this.e_storephone = e_storephone;
            this.e_truename = e_truename;
            this.e_saleno = e_saleno;
            this.p_mach_id = p_mach_id;
            this.e_printip = e_printip;
            this.e_printport = e_printport;
            this.e_paywayid = e_paywayid;
            this.e_paywayname = e_paywayname;
            this.e_usertruename = e_usertruename;
            this.e_wxapp = e_wxapp;
            this.e_wechat_customerid = e_wechat_customerid;
        }

        /**
         * int, unlike most identifiers in this bean, so a missing value reads as 0.
         */
        private int e_store_id;
        private String e_message;
        /**
         * String here, whereas the ResultBean classes of CelvBean, JiFenClBean, PriceBean and
         * ShouYinBean hold e_code as int; compare it with equals rather than ==, and convert
         * before comparing it with those.
         */
        private String e_code;
        private String e_name;
        private String e_storecode;
        private String e_appid;
        private String e_cusid;
        private String e_appkey;
        private String e_isret;
        private String e_isretail;
        private double e_discountlimit;
        private String e_storename;
        private String e_storeaddress;
        private String e_storephone;
        private String e_truename;
        private String e_saleno;
        private String p_mach_id;
        private String e_printip;
        /**
         * Held as String; numeric use needs Integer.parseInt, which throws NumberFormatException
         * on empty or non-numeric text.
         */
        private String e_printport;
        private String e_paywayid;
        private String e_paywayname;
        private String e_usertruename;
        /**
         * int, while e_isret and e_isretail are String, so these values are tested in different
         * ways.
         */
        private int e_wxapp;
        private String e_wechat_customerid;

        /**
         * Getters and setters come in a different order from the fields but map one to one, each
         * reading or writing only its own field.
         */
        public int getE_store_id() {
            return e_store_id;
        }

        public void setE_store_id(int e_store_id) {
            this.e_store_id = e_store_id;
        }

        public String getE_appid() {
            return e_appid;
        }

        public void setE_appid(String e_appid) {
            this.e_appid = e_appid;
        }

        public String getE_message() {
            return e_message;
        }

        public void setE_message(String e_message) {
            this.e_message = e_message;
        }

        public String getE_cusid() {
            return e_cusid;
        }

        public void setE_cusid(String e_cusid) {
            this.e_cusid = e_cusid;
        }

        public String getE_code() {
            return e_code;
        }

        public void setE_code(String e_code) {
            this.e_code = e_code;
        }

        public String getE_storecode() {
            return e_storecode;
        }

        public void setE_storecode(String e_storecode) {
            this.e_storecode = e_storecode;
        }

        public String getE_appkey() {
            return e_appkey;
        }

        public void setE_appkey(String e_appkey) {
            this.e_appkey = e_appkey;
        }

        public String getE_name() {
            return e_name;
        }

        public void setE_name(String e_name) {
            this.e_name = e_name;
        }

        public String getE_isret() {
            return e_isret;
        }

        public void setE_isret(String e_isret) {
            this.e_isret = e_isret;
        }

        public String getE_isretail() {
            return e_isretail;
        }

        public void setE_isretail(String e_isretail) {
            this.e_isretail = e_isretail;
        }

        public double getE_discountlimit() {
            return e_discountlimit;
        }

        public void setE_discountlimit(double e_discountlimit) {
            this.e_discountlimit = e_discountlimit;
        }

        public String getE_storename() {
            return e_storename;
        }

        public void setE_storename(String e_storename) {
            this.e_storename = e_storename;
        }

        public String getE_storeaddress() {
            return e_storeaddress;
        }

        public void setE_storeaddress(String e_storeaddress) {
            this.e_storeaddress = e_storeaddress;
        }

        public String getE_storephone() {
            return e_storephone;
        }

        public void setE_storephone(String e_storephone) {
            this.e_storephone = e_storephone;
        }

        public String getE_truename() {
            return e_truename;
        }

        public void setE_truename(String e_truename) {
            this.e_truename = e_truename;
        }

        public String getE_saleno() {
            return e_saleno;
        }

        public void setE_saleno(String e_saleno) {
            this.e_saleno = e_saleno;
        }

        public String getP_mach_id() {
            return p_mach_id;
        }

        public void setP_mach_id(String p_mach_id) {
            this.p_mach_id = p_mach_id;
        }

        public String getE_printip() {
            return e_printip;
        }

        public void setE_printip(String e_printip) {
            this.e_printip = e_printip;
        }

        public String getE_printport() {
            return e_printport;
        }

        public void setE_printport(String e_printport) {
            this.e_printport = e_printport;
        }

        public String getE_paywayid() {
            return e_paywayid;
        }

        public void setE_paywayid(String e_paywayid) {
            this.e_paywayid = e_paywayid;
        }

        public String getE_paywayname() {
            return e_paywayname;
        }

        public void setE_paywayname(String e_paywayname) {
            this.e_paywayname = e_paywayname;
        }

        public String getE_usertruename() {
            return e_usertruename;
        }

        public void setE_usertruename(String e_usertruename) {
            this.e_usertruename = e_usertruename;
        }

        public int getE_wxapp() {
            return e_wxapp;
        }

        public void setE_wxapp(int e_wxapp) {
            this.e_wxapp = e_wxapp;
        }

        public String getE_wechat_customerid() {
            return e_wechat_customerid;
        }

        public void setE_wechat_customerid(String e_wechat_customerid) {
            this.e_wechat_customerid = e_wechat_customerid;
        }
    }
}
