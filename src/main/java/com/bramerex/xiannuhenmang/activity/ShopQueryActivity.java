/*
 * Fetches every category with /classs/allList and turns the reply into tabs: one title and one
 * ShopQueryFragment per category, keyed by its classsId, in a ViewPager bound to the TabLayout.
 * initData creates the two lists before the request so success can append to them. The back icon
 * and the title bar's left action close the screen, and the search icon opens ShopReportActivity.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.TABFragmentPagerAdapter;
import com.bramerex.xiannuhenmang.fragment.ShopQueryFragment;
import com.bramerex.xiannuhenmang.model.ShopGetClassBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopQueryActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private TabLayout mTbLayout;
    private ViewPager mVpViewPage;
    private ImageView mImReturn;
    private ImageView mImSearch;
    private List<Fragment> fragments;
    private TABFragmentPagerAdapter mTabFragmentPagerAdapter;
    private List<String> listString;
    private TitleBar mTitle;

    @Override
    protected void initData() {
        listString = new ArrayList<>();
        fragments = new ArrayList<>();
        request();
    }

    /**
     * 数据
     */
    private void request() {
        // Request code 0 is the one both success and fail check.
        Map<String, String> params = new HashMap<>();
        params.put("sign", "sign");
        net(true, true).get(0, "/classs/allList", params);
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        mImReturn = (ImageView) get(R.id.im_return);
        mImReturn.setOnClickListener(this);
        mImSearch = (ImageView) get(R.id.im_search);
        mImSearch.setOnClickListener(this);
        mTbLayout = (TabLayout) get(R.id.tb_layout);
        mVpViewPage = (ViewPager) get(R.id.vp_viewpage);
        mTitle = (TitleBar) get(R.id.title);

        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            /**
             * 点击中心文字触发
             */
            @Override
            public void onTitleClick(View v) {

            }

            /**
             * 点击右边文字触发
             */
            @Override
            public void onRightClick(View v) {

            }
        });
    }

    /**
     * 数据展示
     */
    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        if (requestCode == 0) {
            ShopGetClassBean bean = new Gson().fromJson(data, ShopGetClassBean.class);
            if (bean.getCode() == 200) {

                // Titles are added in the order the reply lists the categories.
                for (int i = 0; i < bean.getData().size(); i++) {
                    listString.add(bean.getData().get(i).getNames());
                }
                if (listString != null) {
                    // Index i walks both listString and the reply data, so fragment i belongs to
                    // title i; this holds because listString was filled from that same data just
                    // above.
                    for (int i = 0; i < listString.size(); i++) {
                        ShopQueryFragment fragment = ShopQueryFragment.newInstance(bean.getData().get(i).getClasssId());
                        fragments.add(fragment);
                    }
                }
                // The adapter receives titles and fragments in matching order, which pairs each
                // tab label with its page.
                mTabFragmentPagerAdapter = new TABFragmentPagerAdapter(getSupportFragmentManager(), listString, fragments);
                // Binding the TabLayout before the adapter is set still works, because
                // setupWithViewPager listens for later adapter changes and builds the tabs then.
                mTbLayout.setupWithViewPager(mVpViewPage);
                mVpViewPage.setAdapter(mTabFragmentPagerAdapter);
                // A limit equal to the category count keeps every page alive once created, e.g. 5
                // categories give a limit of 5.
                mVpViewPage.setOffscreenPageLimit(listString.size());

            } else {
                // Shows the server message with the error code appended directly after it.
                toast(bean.getMsg() + bean.getErrorCode());

            }
        }
    }

    /**
     * 数据失败
     */
    @Override
    public void fail(int requestCode, String msg) {
        super.fail(requestCode, msg);
        if (requestCode == 0) {
            toast(msg);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_return:
                finish();
                break;
            case R.id.im_search:
                startActivity(new Intent(this, ShopReportActivity.class));
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_query;
    }

}
