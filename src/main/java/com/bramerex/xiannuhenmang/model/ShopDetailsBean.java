/*
 * Holds a goods-details reply: a details string, one brand record and a list of norm entries. Each
 * norm entry carries its own price, lowprice, count, colour image, image list and a nested goods
 * record, so all of one norm's values sit in one element.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopDetailsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String details;
        private BrandBean brand;
        private List<NormListBean> normList;

        public String getDetails() { return details; }
        public BrandBean getBrand() { return brand; }
        public List<NormListBean> getNormList() { return normList; }

        public static class BrandBean {
            private String brandId;
            private String names;
            private String url;
            private int nums;

            public String getBrandId() { return brandId; }
            public String getNames() { return names; }
            public String getUrl() { return url; }
            public int getNums() { return nums; }
        }

        public static class NormListBean {
            private String normsId;
            private String title;
            private double price;
            /**
             * lowprice is a float while price above is a double. When it meets a double it is
             * widened, so 0.1f becomes 0.10000000149011612, and equality tests against double
             * prices can fail.
             */
            private float lowprice;
            private int nums;
            private String colorImg;
            /**
             * A list of image strings that may be null or empty. The getter returns it by
             * reference, so changes made through it alter this object.
             */
            private List<String> imglist;
            private GoodsBean goods;

            public String getNormsId() { return normsId; }
            public String getTitle() { return title; }
            public double getPrice() { return price; }
            public float getLowprice() { return lowprice; }
            public int getNums() { return nums; }
            public String getColorImg() { return colorImg; }
            public List<String> getImglist() { return imglist; }
            public GoodsBean getGoods() { return goods; }

            public static class GoodsBean {
                private String goodsId;
                private String topimg;
                private String title;

                public String getGoodsId() { return goodsId; }
                public String getTopimg() { return topimg; }
                public String getTitle() { return title; }
            }
        }
    }
}
