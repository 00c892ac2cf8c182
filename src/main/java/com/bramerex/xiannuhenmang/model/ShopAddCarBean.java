/*
 * Minimal reply holding only a numeric code and a msg string.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopAddCarBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
