/*
 * Stand-in for the SMS sender (office.mpos.example:8889/sendMessage/): sends a member's verification code or
 * birthday-coupon code to the member's mobile; "sending" is a line in this program's log and a row in SMS_LOG.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class SmsSender implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = StandIns.params(ex.getRequestURI().getRawQuery());
        Map<String, Object> m = StandIns.row("select * from member where cardno = ?", p.getOrDefault("v", ""));
        String path = ex.getRequestURI().getPath();
        String result;
        if (path.equals("/sendMessage/pos/sentPos")) {
            if (m == null || StandIns.str(m.get("vip_yanz")).isEmpty()) {
                result = "会员不存在或无验证码";
            } else {
                send(m, "您的会员验证码为" + m.get("vip_yanz") + "，请告知收银员。");
                result = "发送成功！";
            }
        } else if (path.equals("/sendMessage/poschk/sentPosByStaff")) {
            String code = p.getOrDefault("code", "");
            if (m == null || code.equals("0") || !code.equals(StandIns.str(m.get("bday_no")))) {
                result = "01";
            } else {
                send(m, "您的生日券验证码为" + code + "，面值" + m.get("face_fee") + "元，请告知收银员。");
                result = "00";
            }
        } else {
            StandIns.reply(ex, 404, "text/plain", "no such path");
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("returnVal", result);
        StandIns.json(ex, r);
    }

    private static void send(Map<String, Object> member, String text) {
        StandIns.update("insert into sms_log (mobile, cardno, content, sent_at) values (?, ?, ?, current_timestamp)",
                member.get("mobil"), member.get("cardno"), text);
        System.out.println("[stand-in] SMS to " + member.get("mobil") + ": " + text);
    }
}
