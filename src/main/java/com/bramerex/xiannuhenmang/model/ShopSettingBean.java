/*
 * Holds one server response as plain fields read through getters: a status code, an error code, a
 * message and a nested data object. No class here has a setter or a constructor that takes values,
 * so the fields can only be set from outside this code, such as by a reflective deserializer. Any
 * field left unset reads as 0, 0f or null.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopSettingBean {
    private int code;
    private String errorCode;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getErrorCode() { return errorCode; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * The payload holds five whole-number amounts, one float amount and three nested objects, two
     * of which share ContentBean.
     */
    public static class DataBean {
        private int jishufuwufei;
        private int zhuanzhangshouxufei;
        private int jiandingfei;
        private int chayanfei;
        private int baozhuangfei;
        /**
         * This is the only float field, so it alone can keep a fractional part that the int
         * amounts above cannot hold.
         */
        private float chuShouBaoZhengJin;
        private GouMaiLiuChengBean gouMaiLiuCheng;
        private ContentBean xiaoFeiTiXing;
        private ContentBean jiaGeShuoMing;

        public int getJishufuwufei() { return jishufuwufei; }
        public int getZhuanzhangshouxufei() { return zhuanzhangshouxufei; }
        public int getJiandingfei() { return jiandingfei; }
        public int getChayanfei() { return chayanfei; }
        public int getBaozhuangfei() { return baozhuangfei; }
        public float getChuShouBaoZhengJin() { return chuShouBaoZhengJin; }
        public GouMaiLiuChengBean getGouMaiLiuCheng() { return gouMaiLiuCheng; }
        public ContentBean getXiaoFeiTiXing() { return xiaoFeiTiXing; }
        public ContentBean getJiaGeShuoMing() { return jiaGeShuoMing; }

        public static class GouMaiLiuChengBean {
            private String img;
            private String video;

            public String getImg() { return img; }
            public String getVideo() { return video; }
        }

        /**
         * This one-field text holder is reused for both xiaoFeiTiXing and jiaGeShuoMing.
         */
        public static class ContentBean {
            private String content;

            public String getContent() { return content; }
        }
    }
}
