/*
 * Holds a reply with a numeric code, a message and a list of entries, each nesting a norm and that
 * norm's goods. The goods' checked flag is the one field that can change after creation, through
 * its setter; every other getter returns whatever was put in from outside this class.
 */
package com.bramerex.xiannuhenmang.model;

import java.io.Serializable;
import java.util.List;

public class ShopCarListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * Serializable, like both nested types below. No serialVersionUID is declared, so the JVM
     * derives one from the class shape, and adding or removing a field stops earlier-serialized
     * copies from reading back.
     */
    public static class DataBean implements Serializable {
        private String shopcarId;
        private NormBean norm;

        public String getShopcarId() { return shopcarId; }
        public NormBean getNorm() { return norm; }

        public static class NormBean implements Serializable {
            private String title;
            private double lowprice;
            private GoodsBean goods;

            public String getTitle() { return title; }
            public double getLowprice() { return lowprice; }
            public GoodsBean getGoods() { return goods; }

            public static class GoodsBean implements Serializable {
                private String title;
                private String topimg;
                private boolean checked;

                public String getTitle() { return title; }
                public String getTopimg() { return topimg; }
                public boolean isChecked() { return checked; }
                public void setChecked(boolean checked) { this.checked = checked; }
            }
        }
    }
}
