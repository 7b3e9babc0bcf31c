/*
 * Gathers the endpoint URLs the app calls. Some are fixed addresses, some are built from ip plus a
 * function path ending in query=, and the payment paths are built from weixinIp. The query-style
 * constants are prefixes, and Http methods append a tag-wrapped parameter string to them. The
 * ip-based values are computed once, during class initialization, from the IP bean held by MyApp.
 */
package com.jh.jinianri.config;

import com.jh.jinianri.app.MyApp;

public class Construct {

    public static final String cs = "http://10.100.21.131:8005/servlets/dwr/call/plaincall/Controller.handle.dwr";
    public static final String srq = "http://office.mpos.example:8889/sendMessage/poschk/sentPosByStaff?";
    public static final String ygk = "http://office.mpos.example:8889/sendMessage/pos/sentPos?v=";
    public static final String zfbPay = "http://pay.burgeon.cn/servlets/binserv/cn.syman.pay.PayServer";
    /**
     * Read once, when Construct is first initialized, so the IP bean must already be filled by
     * then. The finals below copy this value at that moment and do not follow later changes to ip.
     */
    public static String ip = "http://" + MyApp.getInstance().getIpBean().getIp_port();

    public static final String login = ip + "/oss/mday/function?functionName=mob_retail_pkg.login&query=";//登录
    public static final String danhao = ip + "/oss/mday/function?functionName=mob_retail_pkg.get_docno&query=";//得到单号
    public static final String vip = ip + "/oss/mday/function?functionName=mob_retail_pkg.get_vipinfo&query=";//vip
    public static final String shangping = ip + "/oss/mday/function?functionName=mob_retail_pkg.get_productprice&query=";//得到商品
    public static final String zdcelv = ip + "/oss/mday/function?functionName=mob_retail_pkg.get_billposdis&query=";//自动策略
    public static final String zdcelvJC = ip + "/oss/mday/function?functionName=mob_retail_pkg.check_billposdis" +
            "&query=";//自动策略检测
    public static final String zuhecelv = ip + "/oss/mday/function?functionName=mob_retail_pkg.get_composdis&query=";//组合策略
    public static final String zuhecelvJC = ip + "/oss/mday/function?functionName=mob_retail_pkg.check_composdis&query=";//组合策略检测
    public static final String jifen = ip + "/oss/mday/function?functionName=mob_retail_pkg.get_integral_strategy&query=";//积分
    public static final String gbjJC = ip + "/oss/mday/function?functionName=mob_retail_pkg.ticket_verification&query=";
    public static final String js = ip + "/oss/mday/function?functionName=mob_retail_pkg.retail_js&query=";
    public static final String dzqx = ip + "/oss/mday/function?functionName=mob_retail_pkg.check_count&query=";
    /**
     * Unlike its neighbours, this one has no query suffix; Http.lastDj builds a separate parameter
     * body without a base URL.
     */
    public static final String lastDj = ip + "/ydsy/function";
    public static final String xinzeng = ip + "/?command=MdayADM&developer=YOUR_DEVELOPER_KEY&params=";

    /**
     * Same timing rule as ip: pay, payquery, reverse and refund keep the gateway value read at
     * class initialization.
     */
    public static String weixinIp = "http://" + MyApp.getInstance().getIpBean().getWechat_gayway();
    public static final String pay = weixinIp + "/pay/micropay";//微信
    public static final String payquery = weixinIp + "/pay/orderquery";
    public static final String reverse = weixinIp + "/pay/reverse";
    public static final String refund = weixinIp + "/pay/refund";


    public static final String upload = ip + "/oss/mday/function?functionName=mob_retail_pkg.upload&query=";

}
