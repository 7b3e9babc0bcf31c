/*
 * Stand-in for the shop's back office on office.mpos.example:8060: the gateway lookup (/oss/mday/mdayIT, runs the
 * app's select on SY_REQUEST_IP) and the retail functions mob_retail_pkg.* (/oss/mday/function, and the form POST to
 * /ydsy/function): login, bill numbers, members, prices, promotions, points, tickets, manager rights, bill upload,
 * last bill and cashier report, each computed from the tables.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BackOffice implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/oss/mday/mdayIT")) {
            StandIns.json(ex, lookup(StandIns.params(ex.getRequestURI().getRawQuery())));
            return;
        }
        Map<String, String> p;
        if (path.equals("/oss/mday/function")) {
            p = StandIns.params(ex.getRequestURI().getRawQuery());
        } else if (path.equals("/ydsy/function")) {
            p = StandIns.params(StandIns.body(ex));
        } else {
            StandIns.reply(ex, 404, "text/plain", "no such path");
            return;
        }
        String name = p.getOrDefault("functionName", "").trim().replaceFirst("^mob_retail_pkg\\.", "");
        String q = p.getOrDefault("query", "");
        JsonObject reply;
        switch (name) {
            case "login": reply = login(q); break;
            case "get_docno": reply = docno(q); break;
            case "get_vipinfo": reply = members(q); break;
            case "get_productprice": reply = product(q); break;
            case "get_composdis": reply = combos(q); break;
            case "check_composdis": reply = checkCombo(q); break;
            case "get_billposdis": reply = billPromotions(q); break;
            case "check_billposdis": reply = checkBillPromotion(q); break;
            case "get_integral_strategy": reply = points(q); break;
            case "ticket_verification": reply = ticket(q); break;
            case "check_count": reply = manager(q); break;
            case "retail_js": reply = report(q); break;
            case "upload": reply = upload(q); break;
            case "get_lastsalebyuserid": reply = lastBill(q); break;
            default: reply = message(1, "未知函数" + name);
        }
        StandIns.json(ex, reply);
    }

    // ---------------------------------------------------------------- gateway lookup

    private JsonObject lookup(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        JsonArray message = new JsonArray();
        String sql = p.getOrDefault("params", "").trim().replaceAll("^@|@$", "").replaceAll("(?i)@C_VIP_USER", "");
        if (!"MdayQ".equals(p.get("command"))) {
            reply.addProperty("code", 1);
        } else {
            try (Connection c = DriverManager.getConnection(StandIns.H2_URL)) {
                for (Map<String, Object> row : StandIns.list(c.createStatement().executeQuery(sql))) {
                    message.add(object(row));
                }
                reply.addProperty("code", 0);
            } catch (SQLException e) {
                System.out.println("[stand-in] lookup failed: " + e.getMessage());
                reply.addProperty("code", 1);
            }
        }
        reply.add("message", message);
        return reply;
    }

    // ---------------------------------------------------------------- login, bill numbers, members, goods

    private JsonObject login(String q) {
        Map<String, Object> u = StandIns.row("select * from pos_user u join store s on s.store_id = u.store_id"
                + " left join wx_merchant m on m.mch_id = s.wx_mch_id where u.user_name = ?", StandIns.bare(tag(q, "p_name")));
        JsonObject r = new JsonObject();
        if (u == null) {
            r.addProperty("e_code", "1");
            r.addProperty("e_message", "用户不存在");
        } else if (!StandIns.str(u.get("password")).equals(tag(q, "p_password"))) {
            r.addProperty("e_code", "2");
            r.addProperty("e_message", "密码错误");
        } else {
            r.addProperty("e_code", "0");
            r.addProperty("e_message", "登录成功");
            r.addProperty("e_store_id", ((Number) u.get("store_id")).intValue());
            r.addProperty("e_name", StandIns.str(u.get("user_name")));
            r.addProperty("e_storecode", StandIns.str(u.get("store_code")));
            r.addProperty("e_storename", StandIns.str(u.get("store_name")));
            r.addProperty("e_storeaddress", StandIns.str(u.get("address")));
            r.addProperty("e_storephone", StandIns.str(u.get("phone")));
            r.addProperty("e_appid", StandIns.str(u.get("appid")));
            r.addProperty("e_cusid", StandIns.str(u.get("mch_id")));
            r.addProperty("e_appkey", StandIns.str(u.get("api_key")));
            r.addProperty("e_wechat_customerid", StandIns.str(u.get("wechat_customerid")));
            r.addProperty("e_wxapp", ((Number) u.get("wxapp")).intValue());
            r.addProperty("e_isretail", StandIns.str(u.get("is_retail")));
            r.addProperty("e_isret", StandIns.str(u.get("is_ret")));
            r.addProperty("e_discountlimit", StandIns.dec(u.get("discount_limit")).doubleValue());
            r.addProperty("e_truename", StandIns.str(u.get("true_name")));
            r.addProperty("e_usertruename", StandIns.str(u.get("true_name")));
            r.addProperty("e_saleno", StandIns.str(u.get("saleno")));
            r.addProperty("e_printip", StandIns.str(u.get("print_ip")));
            r.addProperty("e_printport", StandIns.str(u.get("print_port")));
            r.addProperty("e_paywayid", StandIns.str(u.get("payway_id")));
            r.addProperty("e_paywayname", StandIns.str(u.get("payway_name")));
        }
        return answer(0, r);
    }

    // bill number: yyMMdd, store (3), the machine's number in the store (2), the machine's count of the day (5)
    private JsonObject docno(String q) {
        int store = Integer.parseInt(tag(q, "p_store_id"));
        String mach = tag(q, "p_mach_id");
        if (StandIns.row("select store_id from store where store_id = ?", store) == null) {
            return refused("门店不存在");
        }
        String day = StandIns.now("yyMMdd");
        Map<String, Object> m = StandIns.row("select * from pos_machine where store_id = ? and mach_id = ?", store, mach);
        int seq = 1;
        if (m == null) {
            Map<String, Object> max = StandIns.row("select coalesce(max(mach_no), 0) + 1 as no from pos_machine where store_id = ?", store);
            m = Map.of("mach_no", max.get("no"));
            StandIns.update("insert into pos_machine (store_id, mach_id, mach_no, bill_day, seq) values (?, ?, ?, ?, 1)",
                    store, mach, m.get("mach_no"), day);
        } else {
            seq = day.equals(m.get("bill_day")) ? ((Number) m.get("seq")).intValue() + 1 : 1;
            StandIns.update("update pos_machine set bill_day = ?, seq = ? where store_id = ? and mach_id = ?", day, seq, store, mach);
        }
        JsonObject r = new JsonObject();
        r.addProperty("e_code", 0);
        r.addProperty("e_docno", String.format("%s%03d%02d%05d", day, store, ((Number) m.get("mach_no")).intValue(), seq));
        r.addProperty("e_message", "");
        return answer(0, r);
    }

    private JsonObject members(String q) {
        StringBuilder sql = new StringBuilder("select * from member where 1 = 1");
        List<Object> args = new ArrayList<>();
        String[][] fields = {{"p_cardno", "cardno"}, {"p_mobil", "mobil"}, {"p_idno", "idno"}};
        for (String[] f : fields) {
            String v = tag(q, f[0]);
            if (!v.isEmpty()) {
                sql.append(" and ").append(f[1]).append(" = ?");
                args.add(v);
            }
        }
        if (args.isEmpty()) {
            return refused("请输入卡号、手机号或身份证号");
        }
        List<Map<String, Object>> rows = StandIns.rows(sql + " order by cardno", args.toArray());
        if (rows.isEmpty()) {
            return refused("未找到会员");
        }
        JsonArray info = new JsonArray();
        for (Map<String, Object> m : rows) {
            JsonObject o = new JsonObject();
            for (String col : new String[]{"vipid", "vipname", "cardno", "mobil", "idno", "integral", "integral_up",
                    "vip_count", "vip_yanz", "bday_no", "face_fee"}) {
                o.addProperty(col, StandIns.str(m.get(col)));
            }
            info.add(o);
        }
        return found(info);
    }

    private JsonObject product(String q) {
        String barcode = tag(q, "m_product_a");
        Map<String, Object> p = StandIns.row("select * from product where barcode = ?", barcode);
        if (p == null) {
            return refused("商品" + barcode + "不存在");
        }
        JsonObject line = new JsonObject();
        line.addProperty("m_product_a", barcode);
        line.addProperty("m_pro_name", StandIns.str(p.get("name")));
        line.addProperty("price", StandIns.dec(p.get("list_price")).doubleValue());
        line.addProperty("price_act", actual(p, member(tag(q, "cardno"))).doubleValue());
        JsonArray info = new JsonArray();
        info.add(line);
        return found(info);
    }

    private static Map<String, Object> member(String card) {
        return card.isEmpty() || card.equals("null") ? null : StandIns.row("select * from member where cardno = ?", card);
    }

    // the member price for a member's card, else the list price
    private static BigDecimal actual(Map<String, Object> product, Map<String, Object> member) {
        return StandIns.dec(product.get(member != null ? "member_price" : "list_price"));
    }

    // ---------------------------------------------------------------- combination promotions

    private JsonObject combos(String q) {
        List<Map<String, Object>> rows = StandIns.rows("select d.* from composdis d join composdis_goods g on g.dis_id = d.dis_id"
                + " where g.barcode = ? and g.role = 'M' order by d.dis_id", tag(q, "m_product_a"));
        JsonObject com = new JsonObject();
        com.add("posdis_id", column(rows, "dis_id", true));
        com.add("execont", column(rows, "execont", false));
        com.add("posdis_name", column(rows, "name", false));
        com.add("distype", column(rows, "distype", false));
        JsonArray coms = new JsonArray();
        coms.add(com);
        JsonObject r = new JsonObject();
        r.addProperty("count", rows.size());
        r.addProperty("e_code", 0);
        r.addProperty("e_message", "");
        r.add("com", coms);
        return answer(0, r);
    }

    // one entry a unit: the chosen goods in the order sent, then (exchange) the exchange goods; in an exchange,
    // price lists the chosen goods only (the app sums it and price_act over price's length for the main line)
    private JsonObject checkCombo(String q) {
        Map<String, Object> dis = StandIns.row("select * from composdis where dis_id = ?", number(tag(q, "comdisid")));
        if (dis == null) {
            return message(1, "组合策略不存在");
        }
        Map<String, Object> vip = member(tag(q, "vip"));
        List<String> goods = StandIns.items(tag(q, "product_as"));
        List<String> qtys = StandIns.items(tag(q, "pro_qty"));
        List<String> extra = StandIns.items(tag(q, "product_chas"));
        List<String> extraQtys = StandIns.items(tag(q, "pro_ch_qty"));
        List<String> members = strings(StandIns.rows("select barcode from composdis_goods where dis_id = ? and role = 'M' order by barcode",
                dis.get("dis_id")), "barcode");
        BigDecimal execont = StandIns.dec(dis.get("execont"));
        JsonObject r = new JsonObject();
        JsonArray as = new JsonArray(), price = new JsonArray(), act = new JsonArray(), qty = new JsonArray();
        if (!members.containsAll(goods) || goods.isEmpty()) {
            return message(1, "商品不符合组合策略");
        }
        if ("4".equals(dis.get("distype"))) {
            List<String> exchange = strings(StandIns.rows("select barcode from composdis_goods where dis_id = ? and role = 'X'",
                    dis.get("dis_id")), "barcode");
            if (!exchange.containsAll(extra) || extra.isEmpty() || sum(extraQtys) > sum(qtys)) {
                return message(1, "换购商品不符合组合换购策略");
            }
            for (int i = 0; i < goods.size(); i++) {
                Map<String, Object> p = goodsRow(goods.get(i));
                units(as, price, act, qty, p, actual(p, vip), Integer.parseInt(qtys.get(i)));
            }
            for (int i = 0; i < extra.size(); i++) {
                units(as, new JsonArray(), act, qty, goodsRow(extra.get(i)), execont, Integer.parseInt(extraQtys.get(i)));
            }
        } else {
            if (!goods.containsAll(members)) {
                return message(1, "组合商品不全");
            }
            // sets = full sets chosen; a set's price is execont, shared by list price, the last member takes the rest
            int sets = Integer.MAX_VALUE;
            BigDecimal setList = BigDecimal.ZERO;
            for (String m : members) {
                sets = Math.min(sets, Integer.parseInt(qtys.get(goods.indexOf(m))));
                setList = setList.add(StandIns.dec(goodsRow(m).get("list_price")));
            }
            Map<String, BigDecimal> shares = new HashMap<>();
            BigDecimal rest = execont;
            for (int i = 0; i < members.size(); i++) {
                BigDecimal share = i == members.size() - 1 ? rest : StandIns.round1(execont
                        .multiply(StandIns.dec(goodsRow(members.get(i)).get("list_price"))).divide(setList, 6, RoundingMode.HALF_UP));
                shares.put(members.get(i), share);
                rest = rest.subtract(share);
            }
            for (int i = 0; i < goods.size(); i++) {
                Map<String, Object> p = goodsRow(goods.get(i));
                int n = Integer.parseInt(qtys.get(i));
                units(as, price, act, qty, p, shares.get(goods.get(i)), Math.min(n, sets));
                units(as, price, act, qty, p, actual(p, vip), n - Math.min(n, sets));
            }
        }
        r.add("product_as", as);
        r.add("price", price);
        r.add("price_act", act);
        r.add("qty", qty);
        return answer(0, r);
    }

    private static void units(JsonArray as, JsonArray price, JsonArray act, JsonArray qty, Map<String, Object> p, BigDecimal each, int n) {
        for (int k = 0; k < n; k++) {
            as.add(StandIns.str(p.get("barcode")));
            price.add(StandIns.dec(p.get("list_price")).intValue());
            act.add(each.doubleValue());
            qty.add(1);
        }
    }

    private static Map<String, Object> goodsRow(String barcode) {
        Map<String, Object> p = StandIns.row("select * from product where barcode = ?", barcode);
        if (p == null) {
            throw new IllegalArgumentException("unknown barcode " + barcode);
        }
        return p;
    }

    // ---------------------------------------------------------------- whole-bill promotions

    // how many times a bill meets the promotion's thresholds (0 = not met)
    private static int times(Map<String, Object> dis, BigDecimal total, int qty) {
        int t = Integer.MAX_VALUE;
        BigDecimal minTotal = StandIns.dec(dis.get("min_total"));
        int minQty = ((Number) dis.get("min_qty")).intValue();
        if (minTotal.signum() > 0) {
            t = total.divide(minTotal, 0, RoundingMode.DOWN).intValue();
        }
        if (minQty > 0) {
            t = Math.min(t, qty / minQty);
        }
        return t == Integer.MAX_VALUE ? 1 : t;
    }

    private JsonObject billPromotions(String q) {
        BigDecimal total = StandIns.dec(tag(q, "p_totmoney"));
        int qty = number(tag(q, "p_totqty"));
        int count = 0;
        JsonObject chPur = new JsonObject();
        for (String k : new String[]{"posdis_name", "posdis_id", "execont", "posdis_type"}) {
            chPur.add(k, new JsonArray());
        }
        JsonArray info = new JsonArray();
        for (Map<String, Object> dis : StandIns.rows("select * from bill_posdis order by dis_id")) {
            int t = times(dis, total, qty);
            if (t == 0) {
                continue;
            }
            count = Math.max(count, t);
            if ("4".equals(dis.get("posdis_type"))) {
                chPur.getAsJsonArray("posdis_name").add(StandIns.str(dis.get("name")));
                chPur.getAsJsonArray("posdis_id").add(StandIns.str(dis.get("dis_id")));
                chPur.getAsJsonArray("execont").add(StandIns.str(dis.get("execont")));
                chPur.getAsJsonArray("posdis_type").add("4");
            } else {
                JsonObject e = new JsonObject();
                e.addProperty("posdis_id", StandIns.str(dis.get("dis_id")));
                e.addProperty("posdis_name", StandIns.str(dis.get("name")));
                e.addProperty("totact", StandIns.round1(total.multiply(StandIns.dec(dis.get("rate")))).doubleValue());
                e.addProperty("posdis_type", StandIns.str(dis.get("posdis_type")));
                info.add(e);
            }
        }
        JsonArray chPurs = new JsonArray();
        chPurs.add(chPur);
        JsonObject r = new JsonObject();
        r.addProperty("count", count);
        r.addProperty("e_code", 0);
        r.addProperty("e_message", "");
        r.add("ch_pur", chPurs);
        r.add("e_info", info);
        return answer(0, r);
    }

    // type 3: each line's new amount; type 4: one entry per chosen good (list price, exchange price), then the bill's lines
    private JsonObject checkBillPromotion(String q) {
        Map<String, Object> dis = StandIns.row("select * from bill_posdis where dis_id = ?", number(tag(q, "dis_id")));
        if (dis == null) {
            return message(1, "整单策略不存在");
        }
        List<String> lines = StandIns.items(tag(q, "m_productalias_id"));
        List<String> qtys = StandIns.items(tag(q, "p_totqty"));
        List<String> amounts = StandIns.items(tag(q, "tot_act"));
        List<String> chosen = StandIns.items(tag(q, "ch_productalias"));
        BigDecimal total = BigDecimal.ZERO;
        for (String a : amounts) {
            total = total.add(new BigDecimal(a));
        }
        int t = times(dis, total, sum(qtys));
        if (t == 0) {
            return message(1, "整单金额未达到策略条件");
        }
        JsonArray tiaomao = new JsonArray(), list = new JsonArray(), act = new JsonArray(), qty = new JsonArray();
        String way;
        if ("4".equals(dis.get("posdis_type"))) {
            List<String> allowed = strings(StandIns.rows("select barcode from bill_posdis_goods where dis_id = ?", dis.get("dis_id")), "barcode");
            if (chosen.isEmpty() || !allowed.containsAll(chosen) || chosen.size() > t * ((Number) dis.get("per_times")).intValue()) {
                return message(1, "所选商品不符合整单策略");
            }
            for (String c : chosen) {
                tiaomao.add(c);
                list.add(StandIns.dec(goodsRow(c).get("list_price")).doubleValue());
                act.add(StandIns.dec(dis.get("execont")).doubleValue());
                qty.add("1");
            }
            for (int i = 0; i < lines.size(); i++) {
                line(tiaomao, list, act, qty, lines.get(i), qtys.get(i), new BigDecimal(amounts.get(i)));
            }
            way = StandIns.dec(dis.get("execont")).signum() == 0 ? "赠送" : "换购";
        } else {
            BigDecimal totact = StandIns.round1(total.multiply(StandIns.dec(dis.get("rate"))));
            BigDecimal rest = totact;
            for (int i = 0; i < lines.size(); i++) {
                BigDecimal each = i == lines.size() - 1 ? rest
                        : StandIns.round1(new BigDecimal(amounts.get(i)).multiply(StandIns.dec(dis.get("rate"))));
                rest = rest.subtract(each);
                line(tiaomao, list, act, qty, lines.get(i), qtys.get(i), each);
            }
            way = "折扣";
        }
        JsonObject r = new JsonObject();
        r.addProperty("e_message", "");
        r.addProperty("autocount", t);
        r.addProperty("youhuifangshi", way);
        r.addProperty("zhixingneirong", StandIns.str(dis.get("name")));
        r.add("tiaomao", tiaomao);
        r.add("biaozhunjia", list);
        r.add("shishoujia", act);
        r.add("qty", qty);
        return answer(0, r);
    }

    private static void line(JsonArray tiaomao, JsonArray list, JsonArray act, JsonArray qty, String barcode, String n, BigDecimal amount) {
        Map<String, Object> p = StandIns.row("select list_price from product where barcode = ?", barcode);
        tiaomao.add(barcode);
        list.add(p == null ? amount.doubleValue() : StandIns.dec(p.get("list_price")).multiply(new BigDecimal(n)).doubleValue());
        act.add(amount.doubleValue());
        qty.add(n);
    }

    // ---------------------------------------------------------------- points, tickets, manager rights

    private JsonObject points(String q) {
        Map<String, Object> m = member(tag(q, "p_cardno"));
        if (m == null) {
            return message(1, "会员不存在");
        }
        int integral = StandIns.dec(m.get("integral")).intValue();
        BigDecimal total = StandIns.dec(tag(q, "p_totmoney"));
        JsonObject e = new JsonObject();
        for (String k : new String[]{"interg", "posdis_name", "maxsum", "posdis_id", "exetype", "execont"}) {
            e.add(k, new JsonArray());
        }
        for (Map<String, Object> s : StandIns.rows("select * from point_strategy order by dis_id")) {
            int interg = ((Number) s.get("interg")).intValue();
            int execont = ((Number) s.get("execont")).intValue();
            int max = Math.min(((Number) s.get("maxsum")).intValue(),
                    Math.min(integral / interg, total.divide(new BigDecimal(execont), 0, RoundingMode.DOWN).intValue()));
            if (max < 1) {
                continue;
            }
            e.getAsJsonArray("interg").add(interg);
            e.getAsJsonArray("posdis_name").add(StandIns.str(s.get("name")));
            e.getAsJsonArray("maxsum").add(max);
            e.getAsJsonArray("posdis_id").add(((Number) s.get("dis_id")).intValue());
            e.getAsJsonArray("exetype").add(StandIns.str(s.get("exetype")));
            e.getAsJsonArray("execont").add(execont);
        }
        JsonArray info = new JsonArray();
        info.add(e);
        return found(info);
    }

    private JsonObject ticket(String q) {
        Map<String, Object> t = StandIns.row("select * from vip_ticket where ticketno = ? and payway_id = ?",
                tag(q, "p_ticketno"), tag(q, "p_payway_id"));
        if (t == null) {
            return message(1, "券号不存在");
        }
        if (!StandIns.str(t.get("checkno")).equals(tag(q, "p_checkno"))) {
            return message(2, "验证码错误");
        }
        if ("Y".equals(t.get("used"))) {
            return message(3, "券已使用");
        }
        JsonObject e = new JsonObject();
        e.addProperty("ticketno", StandIns.str(t.get("ticketno")));
        e.addProperty("checkno", StandIns.str(t.get("checkno")));
        e.addProperty("parvalue", StandIns.str(t.get("parvalue")));
        JsonArray info = new JsonArray();
        info.add(e);
        return found(info);
    }

    private JsonObject manager(String q) {
        Map<String, Object> u = StandIns.row("select * from pos_user where user_name = ? and store_id = ?",
                StandIns.bare(tag(q, "userc")), number(tag(q, "storeid")));
        if (u == null) {
            return message(1, "账号不存在");
        }
        if (!StandIns.str(u.get("password")).equals(tag(q, "passw"))) {
            return message(2, "密码错误");
        }
        if (!"Y".equals(u.get("is_manager"))) {
            return message(3, "该账号不是店长");
        }
        JsonObject r = new JsonObject();
        r.addProperty("vip_count", StandIns.dec(u.get("discount_limit")).doubleValue());
        r.addProperty("e_message", "授权成功");
        return answer(0, r);
    }

    // ---------------------------------------------------------------- bills

    private JsonObject upload(String q) {
        JsonObject bill;
        try {
            String text = q.trim();
            if (text.startsWith("@") && text.endsWith("@")) {
                text = "{" + text.substring(1, text.length() - 1) + "}";
            }
            bill = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return message(1, "单据格式错误");
        }
        String billno = text(bill.get("billno"));
        if (StandIns.row("select billno from sale_bill where billno = ?", billno) != null) {
            return message(0, "单据已存在，上传成功");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (String a : values(bill.get("price_act"))) {
            total = total.add(new BigDecimal(a));
        }
        String vip = text(bill.get("vip"));
        StandIns.update("insert into sale_bill (billno, userid, storeid, vip, total, createdate, bill_json, reported, uploaded_on)"
                        + " values (?, ?, ?, ?, ?, ?, ?, 'N', current_date)", billno, StandIns.bare(text(bill.get("createuser"))),
                number(text(bill.get("storeid"))), vip, total, text(bill.get("createdate")), StandIns.GSON.toJson(bill));
        List<String> paycomment = values(bill.get("paycomment"));
        if (!vip.isEmpty()) {
            StandIns.update("update member set integral = integral - ? where cardno = ?", number(text(bill.get("minus_integral"))), vip);
            if (!paycomment.isEmpty() && !paycomment.get(0).equals("0")) {
                StandIns.update("update member set bday_no = '0', face_fee = '0' where cardno = ? and bday_no = ?", vip, paycomment.get(0));
            }
        }
        if (paycomment.size() > 2 && !paycomment.get(2).equals("0")) {
            StandIns.update("update vip_ticket set used = 'Y' where ticketno = ?", paycomment.get(2));
        }
        return message(0, "单据上传成功");
    }

    private JsonObject lastBill(String q) {
        Map<String, Object> b = StandIns.row("select bill_json from sale_bill where userid = ? and uploaded_on = current_date"
                + " order by id desc fetch first 1 rows only", StandIns.bare(tag(q, "usermail")));
        JsonObject reply = new JsonObject();
        if (b == null) {
            reply.addProperty("code", 1);
            reply.addProperty("result", "今天没有销售单");
            return reply;
        }
        // the bill as the app's parser wants it: every list as bracketed text without quotes, as the app sent it
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(StandIns.str(b.get("bill_json"))).getAsJsonObject().entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(StandIns.GSON.toJson(e.getKey())).append(':');
            String v = e.getValue().isJsonNull() ? "" : text(e.getValue());
            if (e.getValue().isJsonArray()) {
                sb.append('[').append(String.join(", ", values(e.getValue()))).append(']');
            } else if (v.startsWith("[") && v.endsWith("]")) {
                sb.append(v);
            } else {
                sb.append(StandIns.GSON.toJson(e.getValue()));
            }
        }
        reply.addProperty("code", 0);
        reply.addProperty("result", sb.append('}').toString());
        return reply;
    }

    private JsonObject report(String q) {
        String user = StandIns.bare(tag(q, "userid"));
        Map<String, Object> s = StandIns.row("select count(*) as n, coalesce(sum(total), 0) as total from sale_bill where userid = ? and reported = 'N'", user);
        int n = ((Number) s.get("n")).intValue();
        if (n == 0) {
            return message(1, "无新的数据");
        }
        StandIns.update("insert into cashier_report (userid, bill_count, total, created) values (?, ?, ?, current_timestamp)", user, n, s.get("total"));
        StandIns.update("update sale_bill set reported = 'Y' where userid = ? and reported = 'N'", user);
        return message(0, "已交款" + n + "单，合计" + StandIns.str(s.get("total")));
    }

    // ---------------------------------------------------------------- helpers

    private static String tag(String q, String name) {
        return StandIns.tag(q, name);
    }

    private static JsonObject answer(int code, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("result", result);
        return o;
    }

    /** code 0 with result {e_code 0, e_info}: what was asked for. */
    private static JsonObject found(JsonArray info) {
        JsonObject r = new JsonObject();
        r.addProperty("e_code", 0);
        r.add("e_info", info);
        return answer(0, r);
    }

    /** code 0 with a refusal in the result (e_code 1): the callers that tell a reply from a refusal by e_code. */
    private static JsonObject refused(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("e_code", 1);
        r.addProperty("e_message", message);
        return answer(0, r);
    }

    /** code with result {e_code, e_message}: a refusal, or (code 0) a plain success. */
    private static JsonObject message(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("e_code", code);
        r.addProperty("e_message", message);
        return answer(code, r);
    }

    private static JsonObject object(Map<String, Object> row) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            o.addProperty(e.getKey(), StandIns.str(e.getValue()));
        }
        return o;
    }

    private static JsonArray column(List<Map<String, Object>> rows, String col, boolean numeric) {
        JsonArray a = new JsonArray();
        for (Map<String, Object> r : rows) {
            a.add(numeric ? new JsonPrimitive((Number) r.get(col)) : new JsonPrimitive(StandIns.str(r.get(col))));
        }
        return a;
    }

    private static List<String> strings(List<Map<String, Object>> rows, String col) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(StandIns.str(r.get(col)));
        }
        return out;
    }

    private static int sum(List<String> numbers) {
        int s = 0;
        for (String n : numbers) {
            s += Integer.parseInt(n);
        }
        return s;
    }

    private static int number(String s) {
        return s.trim().isEmpty() ? 0 : new BigDecimal(s.trim()).intValue();
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // a list sent as a JSON array or as bracketed text
    private static List<String> values(JsonElement e) {
        if (e != null && e.isJsonArray()) {
            List<String> out = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(text(item));
            }
            return out;
        }
        return StandIns.items(text(e));
    }
}
