/*
 * A header bar with a centered title and optional left and right icons, configured from XML
 * attributes. Only the two-argument constructor reads those attributes; the other constructors
 * call initView with default fields. A left click injects a back key press, and a right click is
 * passed to a listener set by setOnRightClickListener.
 */
package com.wd.baselibrary.view;

import android.app.Instrumentation;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd.baselibrary.R;

public class LayoutHead extends RelativeLayout {

    private TextView mHeadTitle;
    private ImageView mHeadLeft;
    private ImageView mHeadRight;
    private String mHeadText;
    /**
     * Title color, used only when a title text is present.
     */
    private int mHeadColor;
    /**
     * Visibility flags read from XML; false leaves the icon as the layout defines it.
     */
    private boolean mHeadRightBool, mHeadLeftBool;
    private OnRightClickListener mOnRightClickListener;
    private Drawable mLeftIcon;
    private Drawable mRightIcon;


    public LayoutHead(Context context) {
        super(context);
        initView(context);
    }

    public LayoutHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView because initView applies these fields while building
        // the view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LayoutHead);
        mHeadText = typedArray.getString(R.styleable.LayoutHead_title);
        // Falls back to the library's color_333 resource when the title_color attribute is
        // missing.
        mHeadColor = typedArray.getColor(R.styleable.LayoutHead_title_color,
                getResources().getColor(R.color.color_333));
        mHeadRightBool = typedArray.getBoolean(R.styleable.LayoutHead_right, false);
        mHeadLeftBool = typedArray.getBoolean(R.styleable.LayoutHead_left, false);
        mLeftIcon = typedArray.getDrawable(R.styleable.LayoutHead_left_icon);
        mRightIcon = typedArray.getDrawable(R.styleable.LayoutHead_right_icon);
        // The TypedArray is recycled as soon as all values are copied into fields.
        typedArray.recycle();
        initView(context);
    }

    public LayoutHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_head, null);
        mHeadTitle = view.findViewById(R.id.head_title);
        mHeadLeft = view.findViewById(R.id.head_left);
        mHeadRight = view.findViewById(R.id.head_right);
        // Only switches the icons on; nothing here hides them.
        if (mHeadLeftBool) {
            mHeadLeft.setVisibility(View.VISIBLE);
        }
        if (mHeadRightBool) {
            mHeadRight.setVisibility(View.VISIBLE);
        }
        // An empty or missing title keeps the layout's own text and color.
        if (!TextUtils.isEmpty(mHeadText)) {
            mHeadTitle.setText(mHeadText);
            mHeadTitle.setTextColor(mHeadColor);
        }
        if (mLeftIcon != null) {
            mHeadLeft.setImageDrawable(mLeftIcon);
        }
        if (mRightIcon != null) {
            mHeadRight.setImageDrawable(mRightIcon);
        }
        mHeadLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Instrumentation.sendKeyDownUpSync may not run on the main thread, so the
                    // back key is sent from a new thread and handled as if the user pressed Back.
                    new Thread() {
                        public void run() {
                            super.run();
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mHeadRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set does nothing.
                if (mOnRightClickListener != null)
                    mOnRightClickListener.rightClick();
            }
        });
        addView(view);
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.mOnRightClickListener = onRightClickListener;
    }

    public interface OnRightClickListener {
        void rightClick();
    }
}
