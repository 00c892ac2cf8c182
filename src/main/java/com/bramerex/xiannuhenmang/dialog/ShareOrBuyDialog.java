/*
 * Offers a share-or-buy choice for one goods item. On purchase it posts an order to the
 * discern/save endpoint and hands the server's reply to either AlipayUtil or the WeChat open SDK's
 * PayReq. The constructor keeps the item's cases text, goodsId and discriminatorId, creates the
 * WeChat API handle and then builds the view, so every later request reuses those three values.
 * Tapping share closes this dialog and opens a share sheet whose first target may also report the
 * share and save the order. Tapping buy opens a payment sheet; the row picked there is kept in
 * mPaymentPosition until the pay button reads it, and payment is only sent when a userId is
 * stored.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.model.Api;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopLognActivity;
import com.bramerex.xiannuhenmang.adapter.ShopPaymentAdapter;
import com.bramerex.xiannuhenmang.model.ShopBiLLIDShateBean;
import com.bramerex.xiannuhenmang.model.ShopPaymentBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.model.ShopZFBBean;
import com.bramerex.xiannuhenmang.utils.AlipayUtil;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.bramerex.xiannuhenmang.utils.WxShareUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxui.view.dialog.RxDialog;
import com.wd.baselibrary.view.tkrefreshlayout.utils.DensityUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ShareOrBuyDialog extends RxDialog {
    /**
     * Sent as the cases field of every save request; only the constructor sets it.
     */
    private String strings;
    private String discriminatorId;
    private String goodsId;
    /**
     * Payment choices shown in the buy sheet. Their order fixes the meaning of mPaymentPosition:
     * index 0 takes the AlipayUtil branch and index 1 the PayReq branch.
     */
    List<ShopPaymentBean> mlistPayment = new ArrayList<>();
    /**
     * Index of the chosen payment row. It starts at 0, so paying without touching the list takes
     * the index-0 branch. It keeps its value when the buy sheet is closed and opened again.
     */
    private int mPaymentPosition;
    /**
     * Created with the same app id text used for sharing; it is used only to send the PayReq.
     */
    public IWXAPI msgApi;
    /**
     * Overwritten by each order response that carries data, just before it is sent.
     */
    private PayReq req;

    public ShareOrBuyDialog(Context mContext, String strings, String goodsId, String discriminatorId) {
        super(mContext);
        this.mContext = mContext;
        this.strings = strings;
        this.goodsId = goodsId;
        this.discriminatorId = discriminatorId;
        msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        initView();
    }

    private void initView() {
        // Filled once per instance, because initView runs only from the constructor.
        mlistPayment.add(new ShopPaymentBean(R.mipmap.zhifubaozhifu, "支付宝支付"));
        mlistPayment.add(new ShopPaymentBean(R.mipmap.weixindenglu, "微信支付"));

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_art_or_buy, null);
        TextView mTvShare = (TextView) contentView.findViewById(R.id.tv_share);
        TextView mTvBuy = (TextView) contentView.findViewById(R.id.tv_buy);
        TextView mTvDelete = (TextView) contentView.findViewById(R.id.tv_delete);
        // This view is the content of the dialog itself; the share sheet and payment sheet below
        // are separate Dialog objects.
        setContentView(contentView);
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes this dialog first so only the share sheet is on screen. The sheet is
                // built the same way as in ShareDialog: 16dp narrower than the screen, with an 8dp
                // bottom margin.
                ShareOrBuyDialog.this.dismiss();
                final Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_circle, null);
                bottomDialog.setContentView(contentView);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext, 16f);
                layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 8f);
                contentView.setLayoutParams(layoutParams);
                bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

                LinearLayout layoutYou = (LinearLayout) contentView.findViewById(R.id.tv_you);
                LinearLayout layoutPeng = (LinearLayout) contentView.findViewById(R.id.tv_peng);
                TextView mTvDelete = (TextView) contentView.findViewById(R.id.tv_delete);



                layoutYou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The share call comes before the report and does not depend on it, so
                        // sharing goes ahead even if the report is skipped or its request fails.
                        Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.logo)).getBitmap();
                        WxShareUtils.shareWeb(mContext, "YOUR_WX_APP_ID", Api.WX_SHARE, Api.WX_SHARE_TITLE, Api.WX_SHARE_CONTENT, bitmap, 0);
                        // A share also calls the user/share endpoint only when Api.SHARE_TYPE
                        // equals 1. The stored userId is sent as id, or empty text if none is
                        // saved.
                        if (Api.SHARE_TYPE == 1) {
                            OkHttpUtils.get().url("https://api.example//user/share")
                                    .addParams("sign", "sign")
                                    .addParams("id", SPUtil.getString(mContext, "userdata", "userId", ""))
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // The reply is parsed as a ShopVerificationBean. With code
                                    // 200, the order is saved only if data equals the literal
                                    // success text; any other code shows the server's message.
                                    ShopVerificationBean mShopVerificationBean = new Gson().fromJson(response, ShopVerificationBean.class);
                                    if (mShopVerificationBean.getCode() == 200) {

                                        if (mShopVerificationBean.getData().equals("成功")) {
                                            // Same body as the buy requests minus payType, sent
                                            // with a sign header that the buy requests do not
                                            // carry.
                                            Map<String, String> params = new HashMap<>();
                                            params.put("discriminatorId", discriminatorId);
                                            params.put("goodsId", goodsId);
                                            params.put("cases", strings);
                                            params.put("userId", SPUtil.getString(mContext, "userdata", "userId", ""));
                                            Log.d("kwkqieyhe", "onClick: " + params);
                                            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                                            OkHttpUtils.postString().mediaType(mediaType).url("https://api.example//discern/save")
                                                    .addHeader("sign", "sign")
                                                    .content(new Gson().toJson(params))
                                                    .build().execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {

                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    Log.d("owmqpwpwww", "onResponse: " + new Gson().toJson(response));
                                                    ShopBiLLIDShateBean mShopBiLLIDShateBean = new Gson().fromJson(response, ShopBiLLIDShateBean.class);
                                                    // Both outcomes show the message held in data, so
                                                    // success and failure look alike to the user.
                                                    if (mShopBiLLIDShateBean.getCode() == 200) {
                                                        Toast.makeText(mContext, mShopBiLLIDShateBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(mContext, mShopBiLLIDShateBean.getData().getMsg(), Toast.LENGTH_SHORT).show();

                                                    }
                                                }
                                            });
                                        }

                                    } else {
                                        Toast.makeText(mContext, mShopVerificationBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        // Both dialogs close as soon as the requests are queued, without waiting
                        // for replies. The callbacks still show their toasts through mContext when
                        // the replies arrive.
                        bottomDialog.dismiss();
                        ShareOrBuyDialog.this.dismiss();
                    }
                });
                layoutPeng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.logo)).getBitmap();
                        // The second target shares with final argument 1 and never reports the
                        // share or saves an order.
                        WxShareUtils.shareWeb(mContext, "YOUR_WX_APP_ID", Api.WX_SHARE, Api.WX_SHARE_TITLE, Api.WX_SHARE_CONTENT, bitmap, 1);
                        bottomDialog.dismiss();
                        ShareOrBuyDialog.this.dismiss();

                    }


                });
                mTvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the share sheet also dismisses this dialog, which was already
                        // dismissed when the sheet opened.
                        bottomDialog.dismiss();
                        ShareOrBuyDialog.this.dismiss();
                    }
                });
                bottomDialog.show();
            }
        });
        mTvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on buy creates a new payment sheet: full width, content height, at the
                // bottom, and closable by back or an outside touch. A fresh adapter is given the
                // shared mlistPayment list each time.
                View contentView = View.inflate(mContext, R.layout.dialog_payment, null);
                final Dialog bottomDialog = new Dialog(mContext, R.style.dialog_bottom_full);
                bottomDialog.setCanceledOnTouchOutside(true);
                bottomDialog.setCancelable(true);
                Window window = bottomDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.share_animation);

                window.setContentView(contentView);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomDialog.show();

                RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);
                TextView mTvPayment = (TextView) contentView.findViewById(R.id.tv_payment);
                final ShopPaymentAdapter mShopPaymentAdapter = new ShopPaymentAdapter(mContext);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setAdapter(mShopPaymentAdapter);
                mShopPaymentAdapter.setList(mlistPayment);
                mShopPaymentAdapter.setOnItemCheckedLinener(new ShopPaymentAdapter.OnItemCheckedLinener() {
                    @Override
                    public void onItemCheck(int position, ShopPaymentBean mPaymentBean) {
                        // A check updates both the adapter's highlighted position and the
                        // dialog-wide mPaymentPosition, then redraws the whole list.
                        mShopPaymentAdapter.setPosition(position);
                        mPaymentPosition = position;
                        mShopPaymentAdapter.notifyDataSetChanged();
                    }
                });
                mTvPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The userId is read from the userdata preferences on every tap. If it is
                        // empty, no payment is sent; a login prompt is shown and ShopLognActivity
                        // opens, while both dialogs stay up.
                        if (!SPUtil.getString(mContext, "userdata", "userId", "").isEmpty()) {

                            // Index 0 sends payType 1 and index 1 sends payType 0. Otherwise the
                            // two JSON bodies match, carrying cases, discriminatorId, goodsId and
                            // userId.
                            if (mPaymentPosition == 0) {
                                Map<String, String> params = new HashMap<>();
                                params.put("discriminatorId", discriminatorId);
                                params.put("goodsId", goodsId);
                                params.put("payType", "1");
                                params.put("cases", strings);
                                params.put("userId", SPUtil.getString(mContext, "userdata", "userId", ""));
                                Log.d("kwkqieyhe", "onClick: " + params);
                                MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                                OkHttpUtils.postString().mediaType(mediaType)
                                        .url("https://api.example//discern/save")
                                        .content(new Gson().toJson(params))
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A network failure shows a toast and calls dismiss() but
                                        // does not close bottomDialog.
                                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                                        dismiss();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("iiwiqiqiwi", "onResponse: "+new Gson().toJson(response));
                                        ShopZFBBean mShopZFBBean = new Gson().fromJson(response, ShopZFBBean.class);
                                        // Non-null data means the server returned an order. Its
                                        // sign text goes to AlipayUtil, and the cast means
                                        // mContext must be an Activity here.
                                        if (mShopZFBBean.getData() != null) {
                                            AlipayUtil.getInstance().pay((Activity) mContext, mShopZFBBean.getData().getSign(),
                                                    true, new AlipayUtil.AlipayCallBack() {
                                                        @Override
                                                        public void callBack(AlipayUtil.PayResult result) {
                                                            // The three branches differ only in their toast;
                                                            // each closes the payment sheet and this dialog. A
                                                            // result matching none of them leaves both open.
                                                            if (result.equals("6001")) {
                                                                Toast.makeText(mContext, "取消支付", Toast.LENGTH_SHORT).show();
                                                                bottomDialog.dismiss();
                                                                dismiss();
                                                            } else if (result.equals("9000")) {
                                                                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                                                                bottomDialog.dismiss();
                                                                dismiss();
                                                            } else if (result.equals("8000")) {
                                                                Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                                                                bottomDialog.dismiss();
                                                                dismiss();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            // When data is null the server's message is shown and
                                            // both dialogs stay open, so the user can tap pay
                                            // again.
                                            Toast.makeText(mContext, mShopZFBBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            } else if (mPaymentPosition == 1) {
                                Map<String, String> params = new HashMap<>();
                                params.put("cases", strings);
                                params.put("discriminatorId", discriminatorId);
                                params.put("goodsId", goodsId);
                                params.put("payType", "0");
                                params.put("userId", SPUtil.getString(mContext, "userdata", "userId", ""));
                                MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                                OkHttpUtils.postString().mediaType(mediaType).url("https://api.example//discern/save")
                                        .content(new Gson().toJson(params))
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Unlike the index-0 branch, a failure here only shows a
                                        // toast and closes nothing.
                                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        ShopZFBBean mShopZFBBean = new Gson().fromJson(response, ShopZFBBean.class);
                                        String data = new Gson().toJson(mShopZFBBean);
                                        if (mShopZFBBean.getData() != null) {
                                            req = new PayReq();
                                            // Every field except sign is built with + "", which
                                            // turns the value into text; a null becomes the text
                                            // "null".
                                            req.appId = mShopZFBBean.getData().getAppId() + "";
                                            req.partnerId = mShopZFBBean.getData().getPartnerId() + "";
                                            req.prepayId = mShopZFBBean.getData().getPrepayId() + "";
                                            req.packageValue = mShopZFBBean.getData().getPackAge() + "";
                                            req.nonceStr = mShopZFBBean.getData().getNonceStr() + "";
                                            req.timeStamp = mShopZFBBean.getData().getTimestamp() + "";
                                            req.sign = mShopZFBBean.getData().getSign();
                                            // Both dialogs close as soon as the request is handed
                                            // to msgApi, before any payment outcome is known.
                                            msgApi.sendReq(req);
                                            bottomDialog.dismiss();
                                            dismiss();
                                        } else {
                                            Toast.makeText(mContext, mShopZFBBean.getMsg(), Toast.LENGTH_SHORT).show();

                                        }

                                    }
                                });
                            } else {
                                // Any position other than 0 or 1 sends nothing.
                                Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                            mContext.startActivity(new Intent(mContext, ShopLognActivity.class));
                        }

                    }
                });
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this dialog; a payment sheet opened from it is not dismissed here.
                ShareOrBuyDialog.this.dismiss();
            }
        });
    }
}
