/*
 * Holds one discern record reply: a code and a data object. The data has id, result and detail
 * strings, single user, goods and discriminator records, and a list of image entries, each linked
 * to one cases record that carries a name.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopDiscernBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * discernId, result and detail are plain strings; nothing here checks their form or that
         * they are present.
         */
        private String discernId;
        private String result;
        private String detail;
        private UserBean user;
        private GoodsBean goods;
        private DiscriminatorBean discriminator;
        /**
         * Each element pairs an img string with a cases record, and either may be null, so reading
         * getCases().getName() needs a null check on the cases value first.
         */
        private List<ListBean> list;

        public String getDiscernId() { return discernId; }
        public String getResult() { return result; }
        public String getDetail() { return detail; }
        public UserBean getUser() { return user; }
        public GoodsBean getGoods() { return goods; }
        public DiscriminatorBean getDiscriminator() { return discriminator; }
        public List<ListBean> getList() { return list; }

        public static class UserBean {
            private String userId;

            public String getUserId() { return userId; }
        }

        public static class GoodsBean {
            private String title;

            public String getTitle() { return title; }
        }

        public static class DiscriminatorBean {
            private String names;

            public String getNames() { return names; }
        }

        public static class ListBean {
            private String img;
            private CasesBean cases;

            public String getImg() { return img; }
            public CasesBean getCases() { return cases; }

            public static class CasesBean {
                private String name;

                public String getName() { return name; }
            }
        }
    }
}
