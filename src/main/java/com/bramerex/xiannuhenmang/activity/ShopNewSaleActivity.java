/*
 * Shows sales orders split by status, one tab per status. initData builds the tab titles and one
 * fragment per title with the same index, then gives both lists to TABFragmentPagerAdapter. The
 * tab strip is then linked to the pager and keeps all pages loaded.
 */
package com.bramerex.xiannuhenmang.activity;

import android.util.Log;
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
import com.bramerex.xiannuhenmang.fragment.ShopNewSaleFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * 新增销售分类管理
 * Sales order list screen with four status tabs, each page holding its own
 * ShopNewSaleFragment.
 * */
public class ShopNewSaleActivity extends BaseAppCompatActivity {

    private TabLayout mTbLayout;
    private ViewPager mVpViewPage;
    private ImageView mImgReturn;

    private TABFragmentPagerAdapter mTabFragmentPagerAdapter;
    private List<Fragment> fragments;
    private List<String> listString;
    private TitleBar mTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_sale;
    }

    @Override
    protected void initView() {
        mTbLayout = get(R.id.tb_layout);

        mVpViewPage = get(R.id.vp_viewpage);
        mTitle = get(R.id.title);
        // The left title-bar button closes the screen. The title and right buttons do nothing.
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

    @Override
    protected void initData() {

        listString = new ArrayList<>();
        fragments = new ArrayList<>();

        listString.add("待发货");
        listString.add("已发货");
        listString.add("交易成功");
        listString.add("交易失败");


        if (listString != null)
            for (int i = 0; i < listString.size(); i++) {
                //添加fragment
                ShopNewSaleFragment fragment = ShopNewSaleFragment.newInstance(i);

                Log.d("kkwkkw", "initData: " + i);
                fragments.add(fragment);

            }
        mTabFragmentPagerAdapter = new TABFragmentPagerAdapter(getSupportFragmentManager(), listString, fragments);
        // TabLayout builds its tabs from the pager's adapter and refreshes them when the adapter
        // is set later, so linking before setAdapter still fills the tabs.
        mTbLayout.setupWithViewPager(mVpViewPage);
        mVpViewPage.setAdapter(mTabFragmentPagerAdapter);
        // A limit of 4 with four pages keeps every fragment alive, so switching tabs does not
        // rebuild a page or reload its data.
        mVpViewPage.setOffscreenPageLimit(listString.size());
    }


}
