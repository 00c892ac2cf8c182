/*
 * Banner response: code, errorCode and msg beside a list of entries, each with a numeric type, a
 * url and a tourl string; fields absent from the JSON stay 0 or null.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopBannerBean {
    private int code;
    private String errorCode;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getErrorCode() { return errorCode; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int type;
        private String url;
        private String tourl;

        public int getType() { return type; }
        public String getUrl() { return url; }
        public String getTourl() { return tourl; }
    }
}
