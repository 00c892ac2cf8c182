/*
 * Shows an order confirmation screen for one product, a list of cart entries or the entries of an
 * existing order, and lets the user pick a delivery address and pay with Alipay or WeChat.
 * initData reads the purchase from the launching intent, fills either the single-product panel or
 * a list, and works out the amount kept in price. onResume and the address taps query
 * /address/myList, and success routes each reply by its request id. The pay button opens a bottom
 * dialog; its choice in mPaymentPosition, together with type and gone, picks one of six order
 * methods that post JSON through OkHttpUtils. Alipay replies store the bill id in outTradeNo for
 * cancel, and WeChat replies become a PayReq sent through msgApi.
 */
package com.bramerex.xiannuhenmang.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopOrderAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopPaymentAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopXQOrderAdapter;
import com.bramerex.xiannuhenmang.model.ShopBuyOrderBean;
import com.bramerex.xiannuhenmang.model.ShopCarListBean;
import com.bramerex.xiannuhenmang.model.ShopPaymentBean;
import com.bramerex.xiannuhenmang.model.ShopReceivingGodssBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.model.ShopZFBBean;
import com.bramerex.xiannuhenmang.utils.AlipayUtil;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ShopOrderActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Matched in onRequestPermissionsResult so that only the reply to requestPermission is handled
     * there.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    private TitleBar mTitle;
    private TextView mTvName;
    private TextView mTvExpressPrice;
    private TextView mTvOrderName;
    private TextView mTvOrderPhone;
    private TextView mTvOrderAddress;
    private TextView mTvPrictvPrice;
    private ImageView mImgShop;
    private TextView mTvContent;
    private TextView mTvNumbel;
    private TextView mTvTotalPrice;
    private TextView mTvPayment;
    private TextView mSelectorContent;
    private RelativeLayout mAddressNull;
    private RelativeLayout mRelatAddress;
    private RelativeLayout mRelatShop;
    private RecyclerView mRecycler;
    /**
     * Identifier of the product spec sent as normId or usernormId; initData may overwrite it with
     * the last order entry's normsId.
     */
    private String normId;
    private String mTopImg;
    /**
     * "0" means a single product shown in mRelatShop and "1" means several entries; the pay
     * button's handler branches on it.
     */
    private String type;
    /**
     * Chooses the single-product endpoint: null posts to /orders/buyGoods and "1" posts to
     * /orders/buyNewGoods.
     */
    private String gone;
    /**
     * Amount text shown on the pay buttons; it starts as the intent's price and is replaced by the
     * computed sum when a list is shown.
     */
    private String price;
    /**
     * Bill id from the latest Alipay order reply, read later by cancel; it stays null until such a
     * reply arrives.
     */
    private String outTradeNo;
    /**
     * Chosen delivery address; the payment dialog refuses to order while it is null, and it is set
     * by onActivityResult or by the default address in request 1.
     */
    private String addressId;
    /**
     * Holds the options in dialog order, Alipay first and then WeChat, so index 0 and index 1 in
     * mPaymentPosition map to those two methods.
     */
    List<ShopPaymentBean> mlistPayment = new ArrayList<>();
    /**
     * Index of the option chosen in the payment dialog; dialog resets it to 0 each time it opens.
     */
    private int mPaymentPosition;
    public IWXAPI msgApi;
    /**
     * Last WeChat payment request built from a server reply; each reply replaces it.
     */
    private PayReq req;
    /**
     * Cart entries passed in as MSPANSCOMMIT; when present they take precedence over orderbean
     * both for display and for payment.
     */
    private List<ShopCarListBean.DataBean> mspanscommit;
    private List<ShopBuyOrderBean.DataBean.ListBean> orderbean;
    /**
     * Running sum of the checked cart entries' lowprice; 0 after the loop means nothing was
     * checked.
     */
    private float mPayPrice = 0;
    /**
     * Running sum of lowprice over all orderbean entries.
     */
    private float lowprice;
    /**
     * Address parts last returned by the address picker; onActivityResult writes them back to the
     * labels on every result.
     */
    private String name;
    private String phone;
    private String address;
    private String area;
    private String city;
    private String province;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        // Registers nothing yet; it only creates the API handle that the WeChat order methods use
        // to send PayReq objects.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mTitle = (TitleBar) get(R.id.title);
        mTvPayment = (TextView) get(R.id.tv_payment);
        //设置控件的点击事件
        mTvPayment.setOnClickListener(this);
        mSelectorContent = (TextView) get(R.id.tv_address);
        mAddressNull = (RelativeLayout) get(R.id.address_null);
        //设置控件的点击事件
        mAddressNull.setOnClickListener(this);
        mRelatAddress = (RelativeLayout) get(R.id.relat_address);
        //设置控件的点击事件
        mRelatAddress.setOnClickListener(this);
        mImgShop = (ImageView) get(R.id.img_shop);
        mTvPrictvPrice = (TextView) get(R.id.tv_prictv_price);
        mTvName = (TextView) get(R.id.tv_name);
        mTvExpressPrice = (TextView) get(R.id.tv_express_price);
        mTvOrderName = (TextView) get(R.id.tv_order_name);
        mTvOrderPhone = (TextView) get(R.id.tv_order_phone);
        mTvOrderAddress = (TextView) get(R.id.tv_order_address);
        mTvContent = (TextView) get(R.id.tv_content);
        mRecycler = (RecyclerView) get(R.id.recycler);
        mRelatShop = (RelativeLayout) get(R.id.relat_shop);
        mTvNumbel = (TextView) get(R.id.tv_numbel);
        mTvTotalPrice = (TextView) get(R.id.tv_total_price);

    }

    @Override
    protected void initData() {
        // All purchase details arrive as intent extras; the type extra must be present, because
        // type.equals is called without a null check.
        normId = getIntent().getStringExtra("normId");
        Log.d("normiddata", "initData: " + normId);
        mTopImg = getIntent().getStringExtra("topimg");
        Log.d("llsowo", "initData: " + mTopImg);
        type = getIntent().getStringExtra("type");
        Log.d("normiddata", "initData: " + normId);
        gone = getIntent().getStringExtra("gone");
        Log.d("goneid", "initData: " + gone + "======");
        String title = getIntent().getStringExtra("title");

        // price is expected to carry the currency sign, which the type "0" branch strips for the
        // total label.
        price = getIntent().getStringExtra("price");
        String content = getIntent().getStringExtra("content");
        // Initial pay label; the list branches below may rewrite it with the computed sum.
        mTvPayment.setText("立即支付" + price);
        // Both extras are cast to typed lists, so the caller must have put serializable lists of
        // those bean types.
        mspanscommit = (List<ShopCarListBean.DataBean>) getIntent().getSerializableExtra("MSPANSCOMMIT");
        orderbean = (List<ShopBuyOrderBean.DataBean.ListBean>) getIntent().getSerializableExtra("ORDERBEAN");
        Log.d("kkskkskowoo", "initData: "+new Gson().toJson(orderbean));
        // Single-product mode: shows the product panel and uses the intent's price for every
        // amount label.
        if (type.equals("0")) {
            mRelatShop.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(mTopImg)
                    .into(mImgShop);
            mTvName.setText(title);
            mTvPrictvPrice.setText(price);
            mTvExpressPrice.setText(price);
            mTvContent.setText(content);
            // Strips the currency sign for the total, so a price of "￥25" shows as "25".
            String replace = price.replace("￥", "");
            mTvTotalPrice.setText(replace);
        }
        // Cart mode hides the product panel and shows the entries in the RecyclerView; the adapter
        // gets an empty list first and is notified after the entries are added.
        if (mspanscommit != null) {
            mRelatShop.setVisibility(View.GONE);
            List<ShopCarListBean.DataBean> mlist = new ArrayList<>();
            ShopOrderAdapter mShopOrderAdapter = new ShopOrderAdapter(this, mlist);
            mRecycler.setLayoutManager(new LinearLayoutManager(this));
            mRecycler.setAdapter(mShopOrderAdapter);
            mlist.addAll(mspanscommit);
            mShopOrderAdapter.notifyDataSetChanged();
            // Adds lowprice only for entries whose goods are checked; for example, checked entries
            // priced 10 and 15 give mPayPrice 25.0.
            for (int i = 0; i < mspanscommit.size(); i++) {
                if (mspanscommit.get(i).getNorm().getGoods().isChecked()) {
                    mPayPrice += mspanscommit.get(i).getNorm().getLowprice();
                    mTvNumbel.setText("共" + (i + 1) + "件");
                    mTvTotalPrice.setText("" + mPayPrice);
                }
            }
            // A non-zero sum replaces price with its float text, for example "25.0", which the
            // payment dialog later appends to the option name.
            if (mPayPrice != 0) {
                mTvPayment.setText("立即支付￥" + mPayPrice);
                price = mPayPrice + "";
                mTvExpressPrice.setText(price);
            } else {
                mTvPrictvPrice.setText(price);
                mTvExpressPrice.setText(price);
            }

        } else if (orderbean != null) {
            // Order-detail mode, used only when no cart list was passed; it lists every entry with
            // ShopXQOrderAdapter.
            mRelatShop.setVisibility(View.GONE);
            ShopXQOrderAdapter mShopOrderAdapter = new ShopXQOrderAdapter(this);
            mRecycler.setLayoutManager(new LinearLayoutManager(this));
            mRecycler.setAdapter(mShopOrderAdapter);
            mShopOrderAdapter.setList(orderbean);
            mShopOrderAdapter.notifyDataSetChanged();
            // Sums every entry without a checked test and rewrites the labels on each pass, so
            // they end with the full total; for example, entries of 10 and 5.5 leave price as
            // "15.5".
            for (int i = 0; i < orderbean.size(); i++) {
                lowprice += orderbean.get(i).getNorm().getLowprice();
                // Each pass overwrites normId, so after the loop it holds the last entry's
                // normsId.
                normId = orderbean.get(i).getNorm().getNormsId();
                price = lowprice + "";
                mTvPayment.setText("立即支付￥" + lowprice);
                mTvNumbel.setText("共" + (i + 1) + "件");
                mTvTotalPrice.setText("" + lowprice);
                mTvExpressPrice.setText(price);
            }

        }

        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                //点击返回事件
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
        // Order fixes the meaning of mPaymentPosition: 0 is the Alipay item and 1 is the WeChat
        // item.
        mlistPayment.add(new ShopPaymentBean(R.mipmap.zhifubaozhifu, "支付宝支付"));
        mlistPayment.add(new ShopPaymentBean(R.mipmap.weixindenglu, "微信支付"));
        // Runs at the end of setup; the outcome does not block the screen, because
        // onRequestPermissionsResult only returns.
        requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored userId is required for every address and order call; without one the user is
        // sent to ShopLognActivity.
        if (!SPUtil.getString(getBaseContext(), "userdata", "userId", "").isEmpty()) {
            Map<String, String> map = new HashMap<>();
            map.put("sign", "sign");
            map.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
            // Request id 1 makes success fill the labels and addressId from the default address.
            net(false, false).get(1, "/address/myList", map);

            Map<String, String> map1 = new HashMap<>();
            map1.put("sign", "sign");
            map1.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
            // Request id 2 asks for the same list, but success uses it only to switch between the
            // empty-address panel and the address panel.
            net(false, false).get(2, "/address/myList", map1);
        } else {
            // Runs on every resume, so the address data is refreshed each time the user returns
            // from the address or login screens.
            startActivity(new Intent(this, ShopLognActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        //判断当前点击控件的id
        switch (view.getId()) {
            // Both address panels share one handler, which uses request id 0 so that success opens
            // the right address screen.
            case R.id.address_null:
            case R.id.relat_address:
                if (!SPUtil.getString(getBaseContext(), "userdata", "userId", "").isEmpty()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("sign", "sign");
                    map.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
                    net(false, false).get(0, "/address/myList", map);
                } else {
                    startActivity(new Intent(this, ShopLognActivity.class));
                }
                break;
            case R.id.tv_payment:
                // Opens the payment sheet; the order checks run only when its own pay button is
                // tapped.
                dialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the bottom payment sheet, binds the options list and wires the sheet's pay button to
     * the order dispatch.
     */
    private void dialog() {
        View view = View.inflate(this, R.layout.dialog_payment, null);
        Dialog bottomDialog = new Dialog(this, R.style.dialog_bottom_full);
        // Touches outside the sheet or the back key close it without ordering.
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        Window window = bottomDialog.getWindow();
        //设置显示位置为底部
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.share_animation);
        //设置dialog布局
        window.setContentView(view);
        //设置宽度全屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        RecyclerView mRecyclerR = (RecyclerView) view.findViewById(R.id.recycler);
        TextView mTvPayment = (TextView) view.findViewById(R.id.tv_payment);
        ShopPaymentAdapter mShopPaymentAdapter = new ShopPaymentAdapter(this);
        mRecyclerR.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerR.setAdapter(mShopPaymentAdapter);
        // Option 0 starts selected, so Alipay is used unless the user picks another row.
        mShopPaymentAdapter.setList(mlistPayment);
        mShopPaymentAdapter.setPosition(0);
        // Reset on each opening so a choice from an earlier sheet does not carry over.
        mPaymentPosition = 0;
        mShopPaymentAdapter.setOnItemCheckedLinener(new ShopPaymentAdapter.OnItemCheckedLinener() {
            @Override
            public void onItemCheck(int position, ShopPaymentBean listBean) {
                // Keeps the adapter's highlight and mPaymentPosition in step; the pay label shows
                // the option name followed by price.
                mShopPaymentAdapter.setPosition(position);
                mPaymentPosition = position;
                mTvPayment.setText(listBean.getName() + price);
                mShopPaymentAdapter.notifyDataSetChanged();
            }
        });

        mTvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before the checks, so a failed check leaves only the toast
                // shown.
                bottomDialog.dismiss();

                // Checks run in order: login, then address, then payment method; each failure
                // shows its own toast.
                if (!SPUtil.getString(ShopOrderActivity.this, "userdata", "userId", "").isEmpty()) {
                    if (addressId != null) {
                        if (mPaymentPosition == 0) {
                            // Multi-entry orders send the whole list as JSON text inside the
                            // shopcarList field, using the cart list when present and the order
                            // entries otherwise.
                            if (type.equals("1")) {
                                if (mspanscommit != null) {
                                    Gson gson = new Gson();
                                    String toJson = gson.toJson(mspanscommit);
                                    ZFBmanyOrder(toJson);
                                } else {
                                    Gson gson = new Gson();
                                    String toJson = gson.toJson(orderbean);
                                    ZFBmanyOrder(toJson);
                                }
                            } else if (type.equals("0")) {
                                // Single-product orders choose the endpoint from gone; any other
                                // gone value sends nothing.
                                if (gone == null) {
                                    ZFBSingleOrder();
                                } else if (gone.equals("1")) {
                                    ZFBSingleNewOrder();
                                }
                            }
                        } else if (mPaymentPosition == 1) {
                            // Same dispatch as the Alipay branch, routed to the WeChat methods,
                            // which post payType "0".
                            if (type.equals("1")) {
                                if (mspanscommit != null) {
                                    Gson gson = new Gson();
                                    String toJson = gson.toJson(mspanscommit);
                                    WXmanyOrder(toJson);
                                } else {
                                    Gson gson = new Gson();
                                    String toJson = gson.toJson(orderbean);
                                    WXmanyOrder(toJson);
                                }
                            } else if (type.equals("0")) {
                                if (gone == null) {
                                    WXSingleOrder();
                                } else if (gone.equals("1")) {
                                    WXSingleNewOrder();
                                }
                            }

                        } else {
                            // Reached only if mPaymentPosition is outside 0 and 1.
                            toast("请选择支付方式");
                        }
                    } else {
                        toast("请选择地址");
                    }
                } else {
                    toast("请先登录");
                    startActivity(new Intent(ShopOrderActivity.this, ShopLognActivity.class));
                }

            }
        });
    }

    /**
     * Places a single-product WeChat order at /orders/buyGoods and hands the returned signing
     * fields to the WeChat SDK.
     */
    public void WXSingleOrder() {
        Map<String, String> map2 = new HashMap<>();
        map2.put("sign", "sign");
        map2.put("addressId", addressId);
        map2.put("normId", normId);
        // WeChat methods send payType "0" and Alipay methods send "1" to the same endpoints.
        map2.put("payType", "0");
        map2.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));

        // The map is posted as a JSON body, so every value, including addressId and normId, goes
        // as a string field.
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpUtils
                .postString()
                .mediaType(mediaType)
                .url("https://api.shop.example//orders/buyGoods")
                .content(new Gson().toJson(map2))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("支付失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is read into ShopZFBBean for both payment providers; a null
                        // data field means the server refused, and its msg is shown.
                        ShopZFBBean shopReceivingGoodssBean = new Gson().fromJson(response, ShopZFBBean.class);
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(shopReceivingGoodssBean);
                        if (shopReceivingGoodssBean.getData() != null) {
                            // Each field is converted to text with + "" because PayReq takes
                            // strings; the sign is copied as returned.
                            req = new PayReq();
                            req.appId = shopReceivingGoodssBean.getData().getAppId() + "";
                            req.partnerId = shopReceivingGoodssBean.getData().getPartnerId() + "";
                            req.prepayId = shopReceivingGoodssBean.getData().getPrepayId() + "";
                            req.packageValue = shopReceivingGoodssBean.getData().getPackAge() + "";
                            req.nonceStr = shopReceivingGoodssBean.getData().getNonceStr() + "";
                            req.timeStamp = shopReceivingGoodssBean.getData().getTimestamp() + "";
                            req.sign = shopReceivingGoodssBean.getData().getSign();
                            // Hands the request to the WeChat app; no payment result is handled in
                            // this class.
                            msgApi.sendReq(req);
                        } else {
                            toast(shopReceivingGoodssBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Same as WXSingleOrder but posts to /orders/buyNewGoods and sends the spec id under
     * usernormId.
     */
    public void WXSingleNewOrder() {
        Map<String, String> map3 = new HashMap<>();
        map3.put("sign", "sign");
        map3.put("addressId", addressId);
        // The key differs from normId, which the buyGoods endpoint receives.
        map3.put("usernormId", normId);
        map3.put("payType", "0");
        map3.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");

        OkHttpUtils
                .postString()
                .mediaType(mediaType)
                .url("https://api.shop.example//orders/buyNewGoods")
                .content(new Gson().toJson(map3))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("支付失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopZFBBean shopReceivingGoodssBean = new Gson().fromJson(response, ShopZFBBean.class);
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(shopReceivingGoodssBean);
                        if (shopReceivingGoodssBean.getData() != null) {
                            req = new PayReq();
                            req.appId = shopReceivingGoodssBean.getData().getAppId() + "";
                            req.partnerId = shopReceivingGoodssBean.getData().getPartnerId() + "";
                            req.prepayId = shopReceivingGoodssBean.getData().getPrepayId() + "";
                            req.packageValue = shopReceivingGoodssBean.getData().getPackAge() + "";
                            req.nonceStr = shopReceivingGoodssBean.getData().getNonceStr() + "";
                            req.timeStamp = shopReceivingGoodssBean.getData().getTimestamp() + "";
                            req.sign = shopReceivingGoodssBean.getData().getSign();
                            msgApi.sendReq(req);
                        } else {
                            toast(shopReceivingGoodssBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Places a single-product Alipay order at /orders/buyGoods and starts the Alipay payment with
     * the signed string from the reply.
     */
    private void ZFBSingleOrder() {
        Map<String, String> map2 = new HashMap<>();
        map2.put("sign", "sign");
        map2.put("addressId", addressId);
        map2.put("normId", normId);
        // payType "1" marks Alipay, matching the other Alipay methods.
        map2.put("payType", "1");
        map2.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpUtils
                .postString()
                .mediaType(mediaType)
                .url("https://api.shop.example//orders/buyGoods")
                .content(new Gson().toJson(map2))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                         toast("支付失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopZFBBean shopReceivingGoodssBean = new Gson().fromJson(response, ShopZFBBean.class);
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(shopReceivingGoodssBean);
                        if (shopReceivingGoodssBean.getData() != null) {
                            // Stored before paying so cancel can quit this exact bill.
                            outTradeNo = shopReceivingGoodssBean.getData().getBillId();
                            // The signed order string is passed in the reply's sign field; the
                            // result is reported through the callback below.
                            AlipayUtil.getInstance().pay(ShopOrderActivity.this, shopReceivingGoodssBean.getData().getSign(), true,
                                    new AlipayUtil.AlipayCallBack() {
                                        @Override
                                        public void callBack(AlipayUtil.PayResult payResult) {
                                             if (payResult.equals("6001")) {
                                                // cancel posts outTradeNo to /orders/quitOrder, so
                                                // it relies on the assignment made above.
                                                cancel();
                                                toast("取消了支付");
                                            } else if (payResult.equals("9000")) {
                                                toast("支付成功");
                                            } else if (payResult.equals("8000")) {
                                                toast("支付结果确认中");
                                            } 
                                        }
                                    });
                        } else {
                            toast(shopReceivingGoodssBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Alipay counterpart of WXSingleNewOrder; on the success branch it also opens
     * ShopMyBuyActivity.
     */
    public void ZFBSingleNewOrder() {
        Map<String, String> map3 = new HashMap<>();
        map3.put("sign", "sign");
        map3.put("addressId", addressId);
        map3.put("usernormId", normId);
        map3.put("payType", "1");
        map3.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpUtils
                .postString()
                .mediaType(mediaType)
                .url("https://api.shop.example//orders/buyNewGoods")
                .content(new Gson().toJson(map3))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("支付失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopZFBBean shopReceivingGoodssBean = new Gson().fromJson(response, ShopZFBBean.class);
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(shopReceivingGoodssBean);
                        if (shopReceivingGoodssBean.getData() != null) {
                            outTradeNo = shopReceivingGoodssBean.getData().getBillId();
                            AlipayUtil.getInstance().pay(ShopOrderActivity.this, shopReceivingGoodssBean.getData().getSign(), true,
                                    new AlipayUtil.AlipayCallBack() {
                                        @Override
                                        public void callBack(AlipayUtil.PayResult payResult) {
                                            if (payResult.equals("6001")) {
                                                cancel();
                                                toast("取消了支付");
                                            } else if (payResult.equals("9000")) {
                                                toast("支付成功");
                                                // Opens the purchases screen without closing this
                                                // one.
                                                startActivity(new Intent(ShopOrderActivity.this, ShopMyBuyActivity.class));
                                            } else if (payResult.equals("8000")) {
                                                toast("支付结果确认中");
                                            }
                                        }
                                    });
                        } else {
                            toast(shopReceivingGoodssBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Places an Alipay order for several entries at /orders/buyMyshopcar, with toJson being the
     * serialized entry list.
     */
    public void ZFBmanyOrder(String toJson) {
        Map<String, String> map2 = new HashMap<>();
        map2.put("sign", "sign");
        map2.put("addressId", addressId);
        // The list is a JSON string nested inside the JSON body, so the server receives it as
        // text.
        map2.put("shopcarList", toJson);
        map2.put("payType", "1");
        map2.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpUtils
                .postString()
                .mediaType(mediaType)
                .url("https://api.shop.example//orders/buyMyshopcar")
                .content(new Gson().toJson(map2))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("支付失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopZFBBean shopReceivingGoodssBean = new Gson().fromJson(response, ShopZFBBean.class);

                        Log.d("kkwoow", "onResponse: " + new Gson().toJson(shopReceivingGoodssBean));
                        if (shopReceivingGoodssBean.getData() != null) {
                            outTradeNo = shopReceivingGoodssBean.getData().getBillId();
                            AlipayUtil.getInstance().pay(ShopOrderActivity.this, shopReceivingGoodssBean.getData().getSign(), true,
                                    new AlipayUtil.AlipayCallBack() {
                                        @Override
                                        public void callBack(AlipayUtil.PayResult payResult) {

                                            if (payResult.equals("6001")) {
                                                cancel();
                                                toast("取消了支付");
                                            } else if (payResult.equals("9000")) {
                                                // This success branch closes the order screen before
                                                // opening ShopMyBuyActivity, so back does not return
                                                // to it.
                                                finish();
                                                toast("支付成功");
                                                startActivity(new Intent(ShopOrderActivity.this, ShopMyBuyActivity.class));
                                            } else if (payResult.equals("8000")) {
                                                toast("支付结果确认中");
                                            } 
                                        }
                                    });
                        } else {
                            toast(shopReceivingGoodssBean.getMsg());
                        }
                    }
                });
    }

    /**
     * WeChat counterpart of ZFBmanyOrder; it builds and sends a PayReq as the single-product
     * WeChat methods do.
     */
    public void WXmanyOrder(String toJson) {
        Map<String, String> map2 = new HashMap<>();
        map2.put("sign", "sign");
        map2.put("addressId", addressId);
        map2.put("shopcarList", toJson);
        map2.put("payType", "0");
        map2.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpUtils
                .postString()
                .mediaType(mediaType)
                .url("https://api.shop.example//orders/buyMyshopcar")
                .content(new Gson().toJson(map2))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("支付失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopZFBBean shopReceivingGoodssBean = new Gson().fromJson(response, ShopZFBBean.class);
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(shopReceivingGoodssBean);
                        if (shopReceivingGoodssBean.getData() != null) {
                            req = new PayReq();
                            req.appId = shopReceivingGoodssBean.getData().getAppId() + "";
                            req.partnerId = shopReceivingGoodssBean.getData().getPartnerId() + "";
                            req.prepayId = shopReceivingGoodssBean.getData().getPrepayId() + "";
                            req.packageValue = shopReceivingGoodssBean.getData().getPackAge() + "";
                            req.nonceStr = shopReceivingGoodssBean.getData().getNonceStr() + "";
                            req.timeStamp = shopReceivingGoodssBean.getData().getTimestamp() + "";
                            req.sign = shopReceivingGoodssBean.getData().getSign();
                            msgApi.sendReq(req);
                        } else {
                            toast(shopReceivingGoodssBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Receives the address picked on another screen; resultCode 2 carries the fields and
     * addressId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code keeps the earlier values, and the labels below are rewritten from
        // them anyway.
        if (resultCode == 2) {
            name = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            address = data.getStringExtra("address");
            addressId = data.getStringExtra("addressId");
            Log.d("choeioas", "onActivityResult: " + addressId);
        }
        // Runs for every result, so the labels always show the stored fields, which are null if no
        // address was ever picked.
        mTvOrderName.setText(name);
        mTvOrderPhone.setText(phone);
        mTvOrderAddress.setText(province + city + area + address);
    }

    /**
     * Routes the /address/myList replies by the request id given to net(...).get: 0 from an
     * address tap, and 1 and 2 from onResume.
     */
    @Override
    public void success(int requestId, String json) {
        super.success(requestId, json);
        // Tap reply: an empty list opens ShopNewAddressActivity with addressType "0", and
        // otherwise opens the address list screen.
        if (requestId == 0) {
            ShopReceivingGodssBean shopReceivingGodssBean = new Gson().fromJson(json, ShopReceivingGodssBean.class);
            Log.d("ioquynkkyw", "success: " + new Gson().toJson(shopReceivingGodssBean));
            if (shopReceivingGodssBean.getCode() == 200) {
                if (shopReceivingGodssBean.getData().getList().size() <= 0) {
                    Intent intent = new Intent(this, ShopNewAddressActivity.class);
                    intent.putExtra("addressType", "0");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, ShopReceivingGoodsActivity.class));
                }
            } else {
                toast(shopReceivingGodssBean.getMsg());
            }
        } else if (requestId == 1) {
            // Resume reply used to apply the default address to the labels and to addressId.
            ShopReceivingGodssBean shopReceivingGodssBean = new Gson().fromJson(json, ShopReceivingGodssBean.class);
            if (shopReceivingGodssBean.getCode() == 200) {
                if (shopReceivingGodssBean.getData().getList().size() < 0) {
                    Intent intent = new Intent(this, ShopNewAddressActivity.class);
                    intent.putExtra("addressType", "0");
                    startActivity(intent);
                } else {
                    // Takes each entry with defaults equal to 1, so with several defaults the last
                    // one wins; with none, addressId keeps its earlier value.
                    for (int i = 0; i < shopReceivingGodssBean.getData().getList().size(); i++) {
                        if (shopReceivingGodssBean.getData().getList().get(i).getDefaults() == 1) {
                            ShopReceivingGodssBean.DataBean.ListBean listBean = shopReceivingGodssBean.getData().getList().get(i);
                            mTvOrderName.setText(listBean.getName());
                            mTvOrderPhone.setText(listBean.getTel());
                            mTvOrderAddress.setText(listBean.getProvince() + listBean.getCity() + listBean.getArea() + listBean.getAddress());
                            // Setting addressId here lets the payment dialog proceed without the
                            // user opening the picker.
                            addressId = listBean.getId();
                        }
                    }
                }
            } else {
                toast(shopReceivingGodssBean.getMsg());
            }
        } else if (requestId == 2) {
            // Second resume reply: shows mAddressNull when the list is empty and mRelatAddress
            // otherwise.
            ShopReceivingGodssBean shopReceivingGodssBean = new Gson().fromJson(json, ShopReceivingGodssBean.class);
            Log.d("ioquynkkyw", "success: " + new Gson().toJson(shopReceivingGodssBean));
            if (shopReceivingGodssBean.getCode() == 200) {
                if (shopReceivingGodssBean.getData().getList().size() <= 0) {
                    mRelatAddress.setVisibility(View.GONE);
                    mAddressNull.setVisibility(View.VISIBLE);
                } else {
                    mAddressNull.setVisibility(View.GONE);
                    mRelatAddress.setVisibility(View.VISIBLE);
                }
            } else {
                toast(shopReceivingGodssBean.getMsg());
            }
        }
    }

    /**
     * Asks for both permissions in one request if either one is not yet granted; the reply arrives
     * with PERMISSIONS_REQUEST_CODE.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // 请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted; a denial of either permission
        // also returns early.
        if (requestCode == PERMISSIONS_REQUEST_CODE){
            // 获取用户的选择结果
            if (grantResults.length == 0){
                return;
            }
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED){
                    return;
                }
            }

            // 权限请求通过啦
        }
    }


    private static void showAlert(Context context, String message, DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确认", null)
                .setOnDismissListener(listener)
                .show();
    }


    /**
     * Asks the server to quit the order in outTradeNo; on code 200 it toasts the returned data,
     * and otherwise the msg.
     */
    public void cancel(){
        Map<String, Object> map = new HashMap<>();
        map.put("sign", "sign");
        // A null outTradeNo is sent as-is, since cancel does not check it.
        map.put("orderId", outTradeNo);
        map.put("userId", SPUtil.getString(ShopOrderActivity.this, "userdata", "userId", ""));

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpUtils
                .postString()
                .mediaType(mediaType)
                .url("https://api.shop.example//orders/quitOrder")
                .content(new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("llllqllq", "onResponse: "+new Gson().toJson(response));
                        ShopVerificationBean shopVerificationBean = new Gson().fromJson(response, ShopVerificationBean.class);
                        // The reply is read as ShopVerificationBean, whose data is shown as the
                        // success text.
                        if (shopVerificationBean.getCode() == 200) {
                            toast(shopVerificationBean.getData());
                        } else {
                            toast(shopVerificationBean.getMsg());
                        }
                    }

                    // Network failures show nothing to the user.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }
}
