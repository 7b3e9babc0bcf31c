/*
 * Mirrors the nested reply of the Alipay payment service. An outer status_code and response hold
 * is_success and a further response, and inside that an alipay object carries result_code,
 * trade_status, trade_no and out_trade_no. Every level is Serializable so the whole tree
 * serializes together, and every value is text, so callers compare strings, not numbers.
 */
package com.jh.jinianri.bean;

import java.io.Serializable;

/**
 * 支付宝支付服务的应答。内层 response 原是字符串，去掉转义和外层引号后按对象解析。
 */
public class PayZfbBean implements Serializable {

    private String status_code;
    private ResponseBeanX response;

    public String getStatus_code() {
        return status_code;
    }

    public ResponseBeanX getResponse() {
        return response;
    }

    public static class ResponseBeanX implements Serializable {
        private String is_success;
        /**
         * Shares the key response with the outer field but has another type, so which shape
         * applies depends on nesting depth, not on the name.
         */
        private ResponseBean response;

        public String getIs_success() {
            return is_success;
        }

        public ResponseBean getResponse() {
            return response;
        }

        public static class ResponseBean implements Serializable {
            /**
             * Null when the reply has no alipay key, so this level must be checked before any
             * trade field is read.
             */
            private AlipayBean alipay;

            public AlipayBean getAlipay() {
                return alipay;
            }

            public static class AlipayBean implements Serializable {
                private String result_code;
                private String trade_status;
                private String trade_no;
                private String out_trade_no;

                public String getResult_code() {
                    return result_code;
                }

                public String getTrade_status() {
                    return trade_status;
                }

                public String getTrade_no() {
                    return trade_no;
                }

                public String getOut_trade_no() {
                    return out_trade_no;
                }
            }
        }
    }
}
