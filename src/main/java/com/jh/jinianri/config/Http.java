/*
 * Builds request strings for the Construct endpoints by joining a URL prefix with XML-like tags
 * that wrap each argument. Most methods return the full URL. srqJC and ygk append plain query
 * parameters instead, getUrl picks a path by name, and lastDj returns only a parameter body. Only
 * login passes its user inputs through escaping and toURLEncoded; the other methods insert values
 * as given, so a null argument appears as the text null.
 */
package com.jh.jinianri.config;

import android.text.TextUtils;

import com.jh.jinianri.app.MyApp;

import java.net.URLEncoder;

public class Http {

    public static String login(String name, String password, String SBid, String p_equipment_type) {
        // 用户输入先转义标记（&lt; 等）再 URL 编码，不会改变查询，也不会被 & # 截断
        String data = Construct.login + "<p_name>" + toURLEncoded(TextUtils.htmlEncode(name)) + "</p_name><p_password>" + toURLEncoded(TextUtils.htmlEncode(password)) +
                "</p_password><p_mach_id>" + SBid + "</p_mach_id><p_equipment_type>"
                + p_equipment_type + "</p_equipment_type>";
        return data;
    }

    public static String danhao(int store_id, String p_mach_id) {
        String data = Construct.danhao + "<p_store_id>" + store_id + "</p_store_id><p_mach_id>" + p_mach_id + "</p_mach_id>";
        return data;
    }

    public static String vip(String cardno, String mobil, String idno, int e_store_id) {
        String data = Construct.vip + "<p_cardno>" + cardno + "</p_cardno><p_mobil>" + mobil + "</p_mobil><p_idno>"
                + idno + "</p_idno><p_store>" + e_store_id + "</p_store>";
        return data;
    }

    /**
     * A null cardno yields an empty cardno tag instead of the text null; an empty string gives the
     * same result through the else branch.
     */
    public static String shangpin(String tiaoma, String diancangid, String cardno) {
        String data;
        if (cardno == null) {
            data = Construct.shangping + "<m_product_a>" + tiaoma + "</m_product_a><store_id>" + diancangid + "</store_id><cardno></cardno>";
        } else {
            data = Construct.shangping + "<m_product_a>" + tiaoma + "</m_product_a><store_id>" + diancangid + "</store_id><cardno>" + cardno + "</cardno>";
        }
        return data;
    }

    public static String zdCl(String diancangid, String jiage, String spStyle, String card) {
        String data = Construct.zdcelv + "<p_store_id>" + diancangid + "</p_store_id><p_totmoney>" + jiage + "</p_totmoney><p_totqty>" + spStyle + "</p_totqty><vip>" + card + "</vip>";
        return data;
    }

    /**
     * A null cardno here drops the cardno element entirely rather than leaving it empty, the
     * opposite shape from shangpin. Both branches start the body with an empty query tag.
     */
    public static String zhCl(String tiaoma, String diancangid, String cardno) {
        String data;
        if (cardno != null) {
            data = Construct.zuhecelv + "<query/><m_product_a>" + tiaoma + "</m_product_a><store_id>" + diancangid + "</store_id><cardno>" + cardno + "</cardno>";
        } else {
            data = Construct.zuhecelv + "<query/><m_product_a>" + tiaoma + "</m_product_a><store_id>" + diancangid + "</store_id>";
        }
        return data;
    }

    /**
     * money is a double, so it prints in Java's default form, for example 100.0 for 100 and 1.0E7
     * for ten million.
     */
    public static String jifen(String diancangid, double money, String cardno) {
        String data = Construct.jifen + "<p_store_id>" + diancangid + "</p_store_id><p_totmoney>" + money + "</p_totmoney><p_cardno>" + cardno + "</p_cardno>";
        return data;
    }

    /**
     * tiaoma, p_totqty and tot_act are each wrapped in square brackets. Both ch_ values must be
     * non-null to be sent; otherwise both tags go out empty, even if one of them had a value.
     */
    public static String zdClJC(String posdis_id, String tiaoma, String p_totqty, String tot_act, String ch_productalias, String ch_qty, String p_vip) {
        String data;
        if (ch_productalias != null && ch_qty != null) {
            data = Construct.zdcelvJC + "<dis_id>" + posdis_id + "</dis_id><m_productalias_id>[" + tiaoma + "]</m_productalias_id><p_totqty>[" + p_totqty + "]</p_totqty><tot_act>[" + tot_act + "]</tot_act><ch_productalias>[" + ch_productalias + "]</ch_productalias><ch_qty>[" + ch_qty + "]</ch_qty><p_vip>" + p_vip + "</p_vip>";
        } else {
            data = Construct.zdcelvJC + "<dis_id>" + posdis_id + "</dis_id><m_productalias_id>[" + tiaoma + "]</m_productalias_id><p_totqty>[" + p_totqty + "]</p_totqty><tot_act>[" + tot_act + "]</tot_act><ch_productalias></ch_productalias><ch_qty></ch_qty><p_vip>" + p_vip + "</p_vip>";
        }
        return data;
    }

    /**
     * product_chas must not be null, because equals is called on it. An empty string sends empty
     * product_chas and pro_ch_qty tags and ignores pro_ch_qty.
     */
    public static String zhClJC(String card, String store_id, String comdisid, String product_as, String pro_qty, String product_chas, String pro_ch_qty) {
        String data;
        if (!product_chas.equals("")) {
            data = Construct.zuhecelvJC + "<store_id>" + store_id + "</store_id><vip>" + card + "</vip><comdisid>" + comdisid + "</comdisid>" + "<product_as>" + product_as + "</product_as><pro_qty>" + pro_qty + "</pro_qty>" + "<product_chas>" + product_chas + "</product_chas><pro_ch_qty>" + pro_ch_qty + "</pro_ch_qty>";
        } else {
            data = Construct.zuhecelvJC + "<store_id>" + store_id + "</store_id><vip>" + card + "</vip><comdisid>" + comdisid + "</comdisid>" + "<product_as>" + product_as + "</product_as><pro_qty>" + pro_qty + "</pro_qty>" + "<product_chas></product_chas><pro_ch_qty></pro_ch_qty>";
        }
        return data;
    }

    public static String gbjJC(String p_payway_id, String p_ticketno, String p_checkno) {
        String  data = Construct.gbjJC + "<p_payway_id>" + p_payway_id + "</p_payway_id><p_ticketno>" + p_ticketno + "</p_ticketno><p_checkno>" + p_checkno + "</p_checkno>";
        return data;
    }

    /**
     * Construct.srq already ends with a question mark, so the string continues directly with v=;
     * vipCard and code are appended without encoding.
     */
    public static String srqJC(String vipCard,String code) {
        String data = Construct.srq + "v="+vipCard+"&code="+code;
        return data;
    }
    public static String ygk(String vipCard) {
        String data = Construct.ygk + vipCard;
        return data;
    }

    public static String js(String name) {
        String data = Construct.js + "<userid>" + name + "</userid>";
        return data;
    }

    public static String dzqx(int storeid, String name, String password) {
        String data = Construct.dzqx + "<storeid>" + storeid + "</storeid><userc>" + name + "</userc>" + "<passw>" + password + "</passw>";
        return data;
    }

    /**
     * Each name is tested separately against CHECKCODE, REVERSECODE and VERIFYCODE; any other
     * value, including null, returns an empty string.
     */
    public static String getUrl(String method) {
        String postid = "http://vip.mpos.example";
        String posturl = "";
        if ("CHECKCODE".equals(method)) {
            posturl = postid + "/task/weixin/checkcode.php";
        }
        if ("REVERSECODE".equals(method)) {
            posturl = postid + "/task/weixin/reversecode.php";
        }
        if ("VERIFYCODE".equals(method)) {
            posturl = postid + "/task/weixin/verifycode.php";
        }
        return posturl;
    }

    public static String djUp(String json) {
        String data = Construct.upload + json;
        return data;
    }

    /**
     * Needs a logged-in user: it reads e_name from MyApp's login bean and strips a fixed
     * mail-domain suffix before wrapping the name in usermail.
     */
    public static String lastDj() {
        String e_name = MyApp.getInstance().getLoginBean().getE_name().replace("@mpos.example", "");
        String data = "functionName=mob_retail_pkg.get_lastsalebyuserid&query=<usermail>" + e_name+"</usermail>";
        return data;
    }

    /**
     * Null or empty input returns an empty string, and the empty string is also returned if
     * encoding throws. URLEncoder turns spaces into plus signs, which are then replaced with %20,
     * so a b becomes a%20b. A literal plus was already encoded as %2B and is not affected.
     */
    public static String toURLEncoded(String value) {
        String encoded = "";
        if ((value == null) || (value.equals(""))) {
            return encoded;
        }
        try {
            String str = new String(value.getBytes(), "UTF-8");
            encoded = URLEncoder.encode(str, "UTF-8").replace("+", "%20");
        } catch (Exception e) {

        }
        return encoded;
    }

}
