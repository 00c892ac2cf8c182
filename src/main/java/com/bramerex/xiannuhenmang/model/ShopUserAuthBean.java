/*
 * Holds a response with a code and a message whose data holds a single int status; getData() must
 * be non-null before getStatus can be called on it.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopUserAuthBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int status;

        public int getStatus() { return status; }
    }
}
