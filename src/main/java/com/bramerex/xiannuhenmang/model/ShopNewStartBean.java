/*
 * Holds a reply with a list of goods entries. Each entry has an id, top image, title and count,
 * plus a norm giving lowprice and a usernorm giving its own id and price.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopNewStartBean {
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
        private int nums;
        private NormBean norm;
        /**
         * usernorm and norm each carry a price of their own. Either record may be null, so read
         * getUsernorm().getPrice() only after checking it.
         */
        private UsernormBean usernorm;

        public String getGoodsId() { return goodsId; }
        public String getTopimg() { return topimg; }
        public String getTitle() { return title; }
        public int getNums() { return nums; }
        public NormBean getNorm() { return norm; }
        public UsernormBean getUsernorm() { return usernorm; }

        public static class NormBean {
            private double lowprice;

            public double getLowprice() { return lowprice; }
        }

        public static class UsernormBean {
            private String usernormId;
            private double price;

            public String getUsernormId() { return usernormId; }
            public double getPrice() { return price; }
        }
    }
}
