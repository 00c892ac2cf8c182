/*
 * Measures and places children in wrapped rows, and onMeasure and onLayout apply the same wrap
 * test so both passes break rows at the same children. Both passes count each child with its
 * margins, skip GONE children, and open a new row only when the current row already holds
 * something, so a child wider than the row still gets a row to itself. With the limit on, children
 * past the last allowed row are still measured but are neither counted in the size nor placed.
 * setLimit requests a new layout so that both passes run again.
 */
package com.bramerex.xiannuhenmang.sqlite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right, wrapping to a new row when one is full. When limited, only
 * the first rows are shown and {@link #isOverFlow()} tells whether some children did not fit.
 */
public class FlowLayout extends ViewGroup {

    /**
     * This row cap is applied only while limit is true.
     */
    private static final int LIMIT_LINES = 3;
    /**
     * The limit is on by default, so a new layout shows at most LIMIT_LINES rows until
     * setLimit(false) is called.
     */
    private boolean limit = true;
    /**
     * Written by each onMeasure pass; it is false before the first measure.
     */
    private boolean overFlow;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
        // The row cap changes both size and placement, so a full measure and layout pass is needed
        // rather than just a redraw.
        requestLayout();
    }

    /**
     * The value comes from the last measure, so reading it right after setLimit still gives the
     * old result until layout runs.
     */
    public boolean isOverFlow() {
        return overFlow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width no child ever wraps, so all children share one row and
        // overFlow stays false.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        // lines starts at 1 because the first child opens row one; usedWidth tracks the widest
        // finished row and height sums the heights of finished rows.
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0, lines = 1;
        // Reset on every pass, so a wider container or setLimit(false) can clear an earlier
        // overflow.
        overFlow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured before the overflow check, so even hidden ones have a measured
            // size, which onLayout reads for them too.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (overFlow) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The wrap test applies only when the row is non-empty. Example: with maxWidth 300 and
            // a row at 200, a child with w 120 gives 320 > 300, so a new row starts.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                // Example with LIMIT_LINES 3: the child that would open row 4 sets overFlow, and
                // it and every later child are left out of the width and height.
                if (limit && lines >= LIMIT_LINES) {
                    overFlow = true;
                    continue;
                }
                lines++;
                // Closes the finished row before the reset: its width feeds usedWidth and its
                // tallest child adds to height.
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Folds in the last row, which is still open because the loop never closes it.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // EXACTLY keeps the given width; otherwise the widest row plus padding is used, and
        // resolveSize caps that at the spec size for AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This right edge is in the view's own coordinates, because l and r are relative to the
        // parent.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, lines = 1;
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Mirrors the wrap test in onMeasure, with x counted from the left padding, so rows
            // break at the same children in both passes.
            if (!hidden && x > getPaddingLeft() && x + w > maxRight) {
                if (limit && lines >= LIMIT_LINES) {
                    // hidden never resets, so every later child is hidden too, matching how
                    // onMeasure skips children after overFlow.
                    hidden = true;
                } else {
                    lines++;
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                }
            }
            if (hidden) {
                // Zero-size bounds stop a hidden child from drawing or being hit by touches where
                // it was last placed.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The margins offset the child inside its slot; the slot advance w already includes
            // both margins.
            int cl = x + lp.leftMargin, ct = y + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Every params factory returns MarginLayoutParams, because both passes cast each child's
        // params to that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Keeps the existing margins when the given params already carry them.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
