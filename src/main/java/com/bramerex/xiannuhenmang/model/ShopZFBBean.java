/*
 * Holds a response with a message and a data object of eight string fields. There is no code
 * field, so success must be judged from msg or from data being non-null.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopZFBBean {
    private String msg;
    private DataBean data;

    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String billId;
        private String sign;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packAge;
        private String nonceStr;
        /**
         * The timestamp is kept as text, so it must be parsed before any arithmetic.
         */
        private String timestamp;

        public String getBillId() { return billId; }
        public String getSign() { return sign; }
        public String getAppId() { return appId; }
        public String getPartnerId() { return partnerId; }
        public String getPrepayId() { return prepayId; }
        public String getPackAge() { return packAge; }
        public String getNonceStr() { return nonceStr; }
        public String getTimestamp() { return timestamp; }
    }
}
