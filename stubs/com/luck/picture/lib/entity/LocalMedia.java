// Stands in for PictureSelector's LocalMedia: one picked media file with its cut/compressed copies.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    /**
     * Nothing here sets cutPath, compressPath, mimeType or compressed, unlike the library's class,
     * so they stay null, 0 or false.
     */
    private String cutPath;
    private String compressPath;
    private int mimeType;
    private boolean cut;
    private boolean compressed;
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public int getMimeType() {
        return mimeType;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
