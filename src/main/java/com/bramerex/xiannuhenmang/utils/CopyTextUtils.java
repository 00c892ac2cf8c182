/*
 * Reads the view's text when init runs, keeps what follows the last colon, full-width or ASCII,
 * and trims it. It then puts that value on the clipboard with a success toast; an empty value or a
 * missing clipboard service gives the failure toast instead.
 */
package com.bramerex.xiannuhenmang.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Copies a TextView's text to the clipboard; a "label：value" text gives its value.
 */
public class CopyTextUtils {

    private final Context context;
    private final TextView textView;

    public CopyTextUtils(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    public void init() {
        String text = textView.getText().toString();
        // Takes whichever colon comes later; -1 from both means there is no label. Example:
        // "Order: A12 " copies "A12".
        int colon = Math.max(text.lastIndexOf('：'), text.lastIndexOf(':'));
        if (colon >= 0) {
            text = text.substring(colon + 1).trim();
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text that ends in a colon leaves an empty value, so it is reported as having nothing to
        // copy.
        if (cm == null || text.isEmpty()) {
            Toast.makeText(context, "没有可复制的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
