/*
 * Shows the user's own page: six fixed menu rows, plus a header with the avatar and nickname read
 * from the stored "userdata" values. A tap on the header opens either the personal page or the
 * login page, depending on whether a userId is stored. initView binds the views, and initData
 * fills the list and header once. onResume redraws the header each time the fragment is shown
 * again, so a login or logout made on another screen shows up here.
 */
package com.bramerex.xiannuhenmang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wd.baselibrary.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopLognActivity;
import com.bramerex.xiannuhenmang.activity.ShopPersonalActivity;
import com.bramerex.xiannuhenmang.adapter.ShopMyListAdapter;
import com.bramerex.xiannuhenmang.model.ShopMyListBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopMyFragment extends BaseFragment {

    private RecyclerView mRecycler;
    private ImageView mHeadImg;
    private TextView mTvName;
    private RelativeLayout mLoginUsername;

    @Override
    public int getLayoutId() {
        return R.layout.shop_my_fragment;
    }

    @Override
    protected void initData() {
        // Rows appear in the order they are added, and each pairs a mipmap icon with its label, so
        // adding or moving a menu entry only means editing this list.
        List<ShopMyListBean> listBeanList = new ArrayList<>();
        listBeanList.add(new ShopMyListBean(R.mipmap.wode_wodejianbie, "我的鉴别"));
        listBeanList.add(new ShopMyListBean(R.mipmap.wode_wodegoumai, "我的购买"));
        listBeanList.add(new ShopMyListBean(R.mipmap.wode_wodechushou, "我的出售"));
        listBeanList.add(new ShopMyListBean(R.mipmap.wode_dizhiguanli, "地址管理"));
        listBeanList.add(new ShopMyListBean(R.mipmap.menu_product_kefu, "客服中心"));
        listBeanList.add(new ShopMyListBean(R.mipmap.wode_shezhi, "设置"));

        // The adapter is attached to the RecyclerView before setList hands it the rows. mRecycler
        // must already be bound by initView at this point.
        ShopMyListAdapter listAdapter = new ShopMyListAdapter(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(listAdapter);
        listAdapter.setList(listBeanList);

        // The avatar is loaded from the stored headImg value and cropped to a circle with a
        // cross-fade. onResume repeats this same load, choosing between the stored image and the
        // default one.
        Glide.with(getActivity())
                .load(SPUtil.getString(getContext(), "userdata", "headImg", ""))
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mHeadImg);

        mTvName.setText(SPUtil.getString(getContext(), "userdata", "nickname", ""));

        mLoginUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is treated as logged in when a non-empty userId is stored. It is read
                // at tap time, so a login made after initData still opens the personal page.
                if (!SPUtil.getString(getActivity(), "userdata", "userId", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), ShopPersonalActivity.class));
                } else {
                    startActivity(new Intent(getContext(), ShopLognActivity.class));
                }
            }
        });

    }

    @Override
    protected void initView(View inflate) {
        mRecycler = get(R.id.recycler);
        mHeadImg = get(R.id.head_img);
        mTvName = get(R.id.tv_name);
        mLoginUsername = get(R.id.login_username);

    }

    @Override
    public void onResume() {
        super.onResume();
        // This uses the same userId test as the header tap. With no stored id, the bundled default
        // head and the sign-in text replace any avatar or name that initData put there from older
        // stored values.
        if (SPUtil.getString(getActivity(), "userdata", "userId", "").isEmpty()) {
            Glide.with(getActivity())
                    .load(R.mipmap.mine_default_head)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mHeadImg);
            mTvName.setText("登录 / 注册");
        } else {
            Glide.with(getActivity())
                    .load(SPUtil.getString(getContext(), "userdata", "headImg", ""))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mHeadImg);
            mTvName.setText(SPUtil.getString(getContext(), "userdata", "nickname", ""));
        }
    }
}
