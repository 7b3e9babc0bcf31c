/*
 * Holds only a code; no other part of a reply has a field here.
 */
package com.jh.jinianri.bean;

public class JsBean {

    private int code;

    public int getCode() {
        return code;
    }
}
