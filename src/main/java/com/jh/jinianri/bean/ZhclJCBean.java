/*
 * Holds a reply whose result is four lists: price, price_act, product_as and qty. Nothing here
 * ties them together or checks that their lengths match. price and qty hold whole numbers, so a
 * fractional value such as 9.5 fits only in the Double list price_act.
 */
package com.jh.jinianri.bean;

import java.util.List;

public class ZhclJCBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<Integer> price;
        private List<Double> price_act;
        private List<String> product_as;
        private List<Integer> qty;

        public List<Integer> getPrice() {
            return price;
        }

        public List<Double> getPrice_act() {
            return price_act;
        }

        public List<String> getProduct_as() {
            return product_as;
        }

        public List<Integer> getQty() {
            return qty;
        }
    }
}
