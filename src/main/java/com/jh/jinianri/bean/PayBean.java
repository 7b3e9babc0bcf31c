/*
 * Models a payment gateway reply after its XML has been turned into JSON, so the single field xml
 * matches the root element and XmlBean's fields match the child element names. Every value is kept
 * as text, including time_end, and a field absent from a reply stays null. Both levels are
 * Serializable because serializing the outer object also serializes the nested XmlBean.
 */
package com.jh.jinianri.bean;

import java.io.Serializable;

/**
 * 微信支付网关的XML应答，经 XML.toJSONObject 转成 {"xml":{...}} 后由Gson解析。
 */
public class PayBean implements Serializable {

    /**
     * Named xml to match the root key of the converted JSON; a different name would leave it null
     * after parsing.
     */
    private XmlBean xml;

    public XmlBean getXml() {
        return xml;
    }

    public static class XmlBean implements Serializable {
        private String result_code;
        private String err_code;
        private String err_code_des;
        private String trade_state;
        private String trade_state_desc;
        private String time_end;
        private String transaction_id;
        private String out_trade_no;

        public String getResult_code() {
            return result_code;
        }

        public String getErr_code() {
            return err_code;
        }

        public String getErr_code_des() {
            return err_code_des;
        }

        public String getTrade_state() {
            return trade_state;
        }

        public String getTrade_state_desc() {
            return trade_state_desc;
        }

        public String getTime_end() {
            return time_end;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
