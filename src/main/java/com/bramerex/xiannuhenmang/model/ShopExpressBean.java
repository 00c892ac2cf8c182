/*
 * Holds a reply with code, message and a list of entries, each pairing an expressId with an
 * express string. Every field is read-only through getters.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopExpressBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String expressId;
        private String express;

        public String getExpressId() { return expressId; }
        public String getExpress() { return express; }
    }
}
