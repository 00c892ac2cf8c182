// Stands in for PictureSelector's PictureMimeType (int media kinds of the 2.x API).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofAudio() {
        return 3;
    }
}
