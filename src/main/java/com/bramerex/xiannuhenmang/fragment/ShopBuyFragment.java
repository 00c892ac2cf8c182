/*
 * Builds the shop's buy screen: a main image banner, an ad banner, a five-column category grid, a
 * two-column goods grid under a pull-to-refresh layout, and a cart badge. All data comes from
 * requests sent through the base class's net(...).get with an integer tag (0 banners, 1
 * categories, 2 goods, 3 cart list, 4 version check). success and fail dispatch on that tag, and
 * success also ends the refresh and load-more indicators. initView must run before initData, which
 * fires the first requests and then wires the adapters and listeners. onResume refreshes the cart
 * badge each time the screen comes back.
 */
package com.bramerex.xiannuhenmang.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.wd.baselibrary.base.BaseFragment;
import com.abner.ming.base.utils.WebUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopCarActivity;
import com.bramerex.xiannuhenmang.activity.ShopLognActivity;
import com.bramerex.xiannuhenmang.activity.ShopNewStartActivity;
import com.bramerex.xiannuhenmang.activity.ShopSearchActivity;
import com.bramerex.xiannuhenmang.adapter.ShopClassifyAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopTypeAdapter;
import com.bramerex.xiannuhenmang.dialog.ShowDialogUpData;
import com.bramerex.xiannuhenmang.model.ShopBannerBean;
import com.bramerex.xiannuhenmang.model.ShopCarListBean;
import com.bramerex.xiannuhenmang.model.ShopClassifyBean;
import com.bramerex.xiannuhenmang.model.ShopTypeBean;
import com.bramerex.xiannuhenmang.model.ShopUpdataAppBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.bramerex.xiannuhenmang.view.SuspensionWindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vondear.rxtool.RxAppTool;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 购买
 */

public class ShopBuyFragment extends BaseFragment {
    private TextView mTvContentSy;
    private Banner mBanner;
    /**
     * URLs of type-0 banner items, rebuilt from scratch on each banner response and handed to the
     * main banner.
     */
    List<String> bannerlist = new ArrayList<>();
    private ShopBannerBean mBannerBean;
    private Banner mAdvertisingBanner;
    /**
     * URLs of type-1 banner items, rebuilt the same way for the advertising banner.
     */
    List<String> mAdvertisingBannerlist = new ArrayList<>();
    private RecyclerView mRvShopType;
    private ShopTypeAdapter mShopTypeAdapter;
    private RecyclerView mRecycler;
    /**
     * Starts at 1 and is only ever set back to 1, so request() always asks for the first page and
     * the goods handler always takes its page-one branch.
     */
    private int page = 1;
    /**
     * Page size used only by load-more: it grows by ten per pull and is never reset, while
     * request() sends a fixed 10.
     */
    private int pagesize = 10;
    private List<ShopClassifyBean.DataBean.ListBean> shoplist = new ArrayList<>();
    private ShopClassifyAdapter mShopClassifyAdapter;
    private SmartRefreshLayout mSwipeRefreshView;
    private boolean canLoadMore = false;
    private RelativeLayout mRelatSy;
    private TextView mTvNumber;
    private RelativeLayout mRl;
    /**
     * Type of the last banner item examined in BannerList; BannerView receives it as a parameter.
     */
    private int type;
    /**
     * Set by getMipmapToUri and read by the category handler, so that call has to come first.
     */
    private Uri uri;
    private ImageView mImageCar;
    private GifImageView mImGif;
    /**
     * Floating entry view; it is created only in the first-time-user branch of initData.
     */
    SuspensionWindowUtil windowUtil;
    @Override
    protected void initView(View view) {

        mTvContentSy = get(R.id.tv_content_sy);
        mBanner = get(R.id.banner);
        mAdvertisingBanner = get(R.id.advertising_banner);
        mRvShopType = get(R.id.rv_shop_type);
        mRecycler = get(R.id.recycler);
        mSwipeRefreshView = get(R.id.swiperefresha);
        mRelatSy = get(R.id.relat_sy);
        mImageCar = get(R.id.img_car);
        mTvNumber = get(R.id.tv_number);
        mRl = get(R.id.rl);
        // Turns off nested scrolling for the goods grid, so its drags are not shared with
        // scrolling parents.
        mRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried again on every resume, so the badge is current after coming back from another
        // screen.
        carNumBer();

        Log.d("iiiiwunnjjjjj", "initView: "+SPUtil.getString(getContext(), "userdata", "firstuser", "")+"===");
    }

    @Override
    protected void initData() {
        // The floating entry is shown when the stored firstuser flag is "1" or not set at all; any
        // other stored value takes the hide branch.
        if (SPUtil.getString(getContext(), "userdata", "firstuser", "").equals("1")||
                SPUtil.getString(getContext(), "userdata", "firstuser", "").isEmpty()){
            windowUtil=new SuspensionWindowUtil(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored userId means no one is logged in, so the tap leads to the
                    // login screen first.
                    if (SPUtil.getString(getContext(),"userdata","userId","").isEmpty()){
                        startActivity(new Intent(getContext(), ShopLognActivity.class));
                    }else {
                        startActivity(new Intent(getContext(), ShopNewStartActivity.class));
                    }
                }
            });
            windowUtil.showSuspensionView();
        }else {

            // windowUtil is only created in the branch above, so on a fresh fragment there is
            // nothing to hide.
            if (windowUtil!=null){
                windowUtil.hideSuspensionView();
            }

        }
        // Fires tags 0 to 2; the version check follows as tag 4.
        request();
        //版本更新接口
        updataApp();
        mShopTypeAdapter = new ShopTypeAdapter(getContext());
        // Five columns, so a full page of ten categories fills two rows with index 9 in the last
        // cell.
        mRvShopType.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRvShopType.setAdapter(mShopTypeAdapter);

        mShopClassifyAdapter = new ShopClassifyAdapter(getContext());
        mRecycler.setHasFixedSize(true);

        mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ( (SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycler.setAdapter(mShopClassifyAdapter);
        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more does not fetch a next page: it asks for page 1 again with a larger
                // size, so the whole list is replaced. E.g. the first pull asks pageSize 20, the
                // second 30; after a refresh the size stays at 30, so the next pull asks 40.
                pagesize = pagesize + 10;
                Log.d("wiiuuuuuu", "onLoadmore: +" + pagesize);
                Map map = new HashMap();
                map.put("sign", "sign");
                map.put("pageNo", "1");
                map.put("pageSize", pagesize + "");
                net(true,true).get(2, "/goods/list",map);
            }

        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads banners, categories and the first ten goods together; the pagesize used
                // by load-more is left as it is.
                page = 1;
                request();
            }
        });
        mRelatSy.setOnClickListener(new View.OnClickListener() {//搜索
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ShopSearchActivity.class));
            }
        });
        mImageCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart needs a logged-in user; without a stored userId the login screen opens
                // instead.
                if (SPUtil.getString(getContext(),"userdata","userId","").isEmpty()){
                    startActivity(new Intent(getContext(), ShopLognActivity.class));
                }else {
                    startActivity(new Intent(getContext(), ShopCarActivity.class));
                }

            }
        });
    }

    /**
     * Sends three independent requests whose answers arrive in success under tags 0, 1 and 2, in
     * whatever order they come back.
     */
    private void request() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        // Banners for both carousels come from this one list; BannerList splits them by item type.
        net(true,false).get(0, "/img/list", map);
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("sign", "sign");
        map1.put("pageNo", "" + page);
        // Fixed size of 10. The category handler puts "全部" at index 9 when a full page of ten
        // categories comes back.
        map1.put("pageSize", "10");
        net(true,false).get(1, "/type/list", map1);
        Map map2 = new HashMap();
        map2.put("sign", "sign");
        map2.put("pageNo", "" + page);
        map2.put("pageSize", "10");
        // Tag 2 shares its handler with load-more, which sends the same path with a larger
        // pageSize.
        net(true,false).get(2, "/goods/list", map2);
    }


    public void carNumBer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        // Sent even when the stored userId is empty; the handler only touches the badge when the
        // reply code is 200.
        map.put("userId", SPUtil.getString(getContext(), "userdata", "userId", ""));
        net(false,false).get(3, "/shopcar/myList", map);
    }

    public void updataApp() {
        Map map = new HashMap<>();
        map.put("sign", "sign");
        map.put("type", "1");
        // The installed version name; the reply's status says whether it is the latest.
        map.put("version", RxAppTool.getAppVersionName(getActivity()));
        Log.d("wowiqks", "carNumBer: " + map);
        net(false,false).get(4, "/vers/getVersion",map);
    }

    @Override
    public void success(int tag, String data) {
        super.success(tag, data);
        // Each tag parses its own bean with Gson and acts only on code 200; tags 0 to 2 show the
        // server's error code and message otherwise, and tag 3 leaves the badge as it is.
        if (tag == 0) {
            mBannerBean = new Gson().fromJson(data, ShopBannerBean.class);
            if (mBannerBean.getCode() == 200) {
                List<ShopBannerBean.DataBean> lists = mBannerBean.getData();
                BannerList(lists);

                Log.d("ksiiwimkkkq", "success: " + lists);
            } else {
                toast(mBannerBean.getErrorCode() + mBannerBean.getMsg());
            }
        } else if (tag == 1) {
            ShopTypeBean mShopTypeBean = new Gson().fromJson(data, ShopTypeBean.class);
            // Must run before index 9 is rewritten, since it fills the uri field read there.
            getMipmapToUri(R.mipmap.shouye_quanbu);
            if (mShopTypeBean.getCode() == 200) {
                // Replaces the tenth category (index 9) with a local "全部" icon and label; fewer
                // than ten are shown as they come.
                if (mShopTypeBean.getData().getList().size() > 9) {
                    mShopTypeBean.getData().getList().get(9).setUrl(uri.toString());
                    mShopTypeBean.getData().getList().get(9).setNames("全部");
                }
                mShopTypeAdapter.setList(mShopTypeBean.getData().getList());

            } else {
                toast(mShopTypeBean.getErrorCode() + mShopTypeBean.getMsg());
            }
        } else if (tag == 2) {
            ShopClassifyBean mShopClassifyBean = new Gson().fromJson(data, ShopClassifyBean.class);
            if (mShopClassifyBean.getCode() == 200) {
                // page is always 1 here, so shoplist is cleared on every goods response; the
                // adapter gets the response's list directly.
                if (page == 1) {
                    shoplist.clear();
                }
                mShopClassifyAdapter.setData(mShopClassifyBean.getData().getList());
                mShopClassifyAdapter.notifyDataSetChanged();

            } else {
                toast(mShopClassifyBean.getMsg() + mShopClassifyBean.getErrorCode());
            }
        } else if (tag == 3) {//查找购物车数量
            ShopCarListBean shopCarListBean = new Gson().fromJson(data, ShopCarListBean.class);
            if (shopCarListBean.getCode() == 200) {
                // The badge counts entries in the cart list, not item quantities: three entries
                // show "3", none hides it.
                if (shopCarListBean.getData().size() > 0) {

                    mTvNumber.setVisibility(View.VISIBLE);
                    mTvNumber.setText(shopCarListBean.getData().size() + "");
                } else {
                    mTvNumber.setVisibility(View.GONE);
                }

            }

        } else if (tag == 4) {
            ShopUpdataAppBean upDataApp = new Gson().fromJson(data, ShopUpdataAppBean.class);
            if (upDataApp.getData().isStatus()) {//true你的版本为最新版本 false 需要更新
                return;
            } else {//需要更新
                // Only an outdated version reaches here; the dialog gets the whole parsed bean to
                // show.
                ShowDialogUpData dialog = new ShowDialogUpData(getContext(), R.layout.dialog_show_updata, upDataApp);
                dialog.show();
            }
        }

        // Reached by tags 0 to 3 and an outdated tag 4; the up-to-date return above skips it.
        finishRefreLoad(mSwipeRefreshView);
    }

    private String getMipmapToUri(int mp) {
        Resources r = getResources();
        uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + r.getResourcePackageName(mp) + "/"
                + r.getResourceTypeName(mp) + "/"
                + r.getResourceEntryName(mp));
        return uri.toString();
    }

    /**
     * 结束刷新、加载
     */
    public void finishRefreLoad(SmartRefreshLayout mSwipeRefreshView) {
        // Both are ended because the caller does not track which gesture started the request.
        mSwipeRefreshView.finishRefresh();
        mSwipeRefreshView.finishLoadmore();
    }

    @Override
    public void fail(int tag, String msg) {
        super.fail(tag, msg);
        if (tag == 0) {
            toast(msg);
            Log.d("failrttot", "fail: " + msg);
        } else if (tag == 1) {
            toast(msg);
            Log.d("failrttot", "fail: " + msg);
        } else if (tag == 2) {
            toast(msg);
        }
        // Every failure toasts the message here and ends both indicators, whatever the tag; tags 0
        // to 2 have already shown it once above.
        toast(msg);
        finishRefreLoad(mSwipeRefreshView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shopbay_fragment;
    }

    /**
     * Each item goes to the main banner (type 0) or the ad banner (type 1); other types are
     * dropped. The banner is reconfigured and restarted after every added URL, so the last start
     * shows the full list.
     */
    private void BannerList(List<ShopBannerBean.DataBean> lists) {
        bannerlist.clear();
        mAdvertisingBannerlist.clear();
        for (int i = 0; i < lists.size(); i++) {
            type = lists.get(i).getType();

            if (type == 0) {
                bannerlist.add(lists.get(i).getUrl());
                mBanner.setImages(bannerlist);
                BannerView(mBanner, type);
            } else if (type == 1) {
                mAdvertisingBannerlist.add(lists.get(i).getUrl());
                mAdvertisingBanner.setImages(mAdvertisingBannerlist);
                BannerView(mAdvertisingBanner, type);
            }
        }

    }


    /**
     * Sets the indicator, Glide image loader, animation, 3-second auto-play and a click handler,
     * then starts the banner. Type 1 runs the setup twice; the second pass installs the click
     * handler that opens links.
     */
    public void BannerView(Banner mBanner, int type) {
        if (type == 1) {
            //设置banner样式
            mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
//设置图片加载器
            mBanner.setImageLoader(new ImageLoader() {

                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Glide.with(context).load((String) path).into(imageView);
                }
            });
            //设置轮播时间
            mBanner.setBannerAnimation(Transformer.Default);
            mBanner.setDelayTime(3000);
            mBanner.isAutoPlay(true);
//banner设置方法全部调用完毕时最后调用
            mBanner.setIndicatorGravity(BannerConfig.CENTER)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {

                        }
                    }).start();

        }
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
//设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load((String) path).into(imageView);

            }
        });
        //设置轮播时间
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setDelayTime(3000);
        mBanner.isAutoPlay(true);
//banner设置方法全部调用完毕时最后调用
        mBanner.setIndicatorGravity(BannerConfig.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The position counts within this banner only, so it picks the
                        // position-th item of this banner's type from the full response.
                        for (ShopBannerBean.DataBean item : mBannerBean.getData()) {
                            // position is decremented only on items of this banner's type. E.g.
                            // types [0, 1, 0] and a tap on main-banner position 1: item 0 turns
                            // position 1 into 0, item 1 is skipped, item 2 matches 0 and its tourl
                            // opens.
                            if (item.getType() == type && position-- == 0) {
                                IntentBanner(item.getTourl());
                                return;
                            }
                        }
                    }
                }).start();
    }

    /**
     * Only links containing "http" anywhere are opened in the web view; other targets are ignored.
     */
    private void IntentBanner(String tourl) {
        int position = tourl.indexOf("http");
        if (position != -1) {
            WebUtils.weburl(getContext(), tourl);
        }
    }
}
