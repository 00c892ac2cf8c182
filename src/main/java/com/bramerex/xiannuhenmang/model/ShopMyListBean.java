package com.bramerex.xiannuhenmang.model;

// a menu row of the my tab (local)
public class ShopMyListBean {
    private int image;
    private String name;

    /**
     * Values are fixed here; there are no setters.
     */
    public ShopMyListBean(int image, String name) { this.image = image; this.name = name; }

    public int getImage() { return image; }
    public String getName() { return name; }
}
