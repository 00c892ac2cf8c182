/*
 * Lists goods from the /goods/list endpoint in a two-column grid, ten per page, for a type id, a
 * keyword, a brand id or a keyword together with one of these, all taken from the launching
 * intent. Which of those values are non-null picks one of four request builders. The same if-else
 * chain runs on first load, load more, pull to refresh and each sort tap, so page, SORTTYPE,
 * keyWord, brandId and mTypeId together decide every query. Answers come back through success or
 * fail under id 0 or 1, and each page is appended to shoplist, which the adapter shows.
 */
package com.bramerex.xiannuhenmang.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopClassifyAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopDialogClassifyAdapter;
import com.bramerex.xiannuhenmang.dialog.ScreenDialog;
import com.bramerex.xiannuhenmang.model.ShopClassifyBean;
import com.bramerex.xiannuhenmang.model.ShopPinPaiBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopClassifyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private SmartRefreshLayout mSwipeRefreshView;
    private RecyclerView mRecycler;
    /**
     * Page number sent as pageNo, starting at 1; load more adds one, while refresh, every sort
     * button and a confirmed filter set it back to 1, and fail takes one off a page above 1.
     */
    private int page = 1;
    /**
     * Price direction toggle: true means the next price tap sorts with 3 and a down arrow, false
     * with 4 and an up arrow; each tap of the screen button flips it as well.
     */
    boolean flog = true;
    private TextView mEdContent;
    private ShopClassifyAdapter mShopClassifyAdapter;
    private ShopClassifyBean mShopClassifyBean;
    private RadioButton mRbSales;
    private RadioButton mRbNew;
    private RadioButton mRbPrice;
    private RadioButton mRbSynthesize;
    private RadioButton mRbScreen;
    private ImageView mReturnImage;
    /**
     * Sent as the sort parameter: 0 at start and for the synthesize button, 1 for new, 2 for
     * sales, and 3 or 4 for alternate price taps.
     */
    int SORTTYPE;
    private RelativeLayout mLayoutNothing;
    private RadioGroup mRg;
    /**
     * mTypeId, keyWord and brandId come from the intent, and the last two also from the filter
     * dialog; which of them are non-null chooses the request builder.
     */
    private String mTypeId;
    private String keyWord;
    private String brandId;
    /**
     * Goods of every page loaded so far; it is cleared before the page-1 requests sent by refresh,
     * the sort buttons and the filter dialog, so a new query does not append to the old results.
     */
    private List<ShopClassifyBean.DataBean.ListBean> shoplist = new ArrayList<>();

    private Dialog dialog;
    private View inflate;
    List<ShopPinPaiBean.DataBean> mPinPaiList = new ArrayList<>();
    private ShopDialogClassifyAdapter mShopDialogClassifyAdapter;

    @Override
    protected void initView() {
        mSwipeRefreshView = get(R.id.swiperefresha);
        mRecycler = get(R.id.recycler);
        mEdContent = get(R.id.ed_content);
        mRbSales = get(R.id.rb_sales);
        mRbSales.setOnClickListener(this);
        mRbNew = get(R.id.rb_new);
        mRbNew.setOnClickListener(this);
        mRbPrice = get(R.id.rb_price);
        mRbPrice.setOnClickListener(this);
        mRbSynthesize = get(R.id.rb_synthesize);
        mRbSynthesize.setOnClickListener(this);
        mRbScreen = get(R.id.rb_screen);
        mRbScreen.setOnClickListener(this);
        mRg = get(R.id.rg_classify_group);
        mLayoutNothing = get(R.id.layout_nothing);
        mReturnImage = get(R.id.return_image);
        mReturnImage.setOnClickListener(this);


        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 15 by 15
        // pixels first; without bounds the arrow would draw at zero size.
        Drawable drawable = getResources().getDrawable(R.mipmap.weixuanzhongjiantou_xia);
        drawable.setBounds(0, 0, 15, 15);
        mRbScreen.setCompoundDrawables(null, null, drawable, null);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
        // Any of the three extras may be absent; with none of them set no request is made at all.
        mTypeId = getIntent().getStringExtra("typeId");
        Log.d("typeId", "initData: " + mTypeId);
        keyWord = getIntent().getStringExtra("keyWord");
        brandId = getIntent().getStringExtra("brandId");
        Log.d("keyWord", "initData: " + brandId);
        // Only a keyword is written into the search text; a type or brand query leaves the text as
        // the layout set it.
        if (keyWord != null) {
            mEdContent.setText(keyWord);
        }
        // keyWord together with typeId goes to keywordrequest(), which reports back as type 0.
        if (keyWord != null && mTypeId != null) {
            keywordrequest();
        } else if (keyWord != null) {
            keywordrRequest();
        } else if (brandId != null) {
            request();
        } else if (mTypeId != null) {
            shopRequest();
        }


        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load more asks for the next page of the same query; for example, after pages 1
                // and 2 page becomes 3, the chosen builder sends pageNo=3, and success appends
                // those items to shoplist.
                page += 1;
                if (keyWord != null && mTypeId != null) {
                    keywordrequest();
                } else if (keyWord != null) {
                    keywordrRequest();
                } else if (brandId != null) {
                    request();
                } else if (mTypeId != null) {
                    shopRequest();
                }

                // The load spinner is stopped right away rather than when the answer arrives;
                // success and fail also stop it through finishRefreLoad.
                mSwipeRefreshView.finishLoadmore();
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh empties the list and reloads from page 1 with the current sort and
                // query.
                shoplist.clear();
                page = 1;
                if (keyWord != null && mTypeId != null) {
                    keywordrequest();
                } else if (keyWord != null) {
                    keywordrRequest();
                } else if (brandId != null) {
                    request();
                } else if (mTypeId != null) {
                    shopRequest();
                }

            }
        });
        // Tapping the search text closes this screen instead of editing the text.
        mEdContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Two-column grid; success fills this adapter through setData with the whole of shoplist.
        mShopClassifyAdapter = new ShopClassifyAdapter(this);
        mRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mRecycler.setAdapter(mShopClassifyAdapter);
    }

    /**
     * Type-only query, answered under id 1, ten items per page, sending the current page and
     * SORTTYPE.
     */
    public void shopRequest() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sign", "1");
        hashMap.put("typeId", mTypeId);
        hashMap.put("pageNo", page + "");
        hashMap.put("pageSize", "10");
        hashMap.put("sort", String.valueOf(SORTTYPE));
        Log.d("choeuoauoau", "shopRequest: " + hashMap);
        net(true, false).get(1, "/goods/list", hashMap);
    }

    /**
     * Keyword-only query with the same paging and sorting as shopRequest, also answered under id
     * 1.
     */
    public void keywordrRequest() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sign", "1");
        hashMap.put("keyWord", keyWord);
        hashMap.put("pageNo", page + "");
        hashMap.put("pageSize", "10");
        hashMap.put("sort", String.valueOf(SORTTYPE));
        Log.d("choeuoauoau", "shopRequest: " + hashMap);
        net(true, false).get(1, "/goods/list", hashMap);
    }

    /**
     * Brand-only query answered under id 0, so its first page goes into the existing adapter
     * rather than a new one.
     */
    private void request() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sign", "1");
        hashMap.put("brandId", brandId);
        hashMap.put("pageNo", page + "");
        hashMap.put("pageSize", "10");
        hashMap.put("sort", String.valueOf(SORTTYPE));
        net(true, false).get(0, "/goods/list", hashMap);
    }

    /**
     * Keyword with brand or type query, request id 0; the one not set is null and left out.
     */
    private void keywordrequest() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sign", "1");
        hashMap.put("brandId", brandId);
        hashMap.put("typeId", mTypeId);
        hashMap.put("keyWord", keyWord);
        hashMap.put("pageNo", page + "");
        hashMap.put("pageSize", "10");
        hashMap.put("sort", String.valueOf(SORTTYPE));
        net(true, false).get(0, "/goods/list", hashMap);
    }

    @Override
    public void success(int type, String response) {
        super.success(type, response);
        if (type == 0) {
            mShopClassifyBean = new Gson().fromJson(response, ShopClassifyBean.class);
            if (mShopClassifyBean.getCode() == 200) {
                // A non-empty page hides the empty view, appends to shoplist and hands the whole
                // list to the adapter.
                if (mShopClassifyBean.getData().getList().size() > 0) {
                    mLayoutNothing.setVisibility(View.GONE);
                    shoplist.addAll(mShopClassifyBean.getData().getList());
                    mShopClassifyAdapter.setData(shoplist);
                    mShopClassifyAdapter.notifyDataSetChanged();
                } else if (page == 1 && mShopClassifyBean.getData().getList().size() == 0) {
                    mLayoutNothing.setVisibility(View.VISIBLE);
                } else if (page > 1 && mShopClassifyBean.getData().getList().size() == 0) {
                    toast("没有更多了");
                }
            } else {
                // A code other than 200 shows the empty view and a toast of errorCode joined to
                // msg.
                mLayoutNothing.setVisibility(View.VISIBLE);
                toast(mShopClassifyBean.getErrorCode() + mShopClassifyBean.getMsg());
            }
        } else if (type == 1) {
            ShopClassifyBean ClassifyBean = new Gson().fromJson(response, ShopClassifyBean.class);
            if (ClassifyBean.getCode() == 200) {
                if (ClassifyBean.getData().getList().size() > 0) {
                    mLayoutNothing.setVisibility(View.GONE);
                    shoplist.addAll(ClassifyBean.getData().getList());
                    // A first page installs a new adapter and layout manager, back at the top;
                    // later pages keep them, so the list stays where it was.
                    if (page == 1) {
                        mShopClassifyAdapter = new ShopClassifyAdapter(this);
                        mRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                        mRecycler.setAdapter(mShopClassifyAdapter);
                    }
                    mShopClassifyAdapter.setData(shoplist);
                    mShopClassifyAdapter.notifyDataSetChanged();
                } else if (page == 1 && ClassifyBean.getData().getList().size() == 0) {
                    mLayoutNothing.setVisibility(View.VISIBLE);
                } else if (page > 1 && ClassifyBean.getData().getList().size() == 0) {
                    toast("没有更多了");
                }
            } else {
                mLayoutNothing.setVisibility(View.VISIBLE);
                toast(ClassifyBean.getErrorCode() + ClassifyBean.getMsg());
            }
        }
        finishRefreLoad(mSwipeRefreshView);
    }

    @Override
    public void fail(int type, String message) {
        super.fail(type, message);
        // A failed later page is asked for again by the next load more.
        if (page > 1) {
            page--;
        }
        // Only id 0 failures show the message; id 1 failures only roll the page back and stop the
        // spinners.
        if (type == 0) {
            toast(message);
        }
        finishRefreLoad(mSwipeRefreshView);
    }

    /**
     * Stops both the refresh and the load-more animation, because the same answer handler serves
     * both gestures.
     */
    public void finishRefreLoad(SmartRefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_classify;
    }

    @Override
    public void onClick(View v) {
        // Each sort button resets page to 1, empties the list, sets SORTTYPE and reruns the
        // current query; the screen button opens the filter dialog instead, and the back image
        // finishes the activity.
        switch (v.getId()) {
            case R.id.rb_sales:
                page = 1;
                shoplist.clear();
                SORTTYPE = 2;
                if (keyWord != null && mTypeId != null) {
                    keywordrequest();
                } else if (keyWord != null) {
                    keywordrRequest();
                } else if (brandId != null) {
                    request();
                } else if (mTypeId != null) {
                    shopRequest();
                }
                break;
            case R.id.rb_new:
                page = 1;
                shoplist.clear();
                SORTTYPE = 1;
                if (keyWord != null && mTypeId != null) {
                    keywordrequest();
                } else if (keyWord != null) {
                    keywordrRequest();
                } else if (brandId != null) {
                    request();
                } else if (mTypeId != null) {
                    shopRequest();
                }
                break;
            case R.id.rb_price:
                page = 1;
                shoplist.clear();
                // Price taps alternate because flog flips on each one: the first sends sort 3 with
                // the down arrow, the next sends sort 4 with the up arrow, then 3 again.
                if (flog) {
                    SORTTYPE = 3;
                    Drawable drawable = getResources().getDrawable(R.mipmap.xuanzhongjiantou_xia);
                    drawable.setBounds(0, 0, 15, 15);
                    mRbPrice.setCompoundDrawables(null, null, drawable, null);
                    mRg.check(R.id.rb_price);
                    flog = !flog;
                    if (keyWord != null && mTypeId != null) {
                        keywordrequest();
                    } else if (keyWord != null) {
                        keywordrRequest();
                    } else if (brandId != null) {
                        request();
                    } else if (mTypeId != null) {
                        shopRequest();
                    }
                } else {
                    SORTTYPE = 4;
                    Drawable drawable = getResources().getDrawable(R.mipmap.xuanzhongjiantou_shang);
                    drawable.setBounds(0, 0, 15, 15);
                    mRbPrice.setCompoundDrawables(null, null, drawable, null);
                    mRg.check(R.id.rb_price);
                    mRg.check(R.id.rb_price);
                    flog = !flog;
                    if (keyWord != null && mTypeId != null) {
                        keywordrequest();
                    } else if (keyWord != null) {
                        keywordrRequest();
                    } else if (brandId != null) {
                        request();
                    } else if (mTypeId != null) {
                        shopRequest();
                    }
                }
                break;
            case R.id.rb_synthesize:
                page = 1;
                SORTTYPE = 0;
                shoplist.clear();
                if (keyWord != null && mTypeId != null) {
                    keywordrequest();
                } else if (keyWord != null) {
                    keywordrRequest();
                } else if (brandId != null) {
                    request();
                } else if (mTypeId != null) {
                    shopRequest();
                }
                break;
            case R.id.rb_screen:

                // The screen arrow switches between the selected and unselected down icon on each
                // tap.
                if (flog) {
                    flog = !flog;
                    Drawable drawable = getResources().getDrawable(R.mipmap.xuanzhongjiantou_xia);
                    drawable.setBounds(0, 0, 15, 15);
                    mRbScreen.setCompoundDrawables(null, null, drawable, null);

                } else {
                    flog = !flog;
                    Drawable drawable = getResources().getDrawable(R.mipmap.weixuanzhongjiantou_xia);
                    drawable.setBounds(0, 0, 15, 15);
                    mRbScreen.setCompoundDrawables(null, null, drawable, null);

                }
                // On confirm, the dialog's keyword and brand replace the current query, the type
                // id is dropped and page goes back to 1.
                new ScreenDialog(this, 1.6f, 5, new ScreenDialog.OnSureClickListener() {
                    @Override
                    public void getText(String dialogKeyWord, String dialogBrandId) {
                        page = 1;
                        mTypeId = null;
                        keyWord = dialogKeyWord;
                        brandId = dialogBrandId;
                        // With both values set, keywordrequest sends keyword and brand; with one
                        // set, the matching single query runs; with both null nothing is sent and
                        // shoplist is kept.
                        if (dialogKeyWord != null && dialogBrandId != null) {
                            shoplist.clear();
                            keywordrequest();
                        } else if (dialogBrandId == null && dialogKeyWord != null) {
                            keyWord = dialogKeyWord;
                            shoplist.clear();
                            keywordrRequest();
                        } else if (dialogKeyWord == null && dialogBrandId != null) {
                            brandId = dialogBrandId;
                            shoplist.clear();
                            request();
                        }
                        Log.d("oowwwwwwwwwww", "getText: " + dialogKeyWord + "=====" + dialogBrandId);
                    }
                }).show();

                break;
            case R.id.return_image:
                finish();
                break;
        }
    }

    /**
     * Builds a drawer dialog on the right from dialog_shop_classify_screen: full height, as wide
     * as its content, not closed by a touch outside, listing mPinPaiList in a two-column grid.
     */
    public void showRightDialog(Context c) {
        // 1、使用Dialog、设置style
        inflate = LayoutInflater.from(c).inflate(R.layout.dialog_shop_classify_screen, null);
        dialog = new Dialog(c, R.style.DialogRight);
        // 2、设置布局
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.RIGHT;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(attributes);

        RecyclerView recyclerView = dialog.findViewById(R.id.recycler);
        mShopDialogClassifyAdapter = new ShopDialogClassifyAdapter(this, mPinPaiList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mShopDialogClassifyAdapter);

        dialog.show();

    }

    /**
     * Dismisses the drawer and drops the reference, so a second call does nothing.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
