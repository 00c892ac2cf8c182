/*
 * Pairs a code with a data block holding msg, so the message sits inside data.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopBiLLIDShateBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String msg;

        public String getMsg() { return msg; }
    }
}
