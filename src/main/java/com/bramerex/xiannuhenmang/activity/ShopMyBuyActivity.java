/*
 * Shows the user's purchases as four tabs (all, awaiting payment, in progress, completed) over a
 * view pager. initData builds one ShopTransactionFragment per title, passing its tab index, and
 * hands both lists to the pager adapter. initView finds the views and makes the title's left
 * button close the screen.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.TABFragmentPagerAdapter;
import com.bramerex.xiannuhenmang.fragment.ShopTransactionFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopMyBuyActivity extends BaseAppCompatActivity {
    private TabLayout mTbLayout;
    private ViewPager mVpViewPage;
    private ImageView mImgReturn;
    private TitleBar mTitle;
    /**
     * Tab titles; each position matches the fragment at the same index in fragments.
     */
    private List<String> listString;
    private List<Fragment> fragments;
    private TABFragmentPagerAdapter mTabFragmentPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_buy;
    }

    @Override
    protected void initData() {
        listString = new ArrayList<>();
        fragments = new ArrayList<>();
        listString.add("全部");
        listString.add("待支付");
        listString.add("进行中");
        listString.add("已完成");


        if (listString != null) {
            ShopTransactionFragment fragment;
            for (int i = 0; i < listString.size(); i++) {
                // Index i, from 0 to 3, tells each fragment which tab it belongs to.
                fragment = ShopTransactionFragment.newInstance(i);
                fragments.add(fragment);
            }
        }


        mTabFragmentPagerAdapter = new TABFragmentPagerAdapter(getSupportFragmentManager(), listString, fragments);
        mTbLayout.setupWithViewPager(mVpViewPage);
        mVpViewPage.setAdapter(mTabFragmentPagerAdapter);
        // A limit equal to the page count keeps all four pages alive off screen, so switching tabs
        // does not rebuild fragments.
        mVpViewPage.setOffscreenPageLimit(listString.size());
    }

    @Override
    protected void initView() {
        mTbLayout = get(R.id.tb_layout);
        mVpViewPage = get(R.id.vp_viewpage);
        mTitle = get(R.id.title);
        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }
}
