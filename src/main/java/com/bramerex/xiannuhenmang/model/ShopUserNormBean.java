/*
 * Holds a response whose data is five int counters; a counter absent from the source reads 0, so a
 * missing count and a real zero look the same.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopUserNormBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int wait;
        private int shipped;
        private int seccess;
        private int fail;
        private int sellSize;

        public int getWait() { return wait; }
        public int getShipped() { return shipped; }
        public int getSeccess() { return seccess; }
        public int getFail() { return fail; }
        public int getSellSize() { return sellSize; }
    }
}
