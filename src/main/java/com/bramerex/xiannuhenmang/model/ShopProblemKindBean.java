/*
 * Holds a reply with code, message and a list of entries, each a problemkindId and a names string,
 * all readable only through getters.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopProblemKindBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String problemkindId;
        private String names;

        public String getProblemkindId() { return problemkindId; }
        public String getNames() { return names; }
    }
}
