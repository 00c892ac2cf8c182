/*
 * Holds a reply with code, errorCode, message and a list of entries, each a classsId and a names
 * string.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopGetClassBean {
    private int code;
    private String errorCode;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getErrorCode() { return errorCode; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * Null when absent, so a caller that uses it as a key must check for that first.
         */
        private String classsId;
        private String names;

        public String getClasssId() { return classsId; }
        public String getNames() { return names; }
    }
}
