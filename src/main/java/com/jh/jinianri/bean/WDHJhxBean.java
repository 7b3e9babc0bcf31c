/*
 * Flat holder for a reply with an int resultCode, an errorMsg and String fields for request
 * account, sign parameter, store number and voucher number. Each field has only a getter and a
 * setter. Unlike the code/result beans here, it has no nesting and is not Serializable.
 */
package com.jh.jinianri.bean;

public class WDHJhxBean {

    private String errorMsg;
    private String requestAccount;
    /**
     * Primitive int, so it reads 0 until set, and a missing value cannot be told apart from a real
     * 0.
     */
    private int resultCode;
    private String signParam;
    private String storeNumber;
    private String voucherNumber;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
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

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }
}
