/*
 * Flat holder for a voucher reply. It carries the same six fields as WDHJhxBean plus limitMoney,
 * onLineMoney, totalMoney and the voucher type code and name. Each field has only a getter and a
 * setter, with no validation or conversion, and the class is not Serializable.
 */
package com.jh.jinianri.bean;

public class WDHJxyBean {

    private String errorMsg;
    /**
     * The three money fields are Strings, so any arithmetic or comparison on them needs parsing
     * first, and the caller must handle a null or non-numeric value.
     */
    private String limitMoney;
    private String onLineMoney;
    private String requestAccount;
    /**
     * Only numeric field; an unset value reads as 0, the same as a real code of 0.
     */
    private int resultCode;
    private String signParam;
    private String storeNumber;
    private String totalMoney;
    private String voucherNumber;
    /**
     * The type code and name are stored independently, and nothing here keeps them consistent with
     * each other.
     */
    private String voucherTypeCode;
    private String voucherTypeName;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public String getOnLineMoney() {
        return onLineMoney;
    }

    public void setOnLineMoney(String onLineMoney) {
        this.onLineMoney = onLineMoney;
    }

    public String getRequestAccount() {
        return requestAccount;
    }

    public void setRequestAccount(String requestAccount) {
        this.requestAccount = requestAccount;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getSignParam() {
        return signParam;
    }

    public void setSignParam(String signParam) {
        this.signParam = signParam;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public String getVoucherTypeCode() {
        return voucherTypeCode;
    }

    public void setVoucherTypeCode(String voucherTypeCode) {
        this.voucherTypeCode = voucherTypeCode;
    }

    public String getVoucherTypeName() {
        return voucherTypeName;
    }

    public void setVoucherTypeName(String voucherTypeName) {
        this.voucherTypeName = voucherTypeName;
    }
}
