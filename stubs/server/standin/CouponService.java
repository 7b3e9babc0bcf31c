/*
 * Stand-in for the WeiDianHui coupon service (vip.mpos.example/task/weixin/): checkcode.php looks a voucher up,
 * verifycode.php writes it off once; the request's signParam is checked.
 */
package standin;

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

final class CouponService implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.equals("/task/weixin/checkcode.php") && !path.equals("/task/weixin/verifycode.php")) {
            StandIns.reply(ex, 404, "text/plain", "no such path");
            return;
        }
        JsonObject req = JsonParser.parseString(StandIns.body(ex)).getAsJsonObject();
        String no = text(req, "voucherNumber");
        JsonObject r = new JsonObject();
        r.addProperty("requestAccount", text(req, "requestAccount"));
        r.addProperty("storeNumber", text(req, "storeNumber"));
        r.addProperty("voucherNumber", no);
        Map<String, Object> v = StandIns.row("select * from wdh_voucher where voucher_no = ?", no);
        if (!sign(req).equals(text(req, "signParam"))) {
            result(r, 0, "签名错误");
        } else if (v == null) {
            result(r, 2, "券号不存在");
        } else if ("Y".equals(v.get("used"))) {
            result(r, 3, "券已使用");
        } else if (path.endsWith("checkcode.php")) {
            BigDecimal value = StandIns.dec(v.get("face_value"));
            result(r, 1, "");
            r.addProperty("limitMoney", StandIns.str(v.get("limit_money")));
            r.addProperty("totalMoney", StandIns.money(value));
            r.addProperty("onLineMoney", StandIns.money(StandIns.dec(text(req, "totalMoney")).subtract(value).max(BigDecimal.ZERO)));
            r.addProperty("voucherTypeCode", StandIns.str(v.get("type_code")));
            r.addProperty("voucherTypeName", StandIns.str(v.get("type_name")));
        } else {
            StandIns.update("update wdh_voucher set used = 'Y', used_amount = ?, used_at = current_timestamp where voucher_no = ?",
                    StandIns.dec(text(req, "codeUseAmount")), no);
            result(r, 1, "");
        }
        StandIns.json(ex, r);
    }

    // MD5 (upper case) of the other non-empty fields sorted by name, k=v joined by &
    private static String sign(JsonObject req) {
        List<String> names = new ArrayList<>(req.keySet());
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            if (!n.equals("signParam") && !text(req, n).isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "&").append(n).append('=').append(text(req, n));
            }
        }
        return StandIns.md5(sb.toString());
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : "";
    }

    private static void result(JsonObject r, int code, String message) {
        r.addProperty("resultCode", code);
        r.addProperty("errorMsg", message);
    }
}
