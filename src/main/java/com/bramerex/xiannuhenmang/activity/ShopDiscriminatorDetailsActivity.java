/*
 * Shows one discriminator's profile and a paged two-column grid of their discern records. The
 * discriminatorId extra from the starting Intent drives the two GETs that request always sends
 * together. Request id 0 fetches the profile (avatar, name, details), and id 1 fetches page `page`
 * of the records, ten per page. success routes each reply by id: it fills the header, or it adds
 * records to listBeanXES and switches between the grid and an empty-state layout. fail toasts the
 * error. Both callbacks close the refresh and load-more indicators. Refresh sets page back to 1,
 * so the next id-1 reply clears the gathered records before adding new ones.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopLatelyIdentifyAdapter;
import com.bramerex.xiannuhenmang.dialog.ShareDialog;
import com.bramerex.xiannuhenmang.model.ShopDiscernListBean;
import com.bramerex.xiannuhenmang.model.ShopDiscriminatorBuyIdBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDiscriminatorDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView imgReturn;
    private ImageView mImgShare;
    private ImageView mImgHead;
    private TextView mTvName;
    private TextView mTvContent;
    private RecyclerView mRecycler;
    private SmartRefreshLayout mSwipeRefreshView;
    private CardView mCardPush;
    private ShopLatelyIdentifyAdapter mShopLatelyIdentifyAdapter;
    /**
     * Sent as pageNo. A value of 1 also tells success to drop the records gathered so far.
     */
    private int page=1;
    /**
     * Read from the "discriminatorId" extra and sent as both id and discriminatorId. It is null if
     * the extra is absent.
     */
    private String discriminatorId;
    RelativeLayout mBageImage;
    /**
     * Empty-state layout, shown in place of the recycler when there are no records or the list
     * request fails.
     */
    RelativeLayout mNothing;
    /**
     * Records gathered over every page since the last reset. The adapter is handed this same list,
     * so it grows with each load-more reply.
     */
    List<ShopDiscernListBean.DataBean.ListBeanX> listBeanXES = new ArrayList<>();
    @Override
    protected void initData() {

        // Must be read before request, since both queries carry it.
        discriminatorId= getIntent().getStringExtra("discriminatorId");
        Log.d("kkllslls", "initData: "+ discriminatorId);
        request();
        initAdapter();
        mSwipeRefreshView.setEnableRefresh(true);//是否启用刷新功能（下啦刷新）
        mSwipeRefreshView.setEnableLoadmore(true);//是否启用加载功能（上啦加载）
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;//页码数+1
                request();
                // Closed right after sending. success and fail also close it when a reply arrives.
                mSwipeRefreshView.finishLoadmore();//加载完成。
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;//页码重置为1.
                // Both the profile and the first page are fetched again, because request always
                // sends the two queries.
                request();
            }
        });
    }
    private void initAdapter() {
        mShopLatelyIdentifyAdapter = new ShopLatelyIdentifyAdapter(this);
        mRecycler.setLayoutManager(new GridLayoutManager(this, 2));//设置布局管理器
        mRecycler.setAdapter(mShopLatelyIdentifyAdapter);
    }
    private void request() {
        Map<String, String> params = new HashMap<>();
        params.put("sign","sign");
        params.put("id",discriminatorId);
        // Id 0 marks the profile reply in success and fail.
        net(true, true).get(0, "/discriminator/getById", params);
        Map<String, String> params2 = new HashMap<>();
        params2.put("sign","sign");
        params2.put("discriminatorId",discriminatorId);
        // page is read when request runs, so load-more raises it first. For example, after two
        // load-mores pageNo is "3" with pageSize "10", which asks for the third page of ten.
        params2.put("pageNo",String.valueOf(page));
        params2.put("pageSize","10");
        net(true, true).get(1, "/discern/list", params2);

    }

    @Override
    protected void initView() {
        imgReturn = (ImageView)get(R.id.img_return);
        imgReturn.setOnClickListener(this);
        mImgShare = (ImageView) get(R.id.img_share);
        mImgShare.setOnClickListener(this);
        mImgHead = (ImageView) get(R.id.img_head);
        mTvName = (TextView) get(R.id.tv_name);
        mTvContent = (TextView) get(R.id.tv_content);
        mRecycler = (RecyclerView) get(R.id.recycler);
        mSwipeRefreshView = (SmartRefreshLayout)get(R.id.swiperefresha);
        mCardPush = (CardView) get(R.id.card_push);
        mCardPush.setOnClickListener(this);
        mBageImage = (RelativeLayout) get(R.id.bageimage);
        mNothing = (RelativeLayout) get(R.id.layout_nothing);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discriminator_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_return:
                finish();
                break;
            case R.id.card_push:
                // The push card opens ShopChooseBrandActivity on top of this screen.
                startActivity(new Intent(this,ShopChooseBrandActivity.class));
                break;
            case R.id.img_share:
                new ShareDialog(this);
                break;
        }
    }
    @Override
    public void success(int requestId, String response) {
        super.success(requestId, response);
        if (requestId == 0) {
            Gson gson = new Gson();
            ShopDiscriminatorBuyIdBean shopDiscriminatorBuyIdBean = gson.fromJson(response, ShopDiscriminatorBuyIdBean.class);
            if (shopDiscriminatorBuyIdBean.getCode() == 200) {
                ShopDiscriminatorBuyIdBean.DataBean responseData = shopDiscriminatorBuyIdBean.getData();
                // The avatar is loaded with a cross-fade and cropped to a circle.
                Glide.with(this).load(responseData.getHeadImg()).
                        transition(DrawableTransitionOptions.withCrossFade()).
                        apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImgHead);
                mTvName.setText(responseData.getNames());
                // Appending "" turns the value into a String, so a null details value is shown as
                // the text "null".
                mTvContent.setText(responseData.getDetails() + "");
            }
            else {
                // A non-200 profile reply only toasts the server message and leaves the header as
                // it was.
                toast(shopDiscriminatorBuyIdBean.getMsg());
            }
        }
        else if (requestId == 1){
            Gson gson = new Gson();
            ShopDiscernListBean shopDiscernListBean = gson.fromJson(response, ShopDiscernListBean.class);
            // Clearing depends only on page. On page 1 the old records are dropped even when the
            // reply's code is not 200.
            if (page ==1){
                listBeanXES.clear();
            }
            if (shopDiscernListBean.getCode() == 200) {
                List<ShopDiscernListBean.DataBean.ListBeanX> list = shopDiscernListBean.getData().getList();


                // Each reply's records are appended after those already gathered.
                listBeanXES.addAll(list);
                // The size counts every page since the last reset, so the empty state appears only
                // when no page since then added a record.
                if (listBeanXES.size()>0){
                    mNothing.setVisibility(View.GONE);//隐藏
                    mRecycler.setVisibility(View.VISIBLE);//显示
                    mShopLatelyIdentifyAdapter.setList(listBeanXES);
                    // The adapter already holds this list object, so notifyDataSetChanged is what
                    // makes it redraw the appended rows.
                    mShopLatelyIdentifyAdapter.notifyDataSetChanged();

                }else {
                    toast("没有更多了!");
                    mNothing.setVisibility(View.VISIBLE);//显示
                    mRecycler.setVisibility(View.GONE);//隐藏

                }


            }else{
                mNothing.setVisibility(View.VISIBLE);//显示
                mRecycler.setVisibility(View.GONE);//隐藏
                // The message and error code are joined with no separator between them.
                toast(shopDiscernListBean.getMsg()+shopDiscernListBean.getErrorCode());
            }
        }
        // Every reply closes the indicators, the profile reply included, so whichever of the two
        // replies arrives first ends the refresh animation.
        finishRefreLoad(mSwipeRefreshView);
    }
    @Override
    public void fail(int requestId, String response) {
        super.fail(requestId, response);
        // Both ids toast the raw response text. Any other id only closes the indicators.
        if (requestId == 0)
            toast(response);
        else if (requestId == 1)
            toast(response);

        finishRefreLoad(mSwipeRefreshView);
    }
    public void finishRefreLoad(SmartRefreshLayout mSwipeRefreshView){
        mSwipeRefreshView.finishRefresh();//加载完成.
        mSwipeRefreshView.finishLoadmore();//加载完成。
    }
}
