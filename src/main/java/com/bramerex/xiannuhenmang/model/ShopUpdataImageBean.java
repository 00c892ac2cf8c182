/*
 * Holds a response with a status code and a list of strings, which is null when the data field was
 * absent.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopUpdataImageBean {
    private int code;
    private List<String> data;

    public int getCode() { return code; }
    public List<String> getData() { return data; }
}
