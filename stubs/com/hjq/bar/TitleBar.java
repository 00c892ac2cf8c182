// Stands in for com.hjq:titlebar's TitleBar: a bar with left, title and right parts set from the layout's attributes.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = a.getString(R.styleable.TitleBar_bar_title);
        String leftTitle = a.getString(R.styleable.TitleBar_bar_leftTitle);
        String rightTitle = a.getString(R.styleable.TitleBar_bar_rightTitle);
        Drawable leftIcon = a.getDrawable(R.styleable.TitleBar_bar_leftIcon);
        Drawable rightIcon = a.getDrawable(R.styleable.TitleBar_bar_rightIcon);
        int titleColor = a.getColor(R.styleable.TitleBar_bar_titleColor, DEFAULT_TEXT_COLOR);
        int rightColor = a.getColor(R.styleable.TitleBar_bar_rightColor, DEFAULT_TEXT_COLOR);
        a.recycle();

        int padding = dp(12);
        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        // When the layout gives no left title or icon, this stub shows a 20 sp "<" text, where the
        // library's default style shows a back-arrow icon.
        mLeftView = part(Gravity.START | Gravity.CENTER_VERTICAL, 15, DEFAULT_TEXT_COLOR, padding);
        if (!TextUtils.isEmpty(leftTitle) || leftIcon != null) {
            mLeftView.setText(leftTitle);
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        } else {
            // Most screens use the left part as "back".
            mLeftView.setText("<");
            mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        mTitleView = part(Gravity.CENTER, 17, titleColor, padding);
        mTitleView.setText(title);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        ((LayoutParams) mTitleView.getLayoutParams()).leftMargin = dp(56);
        ((LayoutParams) mTitleView.getLayoutParams()).rightMargin = dp(56);

        mRightView = part(Gravity.END | Gravity.CENTER_VERTICAL, 15, rightColor, padding);
        mRightView.setText(rightTitle);
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
        if (TextUtils.isEmpty(rightTitle) && rightIcon == null) {
            mRightView.setVisibility(GONE);
        }
    }

    private TextView part(int gravity, int textSizeSp, int color, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(color);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setRightColor(int color) {
        mRightView.setTextColor(color);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }
}
