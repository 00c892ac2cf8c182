/*
 * Holds a response whose data is a list of entries, each with url, names and typeId strings, next
 * to the usual code, error code and message.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopTypeBean {
    private int code;
    private String errorCode;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getErrorCode() { return errorCode; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Reads null when the source has no list, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        /**
         * url and names have setters, so callers can change them after parsing, while typeId stays
         * read-only.
         */
        public static class ListBean {
            private String url;
            private String names;
            private String typeId;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getNames() { return names; }
            public void setNames(String names) { this.names = names; }
            public String getTypeId() { return typeId; }
        }
    }
}
