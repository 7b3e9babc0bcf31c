/*
 * One row for TypeAdapter's list: a type name fixed at construction and a youhui text, the only
 * field that can change afterwards.
 */
package com.jh.jinianri.bean;

public class PayType {

    private String type;
    private String youhui;

    public PayType(String type, String youhui) {
        this.type = type;
        this.youhui = youhui;
    }

    public String getType() {
        return type;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }
}
