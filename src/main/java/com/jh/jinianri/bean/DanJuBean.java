/*
 * Carries one flat record of strings and ints through plain getters and setters, with no logic,
 * checks or conversion between its fields. Amounts, quantity and most identifiers are kept as
 * String, so any arithmetic on them needs parsing by the caller; only biidiscount, point_disid,
 * pointdiscount and storeid are int.
 */
package com.jh.jinianri.bean;

public class DanJuBean {

    private String authuserid;
    /**
     * The int fields default to 0 when never set, which cannot be told apart from an explicit
     * zero; the String fields default to null.
     */
    private int biidiscount;
    private String bill_disid;
    private String billcommment;
    private String billno;
    private String com_discount;
    private String com_disid;
    private String createdate;
    private String createuser;
    private String integral;
    private String m_pro_name;
    private String m_product_aid;
    private String mailuser;
    private String paycomment;
    private String payid;
    private String paymount;
    /**
     * int here, while ShouYinBean.EInfoBean holds point_disid as String and com_discount as int
     * (String in this class), so copying between the two types needs a conversion each way.
     */
    private int point_disid;
    private int pointdiscount;
    /**
     * price_act and price_l are String; ShouYinBean.EInfoBean holds price_act as a double, so a
     * transfer needs Double.parseDouble or String.valueOf, and parsing throws
     * NumberFormatException on text that is not a number.
     */
    private String price_act;
    private String price_l;
    /**
     * Held as String; a numeric count must be parsed from it.
     */
    private String qty;
    private String sing_disid;
    private int storeid;
    private String vip;

    public String getAuthuserid() {
        return authuserid;
    }

    public void setAuthuserid(String authuserid) {
        this.authuserid = authuserid;
    }

    public int getBiidiscount() {
        return biidiscount;
    }

    public void setBiidiscount(int biidiscount) {
        this.biidiscount = biidiscount;
    }

    public String getBill_disid() {
        return bill_disid;
    }

    public void setBill_disid(String bill_disid) {
        this.bill_disid = bill_disid;
    }

    public String getBillcommment() {
        return billcommment;
    }

    /**
     * Accessor names repeat the field spelling exactly, so renaming a field means renaming its
     * getter and setter too, and a mapper that reads field names, as Gson does, then sees the new
     * key.
     */
    public void setBillcommment(String billcommment) {
        this.billcommment = billcommment;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getCom_discount() {
        return com_discount;
    }

    public void setCom_discount(String com_discount) {
        this.com_discount = com_discount;
    }

    public String getCom_disid() {
        return com_disid;
    }

    public void setCom_disid(String com_disid) {
        this.com_disid = com_disid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getM_pro_name() {
        return m_pro_name;
    }

    public void setM_pro_name(String m_pro_name) {
        this.m_pro_name = m_pro_name;
    }

    public String getM_product_aid() {
        return m_product_aid;
    }

    public void setM_product_aid(String m_product_aid) {
        this.m_product_aid = m_product_aid;
    }

    public String getMailuser() {
        return mailuser;
    }

    public void setMailuser(String mailuser) {
        this.mailuser = mailuser;
    }

    public String getPaycomment() {
        return paycomment;
    }

    public void setPaycomment(String paycomment) {
        this.paycomment = paycomment;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public String getPaymount() {
        return paymount;
    }

    public void setPaymount(String paymount) {
        this.paymount = paymount;
    }

    public int getPoint_disid() {
        return point_disid;
    }

    public void setPoint_disid(int point_disid) {
        this.point_disid = point_disid;
    }

    public int getPointdiscount() {
        return pointdiscount;
    }

    public void setPointdiscount(int pointdiscount) {
        this.pointdiscount = pointdiscount;
    }

    public String getPrice_act() {
        return price_act;
    }

    public void setPrice_act(String price_act) {
        this.price_act = price_act;
    }

    public String getPrice_l() {
        return price_l;
    }

    public void setPrice_l(String price_l) {
        this.price_l = price_l;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSing_disid() {
        return sing_disid;
    }

    public void setSing_disid(String sing_disid) {
        this.sing_disid = sing_disid;
    }

    public int getStoreid() {
        return storeid;
    }

    public void setStoreid(int storeid) {
        this.storeid = storeid;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
