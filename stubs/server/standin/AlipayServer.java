/*
 * Stand-in for the Alipay pay server (pay.example and pay.vendor.example, /servlets/binserv/cn.syman.pay.PayServer):
 * checks the envelope's sign with the developer's key, then pays with an Alipay payer code (auth_code set) or
 * queries the order (auth_code empty), on the tables.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class AlipayServer implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/servlets/binserv/cn.syman.pay.PayServer")) {
            StandIns.reply(ex, 404, "text/plain", "no such path");
            return;
        }
        JsonObject req = JsonParser.parseString(StandIns.body(ex)).getAsJsonObject();
        JsonObject param = req.getAsJsonObject("param");
        JsonObject reply = new JsonObject();
        JsonObject response = new JsonObject();
        if (!signed(req, param)) {
            reply.addProperty("status_code", "AL_FAIL");
            response.addProperty("is_success", "F");
            response.addProperty("error", "ILLEGAL_SIGN");
        } else {
            reply.addProperty("status_code", "AL_SUCCESS");
            String no = value(param.get("out_trade_no"), false);
            String code = value(param.get("auth_code"), false);
            if (code.isEmpty()) {
                query(no, response);
            } else {
                pay(no, code, new BigDecimal(value(param.get("total_amount"), false)), response);
            }
        }
        reply.add("response", response);
        StandIns.json(ex, reply);
    }

    // sign = MD5U(MD5U(developer_id + userkey + timestamp) + k=v&... of the non-empty param values sorted by name);
    // a number is taken as the client's double printed it (12.0) or as sent (12)
    private boolean signed(JsonObject req, JsonObject param) {
        Map<String, Object> dev = StandIns.row("select user_key from ali_developer where developer_id = ?", value(req.get("developer_id"), false));
        if (dev == null || param == null) {
            return false;
        }
        String head = StandIns.md5(value(req.get("developer_id"), false) + StandIns.str(dev.get("user_key")) + value(req.get("timestamp"), false));
        String sign = value(req.get("sign"), false);
        return sign.equals(StandIns.md5(head + link(param, true))) || sign.equals(StandIns.md5(head + link(param, false)));
    }

    private static String link(JsonObject param, boolean asDouble) {
        List<String> names = new ArrayList<>(param.keySet());
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            String v = value(param.get(n), asDouble);
            if (!v.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "&").append(n).append('=').append(v);
            }
        }
        return sb.toString();
    }

    private static String value(JsonElement e, boolean asDouble) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (asDouble && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            return Double.toString(e.getAsDouble());
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void pay(String no, String code, BigDecimal amount, JsonObject response) {
        Map<String, Object> order = StandIns.row("select * from ali_order where out_trade_no = ?", no);
        Map<String, Object> payer = StandIns.row("select * from ali_payer where auth_code = ?", code);
        if (order != null && "TRADE_SUCCESS".equals(order.get("status"))) {
            fail(response, "TRADE_HAS_SUCCESS");
            return;
        }
        if (payer == null) {
            fail(response, "INVALID_AUTH_CODE");
            return;
        }
        StandIns.update("delete from ali_order where out_trade_no = ?", no);
        if (StandIns.update("update ali_payer set balance = balance - ? where auth_code = ? and balance >= ?", amount, code, amount) == 0) {
            StandIns.update("insert into ali_order (out_trade_no, auth_code, total_amount, status) values (?, ?, ?, 'TRADE_CLOSED')", no, code, amount);
            fail(response, "BUYER_BALANCE_NOT_ENOUGH");
            return;
        }
        StandIns.update("insert into ali_order (out_trade_no, auth_code, total_amount, status, trade_no) values (?, ?, ?, 'TRADE_SUCCESS', ?)",
                no, code, amount, String.format("%s%06d", StandIns.now("yyyyMMddHHmmss"), StandIns.nextSeq()));
        answer(response, "ORDER_SUCCESS_PAY_SUCCESS", no);
    }

    private void query(String no, JsonObject response) {
        Map<String, Object> order = StandIns.row("select * from ali_order where out_trade_no = ?", no);
        answer(response, order != null && "TRADE_SUCCESS".equals(order.get("status")) ? "SUCCESS" : "FAIL", no);
    }

    // is_success T with response.alipay: the order's status and numbers (none for an unknown order)
    private static void answer(JsonObject response, String resultCode, String no) {
        Map<String, Object> order = StandIns.row("select * from ali_order where out_trade_no = ?", no);
        JsonObject alipay = new JsonObject();
        alipay.addProperty("result_code", resultCode);
        alipay.addProperty("out_trade_no", no);
        if (order != null) {
            alipay.addProperty("trade_status", StandIns.str(order.get("status")));
            alipay.addProperty("trade_no", StandIns.str(order.get("trade_no")));
            alipay.addProperty("total_amount", StandIns.str(order.get("total_amount")));
        }
        JsonObject inner = new JsonObject();
        inner.add("alipay", alipay);
        response.addProperty("is_success", "T");
        response.addProperty("error", order == null ? "TRADE_NOT_EXIST" : "");
        response.add("response", inner);
    }

    private static void fail(JsonObject response, String error) {
        response.addProperty("is_success", "F");
        response.addProperty("error", error);
    }
}
