package com.bramerex.xiannuhenmang.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Folds a TextView to a number of lines; tapping the text unfolds it, tapping again folds it.
 */
public class AdjustableTextView {

    private final TextView textView;
    private final int maxLines;
    /**
     * Starts false: the text shows in full until hiddenText is called.
     */
    private boolean folded;

    public AdjustableTextView(TextView textView, int maxLines) {
        this.textView = textView;
        this.maxLines = maxLines;
        // Replaces any click listener the TextView already had.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folded) {
                    showText();
                } else {
                    hiddenText();
                }
            }
        });
    }

    /** Shows only the first maxLines lines, ending in an ellipsis. */
    public void hiddenText() {
        folded = true;
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(maxLines);
    }

    private void showText() {
        folded = false;
        textView.setEllipsize(null);
        // MAX_VALUE lifts the line limit.
        textView.setMaxLines(Integer.MAX_VALUE);
    }
}
