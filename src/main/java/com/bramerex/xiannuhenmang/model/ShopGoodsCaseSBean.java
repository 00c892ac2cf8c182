/*
 * Holds a reply with code, message and a list of case entries. Each entry has an id, a name, a
 * musts count, image strings, details and careful text.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopGoodsCaseSBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String goodscasesId;
        private String name;
        private int musts;
        private String goodsimg;
        private String details;
        private String careful;
        private String nameimg;

        public String getGoodscasesId() { return goodscasesId; }
        public String getName() { return name; }
        public int getMusts() { return musts; }
        public String getGoodsimg() { return goodsimg; }
        public String getDetails() { return details; }
        public String getCareful() { return careful; }
        public String getNameimg() { return nameimg; }
        /**
         * nameimg is the only field with a setter, so it alone can be replaced after the entry is
         * built; the other six stay as first set.
         */
        public void setNameimg(String nameimg) { this.nameimg = nameimg; }
    }
}
