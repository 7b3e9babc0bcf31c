/*
 * Read-only holder of a reply: a top-level code plus a result with its own code, a document number
 * and a message. No member assigns these fields, so they keep their defaults until filled from
 * outside.
 */
package com.jh.jinianri.bean;

public class DanHaoBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int e_code;
        private String e_docno;
        private String e_message;

        public int getE_code() {
            return e_code;
        }

        public String getE_docno() {
            return e_docno;
        }

        public String getE_message() {
            return e_message;
        }
    }
}
