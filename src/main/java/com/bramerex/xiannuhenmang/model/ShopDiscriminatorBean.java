/*
 * Holds a reply with a numeric code and a list of discriminator entries, each an id, head image,
 * names and details string.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopDiscriminatorBean {
    private int code;
    /**
     * Returned by reference and null when absent.
     */
    private List<DataBean> data;

    public int getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String discriminatorId;
        private String headImg;
        private String names;
        private String details;

        public String getDiscriminatorId() { return discriminatorId; }
        public String getHeadImg() { return headImg; }
        public String getNames() { return names; }
        public String getDetails() { return details; }
    }
}
