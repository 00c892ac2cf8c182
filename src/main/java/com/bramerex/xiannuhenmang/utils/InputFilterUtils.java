/*
 * Builds one filter that drops whitespace and Unicode space characters from each inserted text,
 * and adds it after the field's existing filters.
 */
package com.bramerex.xiannuhenmang.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filters for EditTexts.
 */
public class InputFilterUtils {

    /** Refuses spaces typed or pasted into the field, keeping the filters it already has. */
    public static void setEditTextInputSpace(EditText editText) {
        InputFilter noSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Stays null while no space has been seen, so input with no spaces returns null
                // and the original text is kept with its spans.
                StringBuilder sb = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                        if (sb == null) {
                            // On the first space, copies the characters before it; after that only
                            // non-space characters are appended. Example: "a b" gives "ab", and a
                            // lone " " gives an empty string, so nothing is inserted.
                            sb = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (sb != null) {
                        sb.append(c);
                    }
                }
                return sb == null ? null : sb;
            }
        };
        // Added last, this filter runs on text already changed by the earlier filters, such as a
        // length limit.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }
}
