/*
 * Holds a reply whose data wraps one list of goods rows, each with image, title, price, count,
 * goods id and type id.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopClassifyBean {
    private int code;
    private String errorCode;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getErrorCode() { return errorCode; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String topimg;
            private String title;
            /**
             * price is a double while nums is an int, so a total is worked out in double
             * arithmetic. For example, 9.9 times 3 gives 29.700000000000003, so round before
             * showing such a product.
             */
            private double price;
            private int nums;
            private String goodsId;
            private String typeId;

            public String getTopimg() { return topimg; }
            public String getTitle() { return title; }
            public double getPrice() { return price; }
            public int getNums() { return nums; }
            public String getGoodsId() { return goodsId; }
            public String getTypeId() { return typeId; }
        }
    }
}
