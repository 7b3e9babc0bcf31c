/*
 * Stand-in launcher for the servers the cashier app talks to (shop back office with its gateway lookup, WeChat Pay
 * gateway, SMS sender, WeiDianHui coupon service, Alipay pay server, receipt printer), all on this machine and on
 * one in-memory H2 database seeded from seed.sql; also the helpers the stand-ins share.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.h2.tools.RunScript;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandIns {

    /** The stand-ins' tables; tests may open it with JDBC (same JVM and class loader). */
    public static final String H2_URL = "jdbc:h2:mem:standin;DB_CLOSE_DELAY=-1;MODE=Oracle";
    public static final int OFFICE_PORT = 8060;
    public static final int SMS_PORT = 8889;
    public static final int WEB_PORT = 80;
    public static final int PRINTER_PORT = 9100;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // one request at a time works on the tables
    private static final Object LOCK = new Object();
    private static final AtomicLong SEQ = new AtomicLong();
    private static final Pattern TAG = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);
    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        seed();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        BackOffice office = new BackOffice();
        WeChatGateway wechat = new WeChatGateway();
        serve(OFFICE_PORT, pool, ex -> (ex.getRequestURI().getPath().startsWith("/pay/") ? wechat : office).handle(ex));
        serve(SMS_PORT, pool, new SmsSender());
        CouponService coupons = new CouponService();
        AlipayServer alipay = new AlipayServer();
        serve(WEB_PORT, pool, ex -> (ex.getRequestURI().getPath().startsWith("/task/weixin/") ? coupons : alipay).handle(ex));
        try {
            ReceiptPrinter.start(PRINTER_PORT);
        } catch (BindException e) {
            System.out.println("[stand-in] port " + PRINTER_PORT + " is taken: a running copy serves it");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[stand-in] back office, gateway lookup and WeChat gateway on 127.0.0.1:" + OFFICE_PORT
                + ", SMS on :" + SMS_PORT + ", coupons and Alipay on :" + WEB_PORT + ", printer on :" + PRINTER_PORT
                + ", tables at " + H2_URL);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** Readable text of the last print job the printer stand-in received (null before the first). */
    public static String lastReceipt() {
        return ReceiptPrinter.lastText();
    }

    /** Rows of a select on the stand-in's tables, column names in lower case. */
    public static List<Map<String, Object>> rows(String sql, Object... params) {
        try (Connection c = DriverManager.getConnection(H2_URL);
             PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            return list(st.executeQuery());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<Map<String, Object>> list(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        List<Map<String, Object>> out = new ArrayList<>();
        while (rs.next()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                Object v = rs.getObject(i);
                row.put(md.getColumnLabel(i).toLowerCase(Locale.ROOT), v instanceof Clob ? rs.getString(i) : v);
            }
            out.add(row);
        }
        return out;
    }

    static Map<String, Object> row(String sql, Object... params) {
        List<Map<String, Object>> rows = rows(sql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** An insert, update or delete on the stand-in's tables (tests seed rows with it). */
    public static int update(String sql, Object... params) {
        try (Connection c = DriverManager.getConnection(H2_URL);
             PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            return st.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void seed() {
        try (Connection c = DriverManager.getConnection(H2_URL)) {
            if (!c.getMetaData().getTables(null, null, "SY_REQUEST_IP", null).next()) {
                RunScript.execute(c, new InputStreamReader(StandIns.class.getResourceAsStream("seed.sql"), StandardCharsets.UTF_8));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve(int port, ExecutorService pool, HttpHandler handler) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", ex -> {
                try {
                    synchronized (LOCK) {
                        handler.handle(ex);
                    }
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                    reply(ex, 500, "text/plain", String.valueOf(e));
                } finally {
                    ex.close();
                }
            });
            server.setExecutor(pool);
            server.start();
        } catch (BindException e) {
            System.out.println("[stand-in] port " + port + " is taken: a running copy serves it");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** name=value pairs of a query string or form body; '+' stays '+' (the app's client sends spaces as %20). */
    static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(name), decode(value));
        }
        return out;
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** The value of &lt;name&gt;value&lt;/name&gt; in the app's query text, its markup escapes undone; "" when absent. */
    static String tag(String text, String name) {
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            if (m.group(1).equals(name)) {
                return m.group(2).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                        .replace("&#39;", "'").replace("&amp;", "&");
            }
        }
        return "";
    }

    /** All &lt;name&gt;value&lt;/name&gt; pairs (WeChat XML), CDATA unwrapped. */
    static Map<String, String> tags(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        Matcher m = TAG.matcher(text.replaceFirst("(?s)^\\s*<xml>", "").replaceFirst("(?s)</xml>\\s*$", ""));
        while (m.find()) {
            out.put(m.group(1), m.group(2).replaceAll("(?s)^<!\\[CDATA\\[(.*)]]>$", "$1"));
        }
        return out;
    }

    /** "[a, b,c]" → [a, b, c]; "" or "[]" → []. */
    static List<String> items(String bracketed) {
        List<String> out = new ArrayList<>();
        String s = bracketed.trim();
        if (s.startsWith("[") && s.endsWith("]")) {
            s = s.substring(1, s.length() - 1);
        }
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void json(HttpExchange ex, JsonElement reply) throws IOException {
        reply(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply));
    }

    static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---------------------------------------------------------------- values

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text of a column value, "" for NULL (Oracle mode stores '' as NULL). */
    static String str(Object value) {
        if (value == null) {
            return "";
        }
        return value instanceof BigDecimal ? money((BigDecimal) value) : value.toString();
    }

    static String money(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    static BigDecimal dec(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        String s = str(value).trim();
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /** To one decimal (jiao), as the app rounds and shows amounts. */
    static BigDecimal round1(BigDecimal value) {
        return value.setScale(1, RoundingMode.HALF_UP);
    }

    /** A user name as typed or as mailed (cashier, cashier@shop.example): the part before '@'. */
    static String bare(String name) {
        int at = name.indexOf('@');
        return (at < 0 ? name : name.substring(0, at)).trim();
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A number unique within this run, for trade and refund numbers. */
    static long nextSeq() {
        return SEQ.incrementAndGet();
    }
}
