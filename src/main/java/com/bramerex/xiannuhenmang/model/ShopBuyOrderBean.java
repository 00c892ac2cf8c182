/*
 * One page of orders: code and message wrap a data block with a size count and a list of orders.
 * Each order holds its id, a numeric status, realPrice, createTime, and nested norm, goods and
 * address records; the norm carries its own normsId, low price and goods reference.
 */
package com.bramerex.xiannuhenmang.model;

import java.io.Serializable;
import java.util.List;

public class ShopBuyOrderBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * size is read from the response separately from list, and nothing here makes the two
         * agree.
         */
        private int size;
        private List<ListBean> list;

        public int getSize() { return size; }
        public List<ListBean> getList() { return list; }

        /**
         * ListBean and each type it holds implement Serializable, so a whole order can be written
         * into an Intent extra or Bundle; a nested type without it would make serialization throw
         * NotSerializableException. The outer response and DataBean are not Serializable, so only
         * single orders pass this way.
         */
        public static class ListBean implements Serializable {
            private String ordersId;
            private int status;
            private double realPrice;
            private String createTime;
            private NormBean norm;
            private GoodsBean goods;
            private AddressBean address;

            public String getOrdersId() { return ordersId; }
            public int getStatus() { return status; }
            public double getRealPrice() { return realPrice; }
            public String getCreateTime() { return createTime; }
            public NormBean getNorm() { return norm; }
            public GoodsBean getGoods() { return goods; }
            public AddressBean getAddress() { return address; }

            public static class NormBean implements Serializable {
                private String normsId;
                private String title;
                private double lowprice;
                /**
                 * A second goods path: an order reaches goods both directly and through its norm.
                 */
                private GoodsBean goods;

                public String getNormsId() { return normsId; }
                public String getTitle() { return title; }
                public double getLowprice() { return lowprice; }
                public GoodsBean getGoods() { return goods; }
            }

            public static class GoodsBean implements Serializable {
                private String topimg;
                private String title;

                public String getTopimg() { return topimg; }
                public String getTitle() { return title; }
            }

            public static class AddressBean implements Serializable {
                private String name;
                private String tel;
                private String province;
                private String city;
                private String area;
                private String address;

                public String getName() { return name; }
                public String getTel() { return tel; }
                public String getProvince() { return province; }
                public String getCity() { return city; }
                public String getArea() { return area; }
                public String getAddress() { return address; }
            }
        }
    }
}
