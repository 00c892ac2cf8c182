package com.bramerex.xiannuhenmang.utils;

import java.io.File;

/**
 * Splits a local file path into its directory and file name (GridImagesAdapter's upload).
 */
public class DateUtils {

    /** The directory part of a file path ("" when there is none). */
    public static String getFileUri(String path) {
        // null gives "" rather than throwing.
        if (path == null) {
            return "";
        }
        // A bare name such as "a.jpg" has no parent, so "".
        String parent = new File(path).getParent();
        return parent == null ? "" : parent;
    }

    /** The file name part of a file path. */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }
}
