/*
 * Creates the bubble TextView on the first show and reuses it afterwards, adding it to the
 * activity's content view at the bottom right. A hide detaches the view but keeps it for the next
 * show. The tag lets a show find and remove a bubble added by another instance before adding its
 * own, so repeated shows do not stack bubbles.
 */
package com.bramerex.xiannuhenmang.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The floating "新人专享" bubble laid over the activity's content; tapping it calls the given listener.
 */
public class SuspensionWindowUtil {

    private final Activity activity;
    private final View.OnClickListener listener;
    private static final String TAG = "suspension_bubble";
    private TextView bubble;

    public SuspensionWindowUtil(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showSuspensionView() {
        // A missing or finishing activity is skipped, so no view is added to a window that is
        // closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (bubble == null) {
            bubble = new TextView(activity);
            bubble.setText("新人\n专享");
            bubble.setTextColor(Color.WHITE);
            bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            bubble.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.parseColor("#E8383D"));
            bubble.setBackground(bg);
            bubble.setOnClickListener(listener);
            bubble.setTag(TAG);
        }
        // The bubble is added only when detached; one that is already attached is just made
        // visible again.
        if (bubble.getParent() == null) {
            // Converts 60 dp to pixels for the screen density; for example, density 2.0 gives 120
            // px.
            int size = dp(60);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
            lp.rightMargin = dp(16);
            lp.bottomMargin = dp(90);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Looks for a bubble with the same tag that another instance left in the content tree.
            View old = content.findViewWithTag(TAG);
            if (old != null) {
                ((ViewGroup) old.getParent()).removeView(old);
            }
            content.addView(bubble, lp);
        }
        bubble.setVisibility(View.VISIBLE);
    }

    public void hideSuspensionView() {
        // Does nothing when the bubble was never created or is already detached.
        if (bubble != null && bubble.getParent() != null) {
            ((ViewGroup) bubble.getParent()).removeView(bubble);
        }
    }

    private int dp(int v) {
        // Rounds instead of truncating, so 60 dp at density 2.625, which is 157.5, becomes 158 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                activity.getResources().getDisplayMetrics()));
    }
}
