// Stands in for com.ypx.imagepicker's ImageItem: a picked image (its local file path and content Uri).
package com.ypx.imagepicker.bean;

import android.net.Uri;

public class ImageItem {

    public String path;
    private String cropUrl;
    private Uri uri;

    public ImageItem() {
    }

    public ImageItem(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "ImageItem{path=" + path + ", uri=" + uri + "}";
    }
}
