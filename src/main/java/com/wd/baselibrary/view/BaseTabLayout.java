/*
 * A tab strip that builds one tab item per title inside a horizontal container and rebuilds all
 * items whenever the selection changes. setTab is the central path: it marks the selected index,
 * shows a triangle marker on the indices given to setTriangle, and wires each item's click back
 * into setTab, the ViewPager and the item listener. setOnScrollPager uses the ViewPager stored by
 * setTab, so it must be called after setTab. Titles, triangle indices and the pager are shared
 * fields read again on every rebuild.
 */
package com.wd.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wd.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

public class BaseTabLayout extends RelativeLayout {
    private Context mContext;
    private LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> mTitle = new ArrayList<>();
    /**
     * Indices of tabs that show the triangle marker; setTab calls contains on it, so it must not
     * be null.
     */
    private List<Integer> mTriangle = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;

    public BaseTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public BaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflated with no parent and then added to this view, so the tab container lives inside
        // it.
        View view = View.inflate(context, R.layout.layout_base_tab, null);
        mTabLayout = view.findViewById(R.id.tab_layout);

        addView(view);
    }

    //设置显示三角标的tab下标
    public void setTriangle(List<Integer> position) {
        // The list is stored, not read, so it only affects the next setTab call and must be set
        // before it.
        this.mTriangle = position;
    }


    //给tab的title设置值
    public void setTab(final List<String> mTitle, final int position, final ViewPager mViewPager) {

        this.mViewPager = mViewPager;
        this.mTitle = mTitle;
        // Clearing first makes each call a full rebuild, so repeated clicks or page changes never
        // stack duplicate items.
        mTabLayout.removeAllViews();
        for (int i = 0; i < mTitle.size(); i++) {
            final View view = View.inflate(mContext, R.layout.layout_base_tab_item, null);
            TextView tabTitle = view.findViewById(R.id.tab_layout_title);
            TextView seleTabTitle = view.findViewById(R.id.tab_layout_title_selected);
            View line = view.findViewById(R.id.tab_line);
            ImageView triangle = view.findViewById(R.id.cinema_triangle);

            // contains boxes i to an Integer, so it matches by index value; INVISIBLE rather than
            // GONE keeps the marker's space reserved.
            if (mTriangle.contains(i)) {
                triangle.setVisibility(VISIBLE);
            } else {
                triangle.setVisibility(INVISIBLE);
            }

            // Only the item at position shows the selected title and underline; a position outside
            // the title range leaves every tab unselected.
            if (i == position) {
                line.setVisibility(View.VISIBLE);
                seleTabTitle.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.INVISIBLE);
                seleTabTitle.setVisibility(View.GONE);
                tabTitle.setVisibility(View.VISIBLE);
            }
            tabTitle.setText(mTitle.get(i));
            seleTabTitle.setText(mTitle.get(i));
            mTabLayout.addView(view);
            // The params are read only after addView, because the item was inflated with no parent
            // and only gets LinearLayout params when added.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);


            // The anonymous click listener needs an effectively final copy of the loop index.
            final int finalI = i;
            // The title is measured with no constraint before layout to get its natural width; for
            // example, a 120 px title gives a 100 px underline.
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tabTitle.measure(spec, spec);
            // The cast is to RelativeLayout params, so the underline's parent in the item layout
            // must be a RelativeLayout.
            LayoutParams lineParams = (LayoutParams) line.getLayoutParams();
            //下划线比标题窄20像素
            lineParams.width = tabTitle.getMeasuredWidth() - 20;
            line.setLayoutParams(lineParams);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the whole strip with this tab selected before moving the pager and
                    // notifying the listener.
                    setTab(mTitle, finalI, mViewPager);
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(finalI);
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.itemClick(finalI);
                    }
                }
            });
        }
    }

    //tab点击
    interface OnItemClickListener {
        /**
         * Receives the index of the clicked tab.
         */
        void itemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //viewpager联动
    public void setOnScrollPager() {

        if (mViewPager != null) {
            // Each call adds another listener; a page change then rebuilds the strip with the
            // pager's selected index.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    setTab(mTitle, position, mViewPager);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

}
