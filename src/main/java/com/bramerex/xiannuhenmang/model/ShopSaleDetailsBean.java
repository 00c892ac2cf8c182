/*
 * Holds a reply with code and one data record of a count, a goods record (image, title, price) and
 * a norm record (title, lowprice).
 */
package com.bramerex.xiannuhenmang.model;

public class ShopSaleDetailsBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * nums sits beside the two records, so a caller pairing it with price or lowprice chooses
         * which one to use. For example, nums 3 with lowprice 10.0 gives 30.0.
         */
        private int nums;
        private GoodsBean goods;
        private NormBean norm;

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
