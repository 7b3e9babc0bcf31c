/*
 * Reply to a check request: an int code plus a ResultBean with a message, a count, two descriptive
 * strings and four lists. Both classes implement Serializable, so the whole tree can go through
 * Java serialization.
 */
package com.jh.jinianri.bean;

import java.io.Serializable;
import java.util.List;

public class ZdclJCBean  implements Serializable {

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
        private String e_message;
        /**
         * autocount is a primitive int and reads 0 when unset.
         */
        private int autocount;
        private String youhuifangshi;
        private String zhixingneirong;
        /**
         * tiaomao, biaozhunjia, shishoujia and qty are separate lists, and nothing here ties their
         * lengths together, so a caller reading entry i from each must check every list's size
         * first.
         */
        private List<String> tiaomao;
        /**
         * The two price lists hold Double objects, so an entry can be null, and unboxing that
         * entry to a double would throw NullPointerException.
         */
        private List<Double> biaozhunjia;
        private List<Double> shishoujia;
        /**
         * qty holds Strings rather than numbers, so quantities need parsing before use.
         */
        private List<String> qty ;

        public String getE_message() {
            return e_message;
        }

        public void setE_message(String e_message) {
            this.e_message = e_message;
        }

        public int getAutocount() {
            return autocount;
        }

        public void setAutocount(int autocount) {
            this.autocount = autocount;
        }

        public String getYouhuifangshi() {
            return youhuifangshi;
        }

        public void setYouhuifangshi(String youhuifangshi) {
            this.youhuifangshi = youhuifangshi;
        }

        public String getZhixingneirong() {
            return zhixingneirong;
        }

        public void setZhixingneirong(String zhixingneirong) {
            this.zhixingneirong = zhixingneirong;
        }

        public List<String> getTiaomao() {
            return tiaomao;
        }

        public void setTiaomao(List<String> tiaomao) {
            this.tiaomao = tiaomao;
        }

        public List<Double> getBiaozhunjia() {
            return biaozhunjia;
        }

        public void setBiaozhunjia(List<Double> biaozhunjia) {
            this.biaozhunjia = biaozhunjia;
        }

        public List<Double> getShishoujia() {
            return shishoujia;
        }

        public void setShishoujia(List<Double> shishoujia) {
            this.shishoujia = shishoujia;
        }

        public List<String> getQty() {
            return qty;
        }

        public void setQty(List<String> qty) {
            this.qty = qty;
        }
    }
}
