/*
 * Response for one bill: a code and a data block holding its createTime and a list of orders. Each
 * order carries its ordersId, a realPrice, an address split into name, tel, province, city, area
 * and address, and the chosen norm and goods titles with the goods' top image. No class here sets
 * the fields; they keep 0 or null unless filled reflectively.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopBillOrderBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String createTime;
        private List<OrderListBean> orderList;

        public String getCreateTime() { return createTime; }
        public List<OrderListBean> getOrderList() { return orderList; }

        public static class OrderListBean {
            private String ordersId;
            /**
             * A float keeps about seven significant digits, fewer than the double realPrice in
             * ShopBuyOrderBean.
             */
            private float realPrice;
            private AddressBean address;
            private NormBean norm;
            private GoodsBean goods;

            public String getOrdersId() { return ordersId; }
            public float getRealPrice() { return realPrice; }
            public AddressBean getAddress() { return address; }
            public NormBean getNorm() { return norm; }
            public GoodsBean getGoods() { return goods; }

            /**
             * Each address part is its own string, any of which stays null when absent from the
             * JSON.
             */
            public static class AddressBean {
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

            public static class NormBean {
                private String title;

                public String getTitle() { return title; }
            }

            public static class GoodsBean {
                private String topimg;
                private String title;

                public String getTopimg() { return topimg; }
                public String getTitle() { return title; }
            }
        }
    }
}
