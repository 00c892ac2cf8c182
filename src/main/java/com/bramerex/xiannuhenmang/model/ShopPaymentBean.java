/*
 * Pairs an int image with a name, both set once by the constructor and never changed, since no
 * setter exists.
 */
package com.bramerex.xiannuhenmang.model;

// a payment choice row (local)
public class ShopPaymentBean {
    private int image;
    private String name;

    public ShopPaymentBean(int image, String name) { this.image = image; this.name = name; }

    public int getImage() { return image; }
    public String getName() { return name; }
}
