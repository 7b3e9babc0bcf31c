/*
 * Thin wrappers that fix the description text passed to Pay.pay.
 */
package com.jh.jinianri.pay;

/**
 * 支付宝支付服务的请求，报文由 Pay.pay 组装：付款码非空为付款，为空为按单号查询。
 */
public class TestPay {

    /**
     * 付款
     */
    public static String test_pay(double price, String authCode, String danhao) {
        return Pay.pay(danhao, authCode, price, "APP收银");
    }

    /**
     * 查询
     */
    public static String test_order_query(String danhao) {
        // The amount 0 only fills the parameter; the empty auth code is what selects a query.
        return Pay.pay(danhao, "", 0, "APP收银");
    }
}
