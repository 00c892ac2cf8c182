/*
 * Holds a reply with a list of goods entries. Each entry has its own id, top image and title plus
 * a list of norms, and each norm points to a goods record of image, title and price.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopHotBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String goodsId;
        private String topimg;
        private String title;
        private List<NormListBean> normList;

        public String getGoodsId() { return goodsId; }
        public String getTopimg() { return topimg; }
        public String getTitle() { return title; }
        public List<NormListBean> getNormList() { return normList; }

        public static class NormListBean {
            private String normsId;
            private String title;
            private GoodsBean goods;

            public String getNormsId() { return normsId; }
            public String getTitle() { return title; }
            public GoodsBean getGoods() { return goods; }

            /**
             * This goods record is separate from the enclosing entry, so its title and topimg can
             * differ from the entry's own. Price is held only here.
             */
            public static class GoodsBean {
                private String topimg;
                private String title;
                private double price;

                public String getTopimg() { return topimg; }
                public String getTitle() { return title; }
                public double getPrice() { return price; }
            }
        }
    }
}
