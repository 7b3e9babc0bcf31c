/*
 * Models a two-level reply: an int code plus a ResultBean that carries its own e_code, e_message
 * and a list of EInfoBean records. Each EInfoBean stores member fields only as Strings. Every
 * class is a plain holder with one getter and one setter per field and no checks, so unset objects
 * stay null and unset ints stay 0.
 */
package com.jh.jinianri.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as do both nested classes, because Java serialization of a VipBean
 * walks into result and into each list entry and fails on any member type that is not
 * Serializable.
 */
public class VipBean implements Serializable {

    /**
     * Top-level status, kept apart from result.e_code; it reads 0 when never set, so a 0 alone
     * does not show that a value arrived.
     */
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
         * May be null or empty; the getter hands back the stored list itself, so a caller that
         * edits it changes this bean.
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
         * One record per list entry. Every field is a String, including numeric-sounding ones such
         * as vip_count, integral and integral_up, so callers must parse them before doing
         * arithmetic and must handle null or non-numeric text.
         */
        public static class EInfoBean implements Serializable {
            private String vip_count;
            private String vip_yanz;
            private String integral;
            private String integral_up;
            /**
             * cardno, mobil and idno share their names with the lookup parameters of Http.vip.
             */
            private String idno;
            private String vipid;
            private String cardno;
            private String face_fee;
            private String bday_no;
            private String mobil;
            private String vipname;

            public String getVipname() {
                return vipname;
            }

            public void setVipname(String vipname) {
                this.vipname = vipname;
            }

            public String getMobil() {
                return mobil;
            }

            public void setMobil(String mobil) {
                this.mobil = mobil;
            }

            public String getBday_no() {
                return bday_no;
            }

            public void setBday_no(String bday_no) {
                this.bday_no = bday_no;
            }

            public String getFace_fee() {
                return face_fee;
            }

            public void setFace_fee(String face_fee) {
                this.face_fee = face_fee;
            }

            public String getCardno() {
                return cardno;
            }

            public void setCardno(String cardno) {
                this.cardno = cardno;
            }

            public String getVipid() {
                return vipid;
            }

            public void setVipid(String vipid) {
                this.vipid = vipid;
            }

            public String getIdno() {
                return idno;
            }

            public void setIdno(String idno) {
                this.idno = idno;
            }

            public String getIntegral_up() {
                return integral_up;
            }

            public void setIntegral_up(String integral_up) {
                this.integral_up = integral_up;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public String getVip_count() {
                return vip_count;
            }

            public void setVip_count(String vip_count) {
                this.vip_count = vip_count;
            }

            public String getVip_yanz() {
                return vip_yanz;
            }

            public void setVip_yanz(String vip_yanz) {
                this.vip_yanz = vip_yanz;
            }
        }
    }
}
