/*
 * Holds a reply with code and data holding a size count and a list of keyword rows.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopSearchBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * size is read as stored and is not derived from the list's length.
         */
        private int size;
        private List<ListBean> list;

        public int getSize() { return size; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String keyword;

            public String getKeyword() { return keyword; }
        }
    }
}
