/*
 * Holds a paged reply: data carries a size count and a list of rows. Each row has a usernormId, a
 * count, and separate goods and norm records, each with a title and its own price value.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopOneSaleBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int size;
        private List<ListBean> list;

        public int getSize() { return size; }
        public List<ListBean> getList() { return list; }

        /**
         * A row has two price sources, goods.price and norm.lowprice, both doubles, and the caller
         * chooses which one to multiply. For example, nums 2 times lowprice 15.5 gives 31.0.
         */
        public static class ListBean {
            private String usernormId;
            private int nums;
            private GoodsBean goods;
            private NormBean norm;

            public String getUsernormId() { return usernormId; }
            public int getNums() { return nums; }
            public GoodsBean getGoods() { return goods; }
            public NormBean getNorm() { return norm; }

            public static class GoodsBean {
                private String topimg;
                private String title;
                private double price;

                public String getTopimg() { return topimg; }
                public String getTitle() { return title; }
                public double getPrice() { return price; }
            }

            public static class NormBean {
                private String title;
                private double lowprice;

                public String getTitle() { return title; }
                public double getLowprice() { return lowprice; }
            }
        }
    }
}
