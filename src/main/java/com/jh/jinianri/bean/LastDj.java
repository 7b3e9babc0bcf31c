/*
 * Holds a reply's code with its result kept as plain text, not a nested object.
 */
package com.jh.jinianri.bean;

public class LastDj {

    private int code;
    private String result;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
