/*
 * Builds a seller dashboard screen. It shows the stored avatar and nickname, fetches order counts
 * and a hot-sales list, and opens other screens from tappable tiles. initView binds views and
 * click listeners, then initData fills the header, sends two GET requests, builds the list adapter
 * and wires the title bar. Replies arrive through success, which chooses a branch by the request
 * flag: 0 for the counts and 1 for the hot list. The activity also handles its own clicks,
 * choosing the target screen by view id.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopHotAdapter;
import com.bramerex.xiannuhenmang.model.ShopHotBean;
import com.bramerex.xiannuhenmang.model.ShopUserNormBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class ShopSellActivity extends BaseAppCompatActivity implements View.OnClickListener{
     private LinearLayout mLinerGoHot;//到热销排行
     private LinearLayout mLinSell;//发布寄卖信息
    private RelativeLayout mRelatAdd;//咨询添加货品
    private RelativeLayout mRlSale;//一口价订单管理
    private TitleBar mTitle;//返回标题
    private ImageView mImgHead;//头像
    private TextView mTvName;//名字
    private TextView mTvWait;//待受理数量
    private TextView mTvDeliver;//待发货
    private TextView mTvTransaction;//交易成功数量
    private TextView mTvFail;//交易失败数量
    private TextView mTvNumber;//在售数量
    private RecyclerView mRecycler;//热销排行
    /**
     * Feeds the horizontal hot-sales list; it is created in initAdapter and refilled on each
     * successful flag-1 reply.
     */
    private ShopHotAdapter mShopHotAdapter;
    @Override
    protected void initView() {
        // Views are looked up by id through the base class; initData writes into these fields, so
        // they must be bound first.
        mImgHead = (ImageView) get(R.id.img_head);
        mTvName = (TextView) get(R.id.tv_name);
        mTvWait = (TextView) get(R.id.tv_wait);
        mTvDeliver = (TextView) get(R.id.tv_deliver);
        mTvTransaction = (TextView) get(R.id.tv_transaction);
        mTvFail = (TextView) get(R.id.tv_fail);
        mTvNumber = (TextView) get(R.id.tv_number);
        mRecycler = (RecyclerView) get(R.id.recycler);
        mLinerGoHot = (LinearLayout) get(R.id.liner_go_hot);
        // Every tile uses this activity as its listener, and onClick tells them apart by view id.
        mLinerGoHot.setOnClickListener(this);
        mLinSell = (LinearLayout) get(R.id.lin_sell);
        mLinSell.setOnClickListener(this);
        mRelatAdd = (RelativeLayout) get(R.id.relat_add);
        mRelatAdd.setOnClickListener(this);
        mRlSale = (RelativeLayout) get(R.id.rl_sale);
        mRlSale.setOnClickListener(this);
        mTitle = (TitleBar) get(R.id.title);
    }

    @Override
    protected void initData() {
        // The avatar URL is read from the "userdata" preferences under "headImg", defaulting to an
        // empty string; CircleCrop shows it as a circle with a cross-fade.
        Glide.with(this).load(SPUtil.getString(this, "userdata", "headImg", ""))
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mImgHead);
        mTvName.setText(SPUtil.getString(this,"userdata","nickname",""));
        // Both requests go out here, and their replies come back through success tagged with flag
        // 0 or 1.
        request();
        initAdapter();
        // Only the left (back) button acts, closing the screen; title and right clicks are
        // ignored.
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

    private void initAdapter() {
        mShopHotAdapter = new ShopHotAdapter(this);
        // reverseLayout is false, so items run left to right.
        mRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));//设置为横向滑动
        mRecycler.setAdapter(mShopHotAdapter);
    }

    private void request() {
        //销售买家数量
        Map<String,String>map = new HashMap<>();
        map.put("sign","sign");
        map.put("userId",SPUtil.getString(this,"userdata","userId",""));
        // Request id 0 sends the reply to the counts branch in success; the userId comes from the
        // same "userdata" preferences.
        net(false,false).get(0,"/usernorm/mySellPage",map);
        //热销排行
        Map<String,String>map1 = new HashMap<>();
        map1.put("sign","sign");
        // Only the first page of up to ten items is requested.
        map1.put("pageNo","1");
        map1.put("pageSize","10");
        // Request id 1 sends the reply to the hot-list branch in success.
        net(false,false).get(1,"/goods/getHotNoSell",map1);
    }

    @Override
    public void success(int flag, String json) {
        super.success(flag, json);
        if (flag==0){
            Gson gson = new Gson();
            ShopUserNormBean shopSellBean = gson.fromJson(json, ShopUserNormBean.class);
            // Counts are shown only for code 200; any other code leaves the views unchanged and
            // shows no message, unlike the hot-list branch.
            if (shopSellBean.getCode() == 200) {
                // Appending "" turns each value into a String, so setText shows it as text.
                mTvWait.setText(shopSellBean.getData().getWait()+"");
                mTvDeliver.setText(shopSellBean.getData().getShipped()+"");
                mTvTransaction.setText(shopSellBean.getData().getSeccess()+"");
                mTvFail.setText(shopSellBean.getData().getFail()+"");
                mTvNumber.setText(shopSellBean.getData().getSellSize()+"");
            }
        } else if (flag==1){
            Gson gson = new Gson();
            ShopHotBean shopHotBean = gson.fromJson(json, ShopHotBean.class);
            if (shopHotBean.getCode() == 200) {
                // A 200 reply with null data shows a no-data toast and keeps the current list; a
                // non-200 reply toasts the server's message instead.
                if (shopHotBean.getData()!=null){
                    mShopHotAdapter.setList(shopHotBean.getData());
                    // setList swaps in the new data, so the whole list is redrawn.
                    mShopHotAdapter.notifyDataSetChanged();
                }else{
                    toast("现在没有数据哦！");
                }
            }else{
                toast(shopHotBean.getMsg());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Any id not listed falls through and does nothing.
        switch (v.getId()){
            case R.id.liner_go_hot:
                startActivity(new Intent(this,ShopGoHotActivity.class));//到热销排行
                break;
            case R.id.lin_sell://发布寄卖信息
                startActivity(new Intent(this,ShopNewSaleActivity.class));
                break;
            case R.id.relat_add://咨询添加货品
                startActivity(new Intent(this,ShopFeedBackActvity.class));
                break;
            case R.id.rl_sale://寄卖记录
                startActivity(new Intent(this,ShopOneSaleActivity.class));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that holds the views initView looks up.
        return R.layout.activity_sell;
    }
}
