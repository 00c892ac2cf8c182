/*
 * Holds a response whose data carries nickname, headImg and tel strings and an int auth value;
 * getData() is null when the data object was absent.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopUserDataBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String nickname;
        private String headImg;
        private String tel;
        private int auth;

        public String getNickname() { return nickname; }
        public String getHeadImg() { return headImg; }
        public String getTel() { return tel; }
        public int getAuth() { return auth; }
    }
}
