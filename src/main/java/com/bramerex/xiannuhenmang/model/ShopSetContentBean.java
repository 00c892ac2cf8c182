/*
 * Holds four values fixed by its constructor: name, content and type strings and an int img. There
 * are no setters.
 */
package com.bramerex.xiannuhenmang.model;

// a settings row (local)
public class ShopSetContentBean {
    private String name;
    private String content;
    private String type;
    private int img;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public ShopSetContentBean(String name, String content, String type, int img) { this.name = name; this.content = content; this.type = type; this.img = img; }

    public String getName() { return name; }
    public String getContent() { return content; }
    public String getType() { return type; }
    public int getImg() { return img; }
}
