/*
 * Holds a reply whose data wraps a list of goods rows, each with id, top image, title, price and
 * count.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopLikeBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String goodsId;
            private String topimg;
            private String title;
            private double price;
            private int nums;
            /**
             * Elements are typed only as Object, and nothing in this class fixes their type. A
             * caller must test each one with instanceof before casting, since a wrong cast throws
             * ClassCastException.
             */
            private List<Object> normList;

            public String getGoodsId() { return goodsId; }
            public String getTopimg() { return topimg; }
            public String getTitle() { return title; }
            public double getPrice() { return price; }
            public int getNums() { return nums; }
            public List<Object> getNormList() { return normList; }
        }
    }
}
