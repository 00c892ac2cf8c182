/*
 * Shows one shop order's details. It reads the order fields and two status codes from the
 * launching Intent, fills the header views, and sends up to three requests. Their replies come
 * back through success() keyed by request type: 1 for recommended goods, 2 for bill orders, 3 for
 * express tracking. A "logistics" extra selects the single-product layout keyed by "ordersId";
 * otherwise the multi-order list keyed by "orderId" is used, with a recommended-goods grid.
 * initData reads view fields that initView assigns, and pull-to-refresh re-sends only the bill
 * request.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.LogisticsAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopBillOrderAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopLikeAdapter;
import com.bramerex.xiannuhenmang.model.LogisticsJson;
import com.bramerex.xiannuhenmang.model.ShopBillOrderBean;
import com.bramerex.xiannuhenmang.model.ShopLikeBean;
import com.bramerex.xiannuhenmang.model.ShopOrderDetailsBean;
import com.bramerex.xiannuhenmang.utils.CopyTextUtils;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;

/**
 * 订单详情
 */
public class ShopOrderDetailsActivity extends BaseAppCompatActivity {


    private TitleBar mTitle;
    private TextView mTvTips;
    private TextView mTvTip;
    private TextView mTvOrderName;
    private TextView mTvOrderAddress;
    private TextView mTvTotal;
    private TextView mTvNumber;
    private TextView mTvCopy;
    private TextView mTvTime;
    private SmartRefreshLayout mSwipeRefreshView;
    private RecyclerView mRecyclerLike;
    /**
     * Accumulates recommended goods across reply pages; it is cleared only when page equals 1,
     * otherwise each reply is appended, and the whole list is handed to mShopLikeAdapter.
     */
    List<ShopLikeBean.DataBean.ListBean> mlikelist = new ArrayList<>();
    private ShopLikeAdapter mShopLikeAdapter;
    /**
     * Sent as pageNo by likeRequest and compared with 1 in the type-1 reply; it stays at its
     * default 0 here, so the request sends pageNo "0".
     */
    private int page;
    private RecyclerView mRecycler;
    private ShopBillOrderAdapter mBillOrderAdapter;
    private ImageView mImgShop;
    private TextView mTvContent;
    private TextView mTvPrice;
    private TextView mTvNew;
    /**
     * Single-product block, shown only when the "logistics" extra is present; mRecycler, the
     * multi-order list, is shown in the other case, so exactly one of the two is visible.
     */
    private LinearLayout mLinShop;
    private RecyclerView mLiuRecycler;
    /**
     * Tracking section, made visible for the shipping-related status codes; the type-3 reply fills
     * mLiuRecycler.
     */
    private LinearLayout mLogistics;
    /**
     * Shown for status "0" alongside the pay button, and hidden for most statusnew values.
     */
    private RelativeLayout mService;
    private TextView mTvMoeney;
    private String normsId;
    /**
     * Only read when status is null; status takes precedence whenever both extras are present.
     */
    private String statusnew;
    private String status;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        // Every view field is assigned here, and initData reads these fields, so this lookup must
        // have run first.
        mTitle = (TitleBar) get(R.id.title);
        // Only the left button acts, closing the screen; title and right clicks do nothing.
        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                //返回
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
            }
        });
        mTvTips = (TextView) get(R.id.tv_tips);
        mTvTip = (TextView) get(R.id.tv_tip);
        mTvOrderName = (TextView) get(R.id.tv_order_name);
        mTvOrderAddress = (TextView) get(R.id.tv_order_address);
        mTvTotal = (TextView) get(R.id.tv_total);
        mTvNumber = (TextView) get(R.id.tv_number);
        mTvCopy = (TextView) get(R.id.tv_copy);
        mTvTime = (TextView) get(R.id.tv_time);
        mSwipeRefreshView = (SmartRefreshLayout) get(R.id.swiperefresha);
        mRecyclerLike = (RecyclerView) get(R.id.recycler_like);
        mRecycler = (RecyclerView) get(R.id.recycler);
        mImgShop = (ImageView) get(R.id.img_shop);
        mTvContent = (TextView) get(R.id.tv_content);
        mTvPrice = (TextView) get(R.id.tv_price);
        mTvNew = (TextView) get(R.id.tv_new);
        mLinShop = (LinearLayout) get(R.id.lin_shop);
        mLiuRecycler = (RecyclerView) get(R.id.liu_recycler);
        mLogistics = (LinearLayout) get(R.id.logistics);
        mService = (RelativeLayout) get(R.id.service);
        mTvMoeney = (TextView) get(R.id.tv_moeney);

    }

    @Override
    protected void initData() {
        // Extra keys are read exactly as spelled, e.g. "iamge"; a missing key yields null.
        String iamge = getIntent().getStringExtra("iamge");
        String price = getIntent().getStringExtra("price");
        String name = getIntent().getStringExtra("name");
        String title = getIntent().getStringExtra("title");
        String province = getIntent().getStringExtra("province");
        String city = getIntent().getStringExtra("city");
        String tel = getIntent().getStringExtra("tel");
        String area = getIntent().getStringExtra("area");
        String address = getIntent().getStringExtra("address");
        String addressName = getIntent().getStringExtra("addressName");
        String time = getIntent().getStringExtra("time");
        statusnew = getIntent().getStringExtra("statusnew");
        status = getIntent().getStringExtra("status");
        // Kept as a raw List only to be forwarded unchanged to the payment screen when status is
        // "0".
        List orderbean = (List) getIntent().getSerializableExtra("ORDERBEAN");
        Log.d("kkkkkkssss", "initData: " + status);
        String logistics = getIntent().getStringExtra("logistics");
        Log.d("owijwmwk", "initData: " + logistics);
        // The presence of "logistics", not its value, picks the single-product layout.
        if (logistics != null) {
            mLinShop.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            String ordersId = getIntent().getStringExtra("ordersId");
            Log.d("ksiowoowoow", "initData: " + ordersId);
            // When "ordersId" is missing, nothing is requested and, unlike the other branch, no
            // toast is shown.
            if (ordersId != null) {
//              获取物流信息
                Express(ordersId);
                request(ordersId);
                BillOrder(ordersId);

                // Binds pull-to-refresh to this id so a refresh re-sends BillOrder for the same
                // order.
                upadapter(ordersId);

            }
            // Filled at once from extras; name and tel are joined by a space, and the address
            // joins, e.g., "P", "C", "A" and "Road 1" as "PCA-Road 1". A successful bill reply
            // later overwrites these views without the separators.
            mTvOrderName.setText(addressName + " " + tel);
            mTvOrderAddress.setText(province + city + area + "-" + address);
            Glide.with(this).load(iamge).into(mImgShop);
            mTvContent.setText(name);
            mTvPrice.setText(price);
            mTvNew.setText(title);
            // Prefixes the price extra with the yuan sign; the type-2 reply replaces it with the
            // formatted sum, without the sign.
            mTvTotal.setText("￥" + price);
            mTvTime.setText("创建时间：" + time);
            mTvNumber.setText("订单编号：" + ordersId);

        } else {

            mLinShop.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);

            // This branch uses the key "orderId", whereas the other branch uses "ordersId".
            String orderId = getIntent().getStringExtra("orderId");
            normsId = getIntent().getStringExtra("normsId");
            Log.d("osojwjqkkq", "initData: " + orderId);
            if (orderId != null) {
//              获取物流信息
                Express(orderId);
                request(orderId);
                BillOrder(orderId);

                upadapter(orderId);

            } else {
                toast("没有id");
            }
            // initAdpater runs only in this branch, so the two adapters exist only here; it runs
            // before likeRequest so the adapter is in place when that reply arrives.
            initAdpater();
            likeRequest();
        }

        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the order-number view itself, whose text the type-2 reply may have
                // rewritten by the time of the click.
                new CopyTextUtils(getApplicationContext(), mTvNumber).init();
            }
        });
        // Handles codes "0", "1", "2", "3", "4", "6" and "7"; any other value, e.g. "5", leaves
        // the header texts as the layout defines them, and only "0" shows the service bar and the
        // pay action.
        if (status != null) {
            if (status.equals("0")) {
                mTvTips.setText("待支付");
                mTvTip.setText("剩余支付的时间");
                mTvMoeney.setText("立即支付");
                mService.setVisibility(View.VISIBLE);
                // Paying again forwards the original ORDERBEAN extra unchanged, with type "1" (pay a list of orders).
                mTvMoeney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //                跳SHOP页
                        Intent intent = new Intent(ShopOrderDetailsActivity.this, ShopOrderActivity.class);
                        intent.putExtra("type", "1");

                        intent.putExtra("ORDERBEAN", (Serializable) orderbean);
                        startActivity(intent);
                    }
                });

            } else if (status.equals("1")) {
                mTvTips.setText("进行中");

                mLogistics.setVisibility(View.VISIBLE);
                mTvTip.setText("正在为你加速发货");
            } else if (status.equals("2")) {
                mTvTips.setText("订单已取消");
                mTvTip.setText("查看注意查看订单已取消");

            } else if (status.equals("3")) {
                mLogistics.setVisibility(View.VISIBLE);
                mTvTips.setText("发货中");
                mTvTip.setText("查看的当前订单发货中");
            } else if (status.equals("4")) {
                mLogistics.setVisibility(View.VISIBLE);
                mTvTips.setText("发货超时");
                mTvTip.setText("查看注意查看发货超时");

            } else if (status.equals("6")) {
                mLogistics.setVisibility(View.VISIBLE);
                mTvTips.setText("已发货");
                mTvTip.setText("正在前往目的地");


            } else if (status.equals("7")) {
                mLogistics.setVisibility(View.VISIBLE);
                mTvTips.setText("订单完成");
                mTvTip.setText("查看注意查看订单完成");
            }
        } else {
            // Fallback when status is absent; "1" changes only the texts, while "2", "3", "4", "6"
            // and "7" also hide mService.
            if (statusnew != null) {
                if (statusnew.equals("1")) {
                    mTvTips.setText("待发货");

                    mTvTip.setText("正在为你加速发货");

                } else if (statusnew.equals("2")) {
                    mTvTips.setText("订单已取消");
                    mTvTip.setText("查看注意查看订单已取消");
                    mService.setVisibility(View.GONE);
                } else if (statusnew.equals("3")) {
                    mTvTips.setText("已发货");
                    mLogistics.setVisibility(View.VISIBLE);
                    mTvTip.setText("正在前往目的地");

                    mService.setVisibility(View.GONE);
                } else if (statusnew.equals("4")) {
                    mTvTips.setText("发货超时");
                    mLogistics.setVisibility(View.VISIBLE);
                    mTvTip.setText("查看注意查看发货超时");

                    mService.setVisibility(View.GONE);
                } else if (statusnew.equals("6")) {
                    mLogistics.setVisibility(View.VISIBLE);
                    mTvTips.setText("已发货");
                    mTvTip.setText("正在前往目的地");

                    mService.setVisibility(View.GONE);
                } else if (statusnew.equals("7")) {
                    mLogistics.setVisibility(View.VISIBLE);
                    mTvTips.setText("订单完成");
                    mTvTip.setText("查看注意查看订单完成");

                    mService.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Requests tracking data as type 3; success parses the nested "express" string from the reply.
     */
    public void Express(String ordersId) {

        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("ordersId", ordersId);
        net(false, false).get(3, "/orders/getExpress", map);
    }

    /**
     * Also creates the bill adapter, so this must run before any type-2 reply is handled.
     */
    private void initAdpater() {
        /*
         *     喜欢的商品适配器
         * */
        mShopLikeAdapter = new ShopLikeAdapter(ShopOrderDetailsActivity.this);
        // Two-column grid; a tap opens ShopDetailsActivity with the item's goodsId as "id".
        mRecyclerLike.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerLike.setAdapter(mShopLikeAdapter);
        mShopLikeAdapter.notifyDataSetChanged();
        mShopLikeAdapter.setLiskeLisnenr(new ShopLikeAdapter.LiskeLisnenr() {
            @Override
            public void LiskeData(int position, ShopLikeBean.DataBean.ListBean listBean) {
                Intent intent = new Intent(ShopOrderDetailsActivity.this, ShopDetailsActivity.class);
                intent.putExtra("id", listBean.getGoodsId());

                startActivity(intent);
            }
        });

        /*
         * 账单订单适配器
         * */
        mBillOrderAdapter = new ShopBillOrderAdapter(ShopOrderDetailsActivity.this);
        // Vertical list that the type-2 reply fills with the bill's orders.
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mBillOrderAdapter);

    }

    private void request(String ordersId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("id", ordersId);
    }

    /**
     * Sent as type 2 on entry and again on every pull-to-refresh via upadapter.
     */
    private void BillOrder(String orderId) {

        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("orderId", orderId);
        net(true, false).get(2, "/orders/getBillIdByOrderId", map);
    }

    /**
     * Branches on requestype, which matches the first argument of each get(...) call in this
     * class: 1 likes, 2 bill, 3 express.
     */
    @Override
    public void success(int requestype, String result) {
        super.success(requestype, result);
        if (requestype == 0) {
            Gson gson = new Gson();
            ShopOrderDetailsBean shopOrderDetailsBean = gson.fromJson(result, ShopOrderDetailsBean.class);
        } else if (requestype == 1) {
            // Any parse or lookup failure inside this try skips the rest of the branch without a
            // message.
            try {
                Gson gson = new Gson();
                ShopLikeBean likeBean = gson.fromJson(result, ShopLikeBean.class);
                // Code 200 marks success; any other code shows the server's msg.
                if (likeBean.getCode() == 200) {
                    if (page == 1) {
                        mlikelist.clear();
                    }
                    mlikelist.addAll(likeBean.getData().getList());
                   /*返回的列表为空时没有数据 */
                    if (likeBean.getData().getList().isEmpty()) {
                        toast("已经没有你喜欢的商品了");
                    } else {
                        mShopLikeAdapter.setList(mlikelist);
                    }
                    // Runs even for an empty page, when the adapter keeps its previous list.
                    mShopLikeAdapter.notifyDataSetChanged();

                } else {
                    toast(likeBean.getMsg());
                }
            } catch (Exception e) {

            }
        } else if (requestype == 2) {
            try {
                Gson gson = new Gson();
                ShopBillOrderBean billOrderBean = gson.fromJson(result, ShopBillOrderBean.class);

                if (billOrderBean.getCode() == 200) {
                    // The list is replaced only when non-empty, so an empty reply keeps the old
                    // rows.
                    if (billOrderBean.getData().getOrderList().size() > 0) {
                        mBillOrderAdapter.setList(billOrderBean.getData().getOrderList());
                        mBillOrderAdapter.notifyDataSetChanged();
                    }

                    // The header uses the first order's address; an empty order list throws here,
                    // and the catch skips the remaining header updates.
                    ShopBillOrderBean.DataBean.OrderListBean.AddressBean addressOne = billOrderBean.getData().getOrderList().get(0).getAddress();
                    billOrderBean.getData().getOrderList().get(0).getNorm();

                    // Name and tel are concatenated with no separator, unlike the extras path.
                    mTvOrderName.setText(addressOne.getName() + addressOne.getTel());
                    mTvOrderAddress.setText(addressOne.getProvince() + addressOne.getCity() + addressOne.getArea() + addressOne.getAddress());


                    // Sums realPrice over all orders and formats the result with two decimals,
                    // e.g. 12.5 and 3.25 give "15.75", and a single 8 gives "8.00". The text is
                    // rewritten on each pass, so the last write shows the full sum.
                    float totalPrice = 0;
                    DecimalFormat df = new DecimalFormat("0.00");
                    for (int i = 0; i < billOrderBean.getData().getOrderList().size(); i++) {
                        float total = billOrderBean.getData().getOrderList().get(i).getRealPrice();
                        totalPrice = totalPrice + total;
                        if (totalPrice == 00.00) {
                            mTvTotal.setText("" + df.format(totalPrice));
                        } else {
                            mTvTotal.setText("" + df.format(totalPrice));
                        }
                    }
                    // Creation time comes from the bill itself, while the order number comes from
                    // the first order.
                    mTvTime.setText("创建时间：" + billOrderBean.getData().getCreateTime());
                    mTvNumber.setText("订单编号：" + billOrderBean.getData().getOrderList().get(0).getOrdersId());

                    // Ends the refresh spinner for a pull-to-refresh that re-sent this request.
                    finishRefreLoad(mSwipeRefreshView);

                } else {
                    finishRefreLoad(mSwipeRefreshView);
                    toast("没有这个订单");
                }
            } catch (Exception e) {

            }
        } else if (requestype == 3) {

            Log.d("oowiijmjs", "success: " + new Gson().toJson(result));

            // The envelope is parsed with fastjson; "data.express" holds tracking JSON as escaped
            // text, not as a nested object.
            JSONObject jsonObject = (JSONObject) JSON.parseObject(result).get("data");
            String resultNew = jsonObject.getString("express");

            // An empty express string means no tracking yet, so only a toast is shown.
            if (resultNew.isEmpty()) {
                toast("暂时没有订单信息");
            } else {

                // Unescapes the text, e.g. \" becomes ", so Gson can parse it as JSON.
                String unescape = StringEscapeUtils.unescapeJson(resultNew);
                Gson gson = new Gson();
                LogisticsJson logisticsJson = gson.fromJson(unescape, LogisticsJson.class);
                // Tracking rows are shown only when the message is "ok"; otherwise the message is
                // toasted. A new adapter is built for each reply.
                if (logisticsJson.getMessage().equals("ok")) {
                    LogisticsAdapter logisticsAdapter = new LogisticsAdapter(ShopOrderDetailsActivity.this, logisticsJson.getData());
                    mLiuRecycler.setLayoutManager(new LinearLayoutManager(this));
                    mLiuRecycler.setAdapter(logisticsAdapter);
                } else {
                    toast("" + logisticsJson.getMessage());
                }
            }
        }
        // Closes the refresh and load-more indicators after every reply type, including a branch
        // that failed inside its try.
        finishRefreLoad(mSwipeRefreshView);


    }

    /**
     * Ends both animations, since either one may be running when a reply arrives.
     */
    public void finishRefreLoad(SmartRefreshLayout refreLoad) {
        refreLoad.finishRefresh();
        refreLoad.finishLoadmore();
    }


    /**
     * Enables pull-to-refresh but disables load-more, so the load-more listener only closes its
     * indicator. A refresh re-sends BillOrder for the captured orderId and does not re-send
     * tracking or recommended goods.
     */
    public void upadapter(String orderId) {
        mSwipeRefreshView.setEnableRefresh(true);//启用下拉刷新功能
        mSwipeRefreshView.setEnableLoadmore(false);
        //加载更多
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mSwipeRefreshView.finishLoadmore();
            }
        });
        //下拉刷新 继续 刷新数据
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                BillOrder(orderId);
            }
        });

    }

    /**
     * 喜欢的商品请求参数; the reply arrives as request type 1.
     */
    private void likeRequest() {
        // Asks for pages of 10 items, with the userId read from the "userdata" store; an empty
        // string is sent when none is saved.
        Map<String, String> likemap = new HashMap<>();
        likemap.put("sign", "sign");
        likemap.put("pageNo", page + "");
        likemap.put("pageSize", String.valueOf(10));
        likemap.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
        Log.d("likemap", "likeRequest: d" + likemap);
        net(false, false).get(1, "/goods/recommend", likemap);
    }

}
