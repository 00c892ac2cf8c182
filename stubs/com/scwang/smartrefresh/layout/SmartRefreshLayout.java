// Stands in for SmartRefreshLayout 1.0 ("Loadmore" API): pull down to refresh, pull up at the end to load more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mTrigger;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private int mReboundDuration = 250;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private int mState = IDLE;
    private float mDownX, mDownY, mStartY, mOffset;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeader = edge(Gravity.TOP);
        mFooter = edge(Gravity.BOTTOM);
        moveTo(0);
    }

    private TextView edge(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, gravity));
        return view;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (mState == LOADING) {
            mState = IDLE;
            animateTo(0);
        }
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** Like the real layout, which follows the finger in dispatchTouchEvent: a child's request is passed up, yet a pull still starts. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (track(ev)) {
            drag(ev);
        }
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN || mState == PULL_DOWN || mState == PULL_UP;
    }

    /** Records the start of a gesture and decides whether a pull begins; true once this layout owns the drag. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mState == IDLE) {
                    float dy = ev.getY() - mDownY;
                    float dx = ev.getX() - mDownX;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        View content = content();
                        if (dy > 0 && mEnableRefresh && !canScroll(content, ev, -1)) {
                            mState = PULL_DOWN;
                        } else if (dy < 0 && mEnableLoadmore && !canScroll(content, ev, 1)) {
                            mState = PULL_UP;
                        }
                        mStartY = ev.getY();
                    }
                }
                return mState == PULL_DOWN || mState == PULL_UP;
            default:
                return mState == PULL_DOWN || mState == PULL_UP;
        }
    }

    private void drag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - mStartY) / 2;
                offset = mState == PULL_DOWN ? Math.max(0, Math.min(offset, mTrigger * 3)) : Math.min(0, Math.max(offset, -mTrigger * 3));
                moveTo(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULL_DOWN && mOffset >= mTrigger) {
                    mState = REFRESHING;
                    animateTo(mTrigger);
                    // With no listener set, this stub ends a refresh or load-more at once, while
                    // the library's layout keeps it running and finishes it by itself after a
                    // delay.
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(this);
                    } else {
                        finishRefresh();
                    }
                } else if (mState == PULL_UP && -mOffset >= mTrigger) {
                    mState = LOADING;
                    animateTo(-mTrigger);
                    if (mLoadmoreListener != null) {
                        mLoadmoreListener.onLoadmore(this);
                    } else {
                        finishLoadmore();
                    }
                } else {
                    mState = IDLE;
                    animateTo(0);
                }
                break;
            default:
                break;
        }
    }

    /** True when the view under the touch point, or one of its descendants there, can still scroll that way. */
    private static boolean canScroll(View view, MotionEvent ev, int direction) {
        return view != null && canScroll(view, ev.getX() - view.getLeft() - view.getTranslationX(),
                ev.getY() - view.getTop() - view.getTranslationY(), direction);
    }

    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(mReboundDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void moveTo(float offset) {
        mOffset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset - mTrigger);
        mFooter.setTranslationY(offset + mTrigger);
        mHeader.setText(mState == REFRESHING ? "正在刷新..." : offset >= mTrigger ? "释放立即刷新" : "下拉可以刷新");
        mFooter.setText(mState == LOADING ? "正在加载..." : -offset >= mTrigger ? "释放立即加载" : "上拉加载更多");
    }
}
