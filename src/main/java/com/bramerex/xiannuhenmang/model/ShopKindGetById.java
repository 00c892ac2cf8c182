/*
 * Holds a reply with code, errorCode, message and a list of groups. Each group has a names string
 * and its own list of rows, each with names, url and typeId.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopKindGetById {
    private int code;
    private String errorCode;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getErrorCode() { return errorCode; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String names;
        private List<ListBean> list;

        public String getNames() { return names; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * Same field name as the group's names above, but a different value: this one belongs
             * to a single row.
             */
            private String names;
            private String url;
            private String typeId;

            public String getNames() { return names; }
            public String getUrl() { return url; }
            public String getTypeId() { return typeId; }
        }
    }
}
