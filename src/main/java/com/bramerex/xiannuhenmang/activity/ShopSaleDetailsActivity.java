/*
 * Shows one sale listing, fetched by the "id" extra, and lets the user set a new sale price for
 * it, withdraw it, or preview what a sale would net. Each price calculation needs two GET
 * responses: the listing details (`ShopSaleDetailsBean`), then the settings (`ShopSettingBean`).
 * The settings request is issued only from inside the details callback, so both beans are in scope
 * together. `initData` runs this chain once on load and again after every edit of the price field,
 * rebuilding the labels each time. Two click handlers post the price to `usernorm/update` or call
 * `usernorm/delete` for the same id.
 */
package com.bramerex.xiannuhenmang.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopSaleDetailsBean;
import com.bramerex.xiannuhenmang.model.ShopSettingBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Views are bound in `initView` and wired in `initData`, which relies on the base class running
 * `initView` first so the fields are non-null.
 */
public class ShopSaleDetailsActivity extends BaseAppCompatActivity {

    private TitleBar mTitle;
    private ImageView mImgShop;
    private TextView mTvName;

    private TextView mTvUnit;
    private TextView mTvNumber;
    private TextView mTvPrice;
    private EditText mEdPrice;

    private TextView mTvUnitPrice;
    private TextView mTvService;
    private TextView mTvServicePrice;
    private TextView mTvTurn;
    private TextView mTvTurnPrice;
    private TextView mTvFee;
    private TextView mTvFeePrice;
    private TextView mTvIdentify;
    private TextView mTvIdentifyPrice;
    private TextView mTvPack;
    private TextView mTvPackPrice;
    private TextView mTvPre;
    private TextView mTvPrePrice;
    private TextView mTvEnsurePrice;
    private TextView mTvModify;
    private TextView mTvCancel;
    /**
     * Listing id taken from the launching intent and reused as the key for every request here:
     * details, update and delete.
     */
    private String id;

    @Override
    protected void initView() {

        // Null if the intent carries no "id" extra, in which case that null is passed straight
        // into each request parameter.
        id = getIntent().getStringExtra("id");
        Log.d("llqlqlql", "initView: "+id);
        mImgShop = (ImageView) get(R.id.img_shop);
        mTvName = (TextView) get(R.id.tv_name);

        mTvUnit = (TextView) get(R.id.tv_unit);
        mTvNumber = (TextView) get(R.id.tv_number);
        mTvPrice = (TextView) get(R.id.tv_price);
        mEdPrice = (EditText) get(R.id.ed_price);
        // Lets the keyboard offer digits and a decimal point. It does not stop input such as "."
        // or "", which the price checks below screen out.
        mEdPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        mTvUnitPrice = (TextView) get(R.id.tv_unit_price);
        mTvService = (TextView) get(R.id.tv_service);
        mTvServicePrice = (TextView) get(R.id.tv_service_price);
        mTvTurn = (TextView) get(R.id.tv_turn);
        mTvTurnPrice = (TextView) get(R.id.tv_turn_price);
        mTvFee = (TextView) get(R.id.tv_fee);
        mTvFeePrice = (TextView) get(R.id.tv_fee_price);
        mTvIdentify = (TextView) get(R.id.tv_identify);
        mTvIdentifyPrice = (TextView) get(R.id.tv_identify_price);
        mTvPack = (TextView) get(R.id.tv_pack);
        mTvPackPrice = (TextView) get(R.id.tv_pack_price);
        mTvPre = (TextView) get(R.id.tv_Pre);
        mTvPrePrice = (TextView) get(R.id.tv_pre_price);
        mTvEnsurePrice = (TextView) get(R.id.tv_ensure_price);
        mTvModify = (TextView) get(R.id.tv_modify);
        mTvCancel = (TextView) get(R.id.tv_cancel);
        mTitle = (TitleBar) get(R.id.title);
    }

    @Override
    protected void initData() {
        // Only the left title-bar button acts, closing the screen; title and right clicks are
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
        // Initial load. This request and the one nested inside it are repeated in full by the text
        // watcher, so any change to how the screen is filled must be made in both places.
        OkHttpUtils.get()
                .url("https://api.shop.example//usernorm/getById")//地址
                .addParams("sign", "sign")//参数
                .addParams("id", id)//参数
                .build()//建立链接
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        // Parsed into a local that is captured by the nested settings callback;
                        // nothing is cached in fields, so each load starts from fresh data.
                        ShopSaleDetailsBean mSaleDetailsBean = new Gson().fromJson(response, ShopSaleDetailsBean.class);
                        // The settings request is chained here so it only runs for a listing that
                        // returned code 200. On any other code nothing is filled in.
                        if (mSaleDetailsBean.getCode() == 200){
                            OkHttpUtils.get()
                                    .url("https://api.shop.example//setting/getSetting")//地址
                                    .addParams("sign", "sign")//参数
                                    .build()//建立链接
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int i) {
                                            toast("请求失败");
                                        }

                                        @Override
                                        public void onResponse(String response, int i) {
                                            ShopSettingBean bean = new Gson().fromJson(response, ShopSettingBean.class);
                                            if (bean.getCode() == 200){
                                                // Percent fee label: the settings value with ".00%"
                                                // appended and then the quantity. For example, 5 and
                                                // 2 items give "... 5.00%x2".
                                                mTvService.setText("技术服务费  " + bean.getData().getJishufuwufei() +".00%x" + mSaleDetailsBean.getData().getNums());
                                                mTvTurn.setText("转账手续费  " + bean.getData().getZhuanzhangshouxufei() + ".00%x" + mSaleDetailsBean.getData().getNums()) ;
                                                Glide.with(ShopSaleDetailsActivity.this).load(mSaleDetailsBean.getData().getGoods().getTopimg()).into(mImgShop);
                                                mTvName.setText(mSaleDetailsBean.getData().getGoods().getTitle() + mSaleDetailsBean.getData().getNorm().getTitle());
                                                mTvUnit.setText("单价 ￥ " + mSaleDetailsBean.getData().getGoods().getPrice());
                                                mTvNumber.setText("数量 x" + mSaleDetailsBean.getData().getNums());
                                                mTvPrice.setText("￥" + mSaleDetailsBean.getData().getNorm().getLowprice());
                                                mTvIdentify.setText("鉴别费x" +mSaleDetailsBean.getData().getNums());
                                                // Flat per-item fees are multiplied by the item
                                                // quantity. For example, a `getJiandingfei` of 10
                                                // and a quantity of 2 show "￥ 20" without
                                                // two-decimal formatting, unlike the net and deposit
                                                // labels.
                                                mTvIdentifyPrice.setText("￥ " + bean.getData().getJiandingfei() * mSaleDetailsBean.getData().getNums());
                                                mTvFee.setText("查验费x" + mSaleDetailsBean.getData().getNums());
                                                mTvFeePrice.setText("￥ " + bean.getData().getChayanfei() * mSaleDetailsBean.getData().getNums());
                                                mTvPackPrice.setText("￥ " + bean.getData().getBaozhuangfei() * mSaleDetailsBean.getData().getNums());
                                                mTvPack.setText("包装服务费x" + mSaleDetailsBean.getData().getNums());
                                                mTvPre.setText("x" + mSaleDetailsBean.getData().getNums());
                                                // The net amount is computed only when the field
                                                // holds more than dots. On first load the field is
                                                // usually empty, so the net and deposit labels stay
                                                // unset until the user types. Net = price×qty −
                                                // (`getJishufuwufei`% +
                                                // `getZhuanzhangshouxufei`%)×price×qty −
                                                // (`getJiandingfei` + `getChayanfei` +
                                                // `getBaozhuangfei` + `getChuShouBaoZhengJin`)×qty.
                                                // Example: price 100, qty 2, percents 5 and 1, flat
                                                // fees 10, 5, 3 and deposit 20 give 200 − (10 + 2 +
                                                // 20 + 10 + 6 + 40) = "￥112.00".
                                                if (!mEdPrice.getText().toString().replace(".", "").isEmpty()){
                                                    //售价扣除各项费用与保证金后的金额
                                                    mTvPrePrice.setText("￥" + String.format("%.2f",Float.valueOf(mEdPrice.getText().toString()) * mSaleDetailsBean.getData().getNums() - ((bean.getData().getJishufuwufei() * 0.01) * (mSaleDetailsBean.getData().getNums() * Float.parseFloat(mEdPrice.getText().toString()))
                                                            + (bean.getData().getZhuanzhangshouxufei() * 0.01) * (mSaleDetailsBean.getData().getNums() * Float.parseFloat(mEdPrice.getText().toString()))
                                                            + bean.getData().getJiandingfei() * mSaleDetailsBean.getData().getNums() + bean.getData().getChayanfei() * mSaleDetailsBean.getData().getNums()
                                                            + bean.getData().getBaozhuangfei() * mSaleDetailsBean.getData().getNums() + bean.getData().getChuShouBaoZhengJin() * mSaleDetailsBean.getData().getNums())));
                                                    // Deposit total is `getChuShouBaoZhengJin` ×
                                                    // quantity, formatted to two decimals. With 20 and 2
                                                    // it shows "￥40.00".
                                                    mTvEnsurePrice.setText("￥" + String.format("%.2f",Float.valueOf(bean.getData().getChuShouBaoZhengJin() * mSaleDetailsBean.getData().getNums())));
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });
        // Recalculates every fee label whenever the price text changes. Only `afterTextChanged`
        // does work, once per edit.
        mEdPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // `replace(".", "")` treats "", "." and ".." alike as no price. For those inputs the
            // user is only prompted, and the labels keep their last values.
            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is no price yet.
                if (mEdPrice.getText().toString().replace(".", "").isEmpty()) {
                    toast("请输入最新的价格");
                }else {
                    Log.e("TAG", "输入文字后的状态");
                    // The per-unit sale price is echoed straight from the field text, unformatted,
                    // before any request returns.
                    mTvUnitPrice.setText("￥" + mEdPrice.getText().toString());
                    // Each keystroke with a usable price refetches both the listing and the
                    // settings. Fast typing can leave several chains in flight, and whichever
                    // returns last sets the labels.
                    OkHttpUtils.get()
                    .url("https://api.shop.example//usernorm/getById")//地址
                    .addParams("sign", "sign")//参数
                    .addParams("id", id)//参数
                    .build()//建立链接
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int arg1) {
                            // Same parse and code-200 gate as the initial load. A non-200 response
                            // leaves the screen as it was.
                            ShopSaleDetailsBean mSaleDetailsBean = new Gson().fromJson(response, ShopSaleDetailsBean.class);
                            if (mSaleDetailsBean.getCode() == 200){
                                OkHttpUtils.get()
                                        .url("https://api.shop.example//setting/getSetting")//地址
                                        .addParams("sign", "sign")//参数
                                        .build()//建立链接
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int i) {

                                            }

                                            @Override
                                            public void onResponse(String response, int i) {
                                                ShopSettingBean bean = new Gson().fromJson(response, ShopSettingBean.class);
                                                if (bean.getCode() == 200){
                                                    // The field is read again when the settings arrive,
                                                    // since the user may have cleared it while the two
                                                    // requests were pending. The labels are then
                                                    // computed from the text current at response time.
                                                    if (!mEdPrice.getText().toString().replace(".", "").isEmpty()){
                                                        Glide.with(ShopSaleDetailsActivity.this).load(mSaleDetailsBean.getData().getGoods().getTopimg()).into(mImgShop);
                                                        mTvService.setText("技术服务费  " + bean.getData().getJishufuwufei() +".00%x" + mSaleDetailsBean.getData().getNums());
                                                        mTvTurn.setText("转账手续费  " + bean.getData().getZhuanzhangshouxufei() + ".00%x" + mSaleDetailsBean.getData().getNums());
                                                        // Percent fee amount = `getJishufuwufei` × 0.01 ×
                                                        // quantity × price. For example, 5, 2 and 100 give
                                                        // "￥10.00". This value and the next are the only
                                                        // percent amounts given their own price labels, and
                                                        // only after an edit.
                                                        mTvServicePrice.setText("￥" + String.format("%.2f",(bean.getData().getJishufuwufei() * 0.01) * (mSaleDetailsBean.getData().getNums() * Float.parseFloat(mEdPrice.getText().toString()))));
                                                        // Same formula with `getZhuanzhangshouxufei`. For
                                                        // example, 1, 2 and 100 give "￥ 2.00".
                                                        mTvTurnPrice.setText("￥ "+ String.format("%.2f", (bean.getData().getZhuanzhangshouxufei() * 0.01) * (mSaleDetailsBean.getData().getNums() * Float.parseFloat(mEdPrice.getText().toString())) ));
                                                        mTvIdentifyPrice.setText("￥ " + bean.getData().getJiandingfei() * mSaleDetailsBean.getData().getNums());
                                                        mTvFeePrice.setText("￥ " + bean.getData().getChayanfei() * mSaleDetailsBean.getData().getNums());
                                                        mTvPackPrice.setText("￥ " + bean.getData().getBaozhuangfei() * mSaleDetailsBean.getData().getNums());
                                                        mTvName.setText(mSaleDetailsBean.getData().getGoods().getTitle() + mSaleDetailsBean.getData().getNorm().getTitle());
                                                        mTvUnit.setText("单价 ￥ " + mSaleDetailsBean.getData().getGoods().getPrice());
                                                        mTvNumber.setText("数量 x" + mSaleDetailsBean.getData().getNums());
                                                        // Here `getLowprice` is formatted with two decimals,
                                                        // while the initial load prints it as returned. The
                                                        // label can therefore change format after the first
                                                        // edit.
                                                        mTvPrice.setText("￥" + String.format("%.2f",mSaleDetailsBean.getData().getNorm().getLowprice()));
                                                        //售价扣除各项费用与保证金后的金额
                                                        mTvPrePrice.setText("￥" + String.format("%.2f",Float.valueOf(mEdPrice.getText().toString()) * mSaleDetailsBean.getData().getNums() - ((bean.getData().getJishufuwufei() * 0.01) * (mSaleDetailsBean.getData().getNums() * Float.parseFloat(mEdPrice.getText().toString()))
                                                                + (bean.getData().getZhuanzhangshouxufei() * 0.01) * (mSaleDetailsBean.getData().getNums() * Float.parseFloat(mEdPrice.getText().toString()))
                                                                + bean.getData().getJiandingfei() * mSaleDetailsBean.getData().getNums() + bean.getData().getChayanfei() * mSaleDetailsBean.getData().getNums()
                                                                + bean.getData().getBaozhuangfei() * mSaleDetailsBean.getData().getNums() + bean.getData().getChuShouBaoZhengJin() * mSaleDetailsBean.getData().getNums())));
                                                        // Deposit is recomputed the same way as on load, so
                                                        // it tracks any change in quantity or settings
                                                        // returned by the refetch.
                                                        mTvEnsurePrice.setText("￥" + String.format("%.2f",Float.valueOf(bean.getData().getChuShouBaoZhengJin()) * mSaleDetailsBean.getData().getNums()));
                                                    }else {
                                                        toast("请先输入最新的价格");
                                                    }
                                                }
                                            }
                                        });
                                }
                            }
                        });

                }
            }
        });

        // Sends the typed price as the listing's new price; no fee preview is needed first.
        mTvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused here. Text that passes is sent exactly as typed,
                // without the dot screening used by the watcher.
                if (!mEdPrice.getText().toString().isEmpty()){
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("sign","sign");//签名
                    map.put("userNormId",id);//交易类目id
                    // User id comes from the "userdata" preferences and falls back to "" when none
                    // is stored.
                    map.put("userId", SPUtil.getString(ShopSaleDetailsActivity.this,"userdata","userId",""));//用户id
                    map.put("price",mEdPrice.getText().toString());//价格
                    // The update endpoint takes a JSON body built from the map by Gson, unlike the
                    // GET calls, which use query parameters.
                    MediaType mt = MediaType.parse("application/json;charset=UTF-8");
//建立请求
                    OkHttpUtils.postString()
                            .url("https://api.shop.example//usernorm/update")
                            .mediaType(mt)
                            .content(new Gson().toJson(map))
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    toast("请求失败");
                                }

                                @Override
                                public void onResponse(String response, int arg1) {
                                    // Both outcomes are reported by toast: the server's data
                                    // string on 200, otherwise its message. The screen stays open
                                    // either way.
                                    ShopVerificationBean bean = new Gson().fromJson(response, ShopVerificationBean.class);
                                    if (bean.getCode() == 200){
                                        toast("修改" + bean.getData());
                                    }else {
                                        toast(bean.getMsg());
                                    }
                                }
                            });
                }else {
                    toast("请输入最近价格");
                }

            }
        });
        // Withdraws the listing by id with no confirmation step; a single tap sends the delete.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.get()
                        .url("https://api.shop.example//usernorm/delete")//地址
                        .addParams("sign", "sign")//参数
                        .addParams("userNormId", id)//参数
                        .build()//建立链接
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("请求失败");
                            }

                            @Override
                            public void onResponse(String response, int arg1) {
                                // The screen closes only on code 200, after showing the server's
                                // data string. Other codes show the message and keep the screen
                                // open so the user can retry.
                                ShopVerificationBean bean = new Gson().fromJson(response, ShopVerificationBean.class);
                                if (bean.getCode() == 200){
                                    toast(bean.getData());
                                    finish();
                                }else {
                                    toast(bean.getMsg());
                                }
                            }
                        });
            }
        });
    }


    /**
     * Layout supplying every view id looked up in `initView`.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_details;
    }
}
