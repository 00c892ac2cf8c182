/*
 * Response listing brand types: a code and message beside a list of entries, each pairing a typeId
 * with a names string.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopBrandTypeBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String typeId;
        private String names;

        public String getTypeId() { return typeId; }
        public String getNames() { return names; }
    }
}
