/*
 * Holds a reply whose data wraps a list of rows. Each row pairs a user record (nickname, head
 * image, status, creation time) with a norm record holding a title.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopGoodsBugListBean {
    private int code;
    private String errorCode;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getErrorCode() { return errorCode; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private UserBean user;
            private NormBean norm;

            public UserBean getUser() { return user; }
            public NormBean getNorm() { return norm; }

            public static class UserBean {
                private String nickname;
                private String headImg;
                /**
                 * status is an int that defaults to 0 when no value is set, so 0 and absent look
                 * the same to callers.
                 */
                private int status;
                /**
                 * createTime is kept as a raw string; nothing here parses or checks its format.
                 */
                private String createTime;

                public String getNickname() { return nickname; }
                public String getHeadImg() { return headImg; }
                public int getStatus() { return status; }
                public String getCreateTime() { return createTime; }
            }

            public static class NormBean {
                private String title;

                public String getTitle() { return title; }
            }
        }
    }
}
