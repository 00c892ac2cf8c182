/*
 * Holds no fields of its own; only its nested DataBean carries a names string.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopPinPaiBean {
    public static class DataBean {
        private String names;

        public String getNames() { return names; }
    }
}
