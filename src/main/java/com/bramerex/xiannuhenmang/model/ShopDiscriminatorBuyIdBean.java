/*
 * Holds a reply with code, message and one data record of head image, names and details strings.
 * These are the same three strings as a ShopDiscriminatorBean entry, without its id.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopDiscriminatorBuyIdBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String headImg;
        private String names;
        private String details;

        public String getHeadImg() { return headImg; }
        public String getNames() { return names; }
        public String getDetails() { return details; }
    }
}
