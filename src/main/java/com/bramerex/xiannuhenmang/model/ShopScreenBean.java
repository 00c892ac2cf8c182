/*
 * Holds a reply with code and a data object wrapping a list of rows, each a brandId and a names
 * string.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopScreenBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Returned by reference and null when absent.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String brandId;
            private String names;

            public String getBrandId() { return brandId; }
            public String getNames() { return names; }
        }
    }
}
