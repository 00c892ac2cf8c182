/*
 * Holds a reply whose data wraps a list of address rows: id, name, tel, province, city, area,
 * address, an int defaults and a poi string.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopReceivingGodssBean {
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
            private String id;
            private String name;
            private String tel;
            private String province;
            private String city;
            private String area;
            private String address;
            /**
             * defaults is an int, not a boolean, so the class sets no rule on which values count.
             * When absent, it reads as 0.
             */
            private int defaults;
            /**
             * poi is kept as a raw string and is not parsed here.
             */
            private String poi;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getTel() { return tel; }
            public String getProvince() { return province; }
            public String getCity() { return city; }
            public String getArea() { return area; }
            public String getAddress() { return address; }
            public int getDefaults() { return defaults; }
            public String getPoi() { return poi; }
        }
    }
}
