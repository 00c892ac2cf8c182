/*
 * Holds only a numeric code from a reply; it is 0 until set.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopNewAddressBean {
    private int code;

    public int getCode() { return code; }
}
