/*
 * Holds a response with no top-level code or message; its data object carries a status flag and a
 * second nested data object.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopUpdataAppBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private boolean status;
        private DataBeanX data;

        public boolean isStatus() { return status; }
        public DataBeanX getData() { return data; }

        public static class DataBeanX {
            /**
             * This is an int rather than a boolean, so callers compare it with a number instead of
             * testing it directly.
             */
            private int isForce;
            private String content;
            private String url;

            public int getIsForce() { return isForce; }
            public String getContent() { return content; }
            public String getUrl() { return url; }
        }
    }
}
