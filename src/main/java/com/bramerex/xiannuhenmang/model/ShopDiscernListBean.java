/*
 * Holds a paged reply of discern records: data carries a size count and a list of records. Each
 * record has an id, a result, a creation time, goods and user records, and its own list of images,
 * with getFirstImg picking that record's leading image.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopDiscernListBean {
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
         * size is stored as its own value and is never compared with the list's length here.
         */
        private int size;
        private List<ListBeanX> list;

        public int getSize() { return size; }
        public List<ListBeanX> getList() { return list; }

        public static class ListBeanX {
            private String discernId;
            private String result;
            private String createTime;
            private GoodsBean goods;
            private UserBean user;
            /**
             * Read by getFirstImg, which tests for null before calling isEmpty, so a missing list
             * gives null instead of throwing. For images [x, y] it returns x's img. An element
             * that is itself null makes the call throw NullPointerException.
             */
            private List<ListBean> list;

            public String getDiscernId() { return discernId; }
            public String getResult() { return result; }
            public String getCreateTime() { return createTime; }
            public GoodsBean getGoods() { return goods; }
            public UserBean getUser() { return user; }
            public List<ListBean> getList() { return list; }
            /** The first image's address, or null when the record has none. */
            public String getFirstImg() { return list == null || list.isEmpty() ? null : list.get(0).getImg(); }

            public static class GoodsBean {
                private String title;

                public String getTitle() { return title; }
            }

            public static class UserBean {
                /**
                 * status is a plain int that defaults to 0 when nothing is set, so 0 cannot be
                 * told apart from a missing value.
                 */
                private int status;

                public int getStatus() { return status; }
            }

            public static class ListBean {
                private String img;

                public String getImg() { return img; }
            }
        }
    }
}
