/*
 * Stand-in for the WeChat Pay gateway (classic v2 XML API) behind office.mpos.example:8060/pay/: micropay,
 * orderquery, reverse and refund on the payer codes and orders in the tables, with the merchant's MD5 sign checked.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WeChatGateway implements HttpHandler {

    /** A payment that waits for the payer's password is confirmed by this many orderquery calls. */
    static final int CONFIRM_QUERIES = 2;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = StandIns.tags(StandIns.body(ex));
        Map<String, Object> merchant = StandIns.row("select * from wx_merchant where mch_id = ?", f.getOrDefault("mch_id", ""));
        Map<String, String> out = new LinkedHashMap<>();
        // Only the MD5 sign is checked and sign_type is ignored, while the WeChat Pay v2 API also
        // accepts HMAC-SHA256. Required fields such as nonce_str, body and spbill_create_ip are
        // not checked either.
        if (merchant == null || !sign(f, StandIns.str(merchant.get("api_key"))).equals(f.get("sign"))) {
            out.put("return_code", "FAIL");
            out.put("return_msg", "签名错误");
        } else {
            out.put("return_code", "SUCCESS");
            out.put("return_msg", "OK");
            String no = f.getOrDefault("out_trade_no", "");
            switch (ex.getRequestURI().getPath()) {
                case "/pay/micropay": micropay(f, no, out); break;
                case "/pay/orderquery": query(no, out); break;
                case "/pay/reverse": reverse(no, out); break;
                case "/pay/refund": refund(f, no, out); break;
                default: fail(out, "INVALID_REQUEST", "未知接口");
            }
        }
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : out.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        // The reply has no sign, nonce_str, appid or mch_id and no CDATA sections, unlike the
        // gateway's replies, which are signed.
        StandIns.reply(ex, 200, "text/xml; charset=UTF-8", xml.append("</xml>").toString());
    }

    // MD5 of every non-empty field but sign, sorted by name, k=v joined by &, then &key=<merchant key>; upper case
    static String sign(Map<String, String> fields, String key) {
        List<String> names = new ArrayList<>(fields.keySet());
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            if (!n.equals("sign") && !fields.get(n).isEmpty()) {
                sb.append(n).append('=').append(fields.get(n)).append('&');
            }
        }
        return StandIns.md5(sb.append("key=").append(key).toString());
    }

    private void micropay(Map<String, String> f, String no, Map<String, String> out) {
        long fee = Long.parseLong(f.getOrDefault("total_fee", "0"));
        Map<String, Object> order = StandIns.row("select * from wx_order where out_trade_no = ?", no);
        Map<String, Object> payer = StandIns.row("select * from wx_payer where auth_code = ?", f.getOrDefault("auth_code", ""));
        if (order != null && ("SUCCESS".equals(order.get("state")) || "REFUND".equals(order.get("state")))) {
            fail(out, "ORDERPAID", "订单已支付");
            return;
        }
        if (order != null && !"PAYERROR".equals(order.get("state")) && !"NOTPAY".equals(order.get("state"))) {
            fail(out, "OUT_TRADE_NO_USED", "商户订单号重复");
            return;
        }
        if (payer == null) {
            fail(out, "AUTH_CODE_INVALID", "授权码检验错误");
            return;
        }
        StandIns.update("delete from wx_order where out_trade_no = ?", no);
        StandIns.update("insert into wx_order (out_trade_no, mch_id, auth_code, total_fee, state, state_desc, pending, refund_fee, attach)"
                        + " values (?, ?, ?, ?, 'NOTPAY', '', ?, 0, ?)", no, f.get("mch_id"), payer.get("auth_code"), fee,
                CONFIRM_QUERIES, f.getOrDefault("attach", ""));
        if ("Y".equals(payer.get("need_pwd"))) {
            StandIns.update("update wx_order set state = 'USERPAYING', state_desc = '需要用户输入支付密码' where out_trade_no = ?", no);
            fail(out, "USERPAYING", "需要用户输入支付密码");
        } else if (!charge(no)) {
            fail(out, "NOTENOUGH", "用户余额不足");
        } else {
            out.put("result_code", "SUCCESS");
            paid(no, out);
        }
    }

    // takes the order's amount from the payer: SUCCESS, or PAYERROR when the balance is short
    private boolean charge(String no) {
        Map<String, Object> o = StandIns.row("select * from wx_order where out_trade_no = ?", no);
        long fee = ((Number) o.get("total_fee")).longValue();
        if (StandIns.update("update wx_payer set balance_fen = balance_fen - ? where auth_code = ? and balance_fen >= ?",
                fee, o.get("auth_code"), fee) == 0) {
            StandIns.update("update wx_order set state = 'PAYERROR', state_desc = '102 用户余额不足' where out_trade_no = ?", no);
            return false;
        }
        StandIns.update("update wx_order set state = 'SUCCESS', state_desc = '支付成功', transaction_id = ?, time_end = ? where out_trade_no = ?",
                String.format("42%s%04d", StandIns.now("yyMMddHHmmss"), StandIns.nextSeq() % 10000), StandIns.now("yyyyMMddHHmmss"), no);
        return true;
    }

    private void paid(String no, Map<String, String> out) {
        Map<String, Object> o = StandIns.row("select * from wx_order where out_trade_no = ?", no);
        out.put("transaction_id", StandIns.str(o.get("transaction_id")));
        out.put("out_trade_no", no);
        out.put("total_fee", StandIns.str(o.get("total_fee")));
        out.put("time_end", StandIns.str(o.get("time_end")));
        out.put("attach", StandIns.str(o.get("attach")));
    }

    private void query(String no, Map<String, String> out) {
        Map<String, Object> o = StandIns.row("select * from wx_order where out_trade_no = ?", no);
        // A USERPAYING order is charged on the CONFIRM_QUERIES-th orderquery rather than when the
        // payer enters a password. With the value 2, the first query lowers pending from 2 to 1
        // without charging; the second reads 1 and charges.
        if (o != null && "USERPAYING".equals(o.get("state"))) {
            StandIns.update("update wx_order set pending = pending - 1 where out_trade_no = ?", no);
            if (((Number) o.get("pending")).intValue() <= 1) {
                charge(no);
            }
            o = StandIns.row("select * from wx_order where out_trade_no = ?", no);
        }
        out.put("result_code", "SUCCESS");
        out.put("out_trade_no", no);
        if (o == null) {
            out.put("trade_state", "NOTPAY");
            out.put("trade_state_desc", "订单未支付");
            return;
        }
        out.put("trade_state", StandIns.str(o.get("state")));
        out.put("trade_state_desc", StandIns.str(o.get("state_desc")));
        if (o.get("transaction_id") != null) {
            paid(no, out);
            out.put("refund_fee", StandIns.str(o.get("refund_fee")));
        }
    }

    private void reverse(String no, Map<String, String> out) {
        Map<String, Object> o = StandIns.row("select * from wx_order where out_trade_no = ?", no);
        if (o == null) {
            fail(out, "ORDERNOTEXIST", "订单不存在");
        } else if ("SUCCESS".equals(o.get("state")) || "REFUND".equals(o.get("state"))) {
            fail(out, "ORDERPAID", "订单已支付，不能撤销");
        } else {
            StandIns.update("update wx_order set state = 'REVOKED', state_desc = '已撤销' where out_trade_no = ?", no);
            out.put("result_code", "SUCCESS");
            out.put("recall", "N");
            out.put("out_trade_no", no);
        }
    }

    // the order is named by out_trade_no (or its transaction_id); up to what was paid goes back to the payer
    private void refund(Map<String, String> f, String no, Map<String, String> out) {
        Map<String, Object> o = StandIns.row("select * from wx_order where out_trade_no = ? or transaction_id = ?", no, no);
        long fee = Long.parseLong(f.getOrDefault("refund_fee", "0"));
        if (o == null) {
            fail(out, "ORDERNOTEXIST", "订单不存在");
            return;
        }
        long left = ((Number) o.get("total_fee")).longValue() - ((Number) o.get("refund_fee")).longValue();
        if (!"SUCCESS".equals(o.get("state")) && !"REFUND".equals(o.get("state"))) {
            fail(out, "TRADE_STATE_ERROR", "订单未支付");
        } else if (fee <= 0 || fee > left) {
            fail(out, "INVALID_REQUEST", "退款金额超过可退金额" + left + "分");
        } else {
            StandIns.update("update wx_order set state = 'REFUND', state_desc = '转入退款', refund_fee = refund_fee + ? where out_trade_no = ?",
                    fee, o.get("out_trade_no"));
            StandIns.update("update wx_payer set balance_fen = balance_fen + ? where auth_code = ?", fee, o.get("auth_code"));
            out.put("result_code", "SUCCESS");
            out.put("out_trade_no", StandIns.str(o.get("out_trade_no")));
            out.put("transaction_id", StandIns.str(o.get("transaction_id")));
            out.put("out_refund_no", f.getOrDefault("out_refund_no", "RF" + o.get("out_trade_no")));
            out.put("refund_id", String.format("50%s%04d", StandIns.now("yyMMddHHmmss"), StandIns.nextSeq() % 10000));
            out.put("total_fee", StandIns.str(o.get("total_fee")));
            out.put("refund_fee", String.valueOf(fee));
        }
    }

    private static void fail(Map<String, String> out, String code, String text) {
        out.put("result_code", "FAIL");
        out.put("err_code", code);
        out.put("err_code_des", text);
    }
}
