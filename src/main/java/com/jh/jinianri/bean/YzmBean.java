/*
 * Carries one String, returnVal, with a getter and a setter and no other logic.
 */
package com.jh.jinianri.bean;

public class YzmBean {

    private String returnVal;

    public String getReturnVal() {
        return returnVal;
    }

    public void setReturnVal(String returnVal) {
        this.returnVal = returnVal;
    }
}
