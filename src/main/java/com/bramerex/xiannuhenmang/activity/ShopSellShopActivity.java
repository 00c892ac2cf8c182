/*
 * Shows one product spec (image, title and lowest price taken from the launching Intent), lets a
 * seller enter a unit price and an item count, and then pay a sale deposit. initData fills the
 * header, fetches fee rates and the per-item deposit from the settings endpoint, and builds the
 * two payment choices. The add and reduce buttons keep the count, the fee rows and the deposit
 * total in step. The pay button needs a stored userId and a price, then opens a bottom dialog
 * where the chosen index (0 Alipay, 1 WeChat) decides which branch posts the order and starts
 * payment. nums, the fee fields, bondnumber and mPaymentPosition are state shared by all these
 * handlers.
 */
package com.bramerex.xiannuhenmang.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bramerex.xiannuhenmang.adapter.ShopPaymentAdapter;
import com.bramerex.xiannuhenmang.model.ShopPaymentBean;
import com.bramerex.xiannuhenmang.model.ShopSettingBean;
import com.bramerex.xiannuhenmang.model.ShopZFBBean;
import com.bramerex.xiannuhenmang.utils.AlipayUtil;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.bramerex.xiannuhenmang.wxapi.WXPayEntryActivity;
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

public class ShopSellShopActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    private ImageView mImgIamge;
    private TextView mTvContent;
    private TextView mTvType;
    private TextView mTvPrice;
    private EditText mEdNums;
    private TextView mTvAdd;
    private TextView mTvReduce;
    /**
     * Item count shown in tv_num and sent with the order. It starts at 1, and the reduce branch
     * refuses to go below 1.
     */
    private int nums = 1;
    private TextView mTvNum;
    private TextView mTvBondPrice;
    private TextView mTvPayment;
    private TitleBar mTitle;
    private TextView mTvSingletonNumber;
    private TextView mTvSingletonPrice;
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
    /**
     * Fee settings filled only by a settings response with code 200; until then they are 0.
     * jishufuwufei and zhuanzhangshouxufei are used as percentages of nums × unit price.
     * jiandingfei, chayanfei and baozhuangfei are flat amounts multiplied by nums.
     */
    private int jishufuwufei;
    private int jiandingfei;
    private int chayanfei;
    private int baozhuangfei;
    private int zhuanzhangshouxufei;
    /**
     * Index into mlistPayment: 0 is Alipay and 1 is WeChat. As a field it defaults to 0, so paying
     * without tapping a row uses Alipay. It keeps its value between dialogs.
     */
    private int mPaymentPosition;
    /**
     * Per-item deposit from the settings response; each add or reduce steps bondnumber by this
     * amount.
     */
    private float mChuShouBaoZhengJin;
    private String mPrice;
    private String mTopImg;
    private String mNormId;
    /**
     * Deposit total shown on the bond row and the pay button; it starts at 0 until the settings
     * response sets it to mChuShouBaoZhengJin × nums.
     */
    private float bondnumber;

    /**
     * Filled in initData with Alipay first and WeChat second, and that order is what gives
     * mPaymentPosition its meaning.
     */
    List<ShopPaymentBean> mlistPayment = new ArrayList<>();
    private String mContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_shop;
    }

    @Override
    protected void initView() {
        mTitle = get(R.id.title);
        // Only the left (back) button acts; it closes the screen.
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


        mImgIamge = get(R.id.img_iamge);
        mTvContent = get(R.id.tv_content);
        mTvType = get(R.id.tv_type);
        mTvPrice = get(R.id.tv_price);
        mEdNums = get(R.id.ed_nums);
        // The input type offers a numeric keyboard with a decimal point, which is why the add and
        // reduce checks treat a lone "." as no price.
        mEdNums.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//设置输入框只能是小数
        mTvAdd = get(R.id.tv_add);
        mTvAdd.setOnClickListener(this);
        mTvReduce = get(R.id.tv_reduce);
        mTvReduce.setOnClickListener(this);
        mTvPayment = get(R.id.tv_payment);
        mTvPayment.setOnClickListener(this);
        mTvNum = get(R.id.tv_num);
        mTvSingletonNumber = get(R.id.tv_singleton_number);
        mTvSingletonPrice = get(R.id.tv_singleton_price);
        mTvBondPrice = get(R.id.tv_bond_price);

        mTvService = get(R.id.tv_service);
        mTvServicePrice = get(R.id.tv_service_price);
        mTvTurn = get(R.id.tv_turn);
        mTvTurnPrice = get(R.id.tv_turn_price);
        mTvFee = get(R.id.tv_fee);
        mTvFeePrice = get(R.id.tv_fee_price);
        mTvIdentify = get(R.id.tv_identify);
        mTvIdentifyPrice = get(R.id.tv_identify_price);
        mTvPack = get(R.id.tv_pack);
        mTvPackPrice = get(R.id.tv_pack_price);
    }

    @Override
    protected void initData() {
        // Extras from the launching screen: normId is echoed back in the order request, and
        // topimg, title and price only feed the header.
        mNormId = getIntent().getStringExtra("normId");
        Log.d("pqiiess", "initData: d" + mNormId + "===");
        mTopImg = getIntent().getStringExtra("topimg");
        // Glide loads the image URL from the topimg extra into the header image.
        Glide.with(this).load(mTopImg).into(mImgIamge);
        mContent = getIntent().getStringExtra("title");
        mPrice = getIntent().getStringExtra("price");
        mTvPrice.setText("现货最低售价￥" + mPrice);
        mTvContent.setText(mContent);

        // If the price field already holds text, the subtotal is nums × price to two decimals,
        // e.g. 1 × 12.5 gives "￥12.50"; otherwise only a prompt is shown.
        if (mEdNums.getText().toString().isEmpty()) {
            toast("请输入单价");
        } else {
            mTvSingletonPrice.setText("￥" + String.format("%.2f", (nums * Float.parseFloat(mEdNums.getText().toString()))));
        }

        // The settings GET is asynchronous, so the count and 0.00 deposit rows below are drawn
        // first. The callback then overwrites the deposit rows once the rates arrive.
        OkHttpUtils.get()
                .url("https://shop-api.example//setting/getSetting")
                .addParams("sign", "sign")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopSettingBean bean = new Gson().fromJson(response, ShopSettingBean.class);
                        // Any other code leaves every fee at 0 without a message, and only a
                        // network error reaches onError's toast.
                        if (bean.getCode() == 200) {
                            jishufuwufei = bean.getData().getJishufuwufei();
                            jiandingfei = bean.getData().getJiandingfei();
                            chayanfei = bean.getData().getChayanfei();
                            baozhuangfei = bean.getData().getBaozhuangfei();
                            zhuanzhangshouxufei = bean.getData().getZhuanzhangshouxufei();
                            mChuShouBaoZhengJin = bean.getData().getChuShouBaoZhengJin();
                            // The running deposit total is nums × deposit; the add and reduce
                            // branches then step it by mChuShouBaoZhengJin.
                            bondnumber=mChuShouBaoZhengJin * nums;
                            mTvBondPrice.setText("￥" + String.format("%.2f", bondnumber));
                            mTvPayment.setText("支付保证金￥" + String.format("%.2f", bondnumber));
                        }
                    }
                });

        mTvNum.setText(nums + "");
        mTvSingletonNumber.setText("×" + nums);
        // Shows 0.00 until the settings response sets the deposit.
        mTvBondPrice.setText("￥" + String.format("%.2f", bondnumber));
        mTvPayment.setText("支付保证金￥" + String.format("%.2f", bondnumber));

        // Order of these two adds fixes the indexes used in the pay dialog: 0 is Alipay and 1 is
        // WeChat.
        mlistPayment.add(new ShopPaymentBean(R.mipmap.zhifubaozhifu, "支付宝支付"));
        mlistPayment.add(new ShopPaymentBean(R.mipmap.weixinzhifu, "微信支付"));
        // Runs last in setup, so the permission prompt appears over an already filled screen.
        requestPermission();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Without a unit price nothing can be computed, so the summary rows are hidden
                // instead of showing stale amounts. A lone "." is no price yet.
                if (mEdNums.getText().toString().replace(".", "").isEmpty()) {
                    toast("请输入单价");
                    mTvSingletonNumber.setVisibility(View.GONE);
                    mTvSingletonPrice.setVisibility(View.GONE);
                    mTvBondPrice.setVisibility(View.GONE);
                } else {
                    // Each fee row below is recomputed from nums rather than stepped, so it is
                    // always exact for the current count.
                    nums++;
                    // The rate is an int shown with ".00%" appended. Example: rate 5 and nums 2
                    // give "技术服务费  5.00%x2", and with price 100.5 the amount is 5 × 0.01 × 201 =
                    // "￥10.05".
                    mTvService.setText("技术服务费  " + jishufuwufei + ".00%x" + nums);
                    mTvServicePrice.setText("￥" + String.format("%.2f", jishufuwufei * 0.01 * (nums * Float.parseFloat(mEdNums.getText().toString()))));
                    mTvTurn.setText("转账手续费  " + zhuanzhangshouxufei + ".00%x" + nums);
                    // The transfer fee uses the same percentage rule as the service fee.
                    mTvTurnPrice.setText("￥ " + String.format("%.2f", zhuanzhangshouxufei*0.01*(nums * Float.parseFloat(mEdNums.getText().toString()))));
                    mTvIdentify.setText("鉴别费x" + nums);
                    // Flat fees are int × int, printed without formatting, e.g. jiandingfei 3 and
                    // nums 2 give "￥ 6".
                    mTvIdentifyPrice.setText("￥ " + jiandingfei * nums);
                    mTvFee.setText("查验费x" + nums);
                    mTvFeePrice.setText("￥ " + chayanfei * nums);
                    mTvPackPrice.setText("￥ " + baozhuangfei * nums);
                    mTvPack.setText("包装服务费x" + nums);
                    // Stepping by one deposit keeps bondnumber equal to mChuShouBaoZhengJin ×
                    // nums, matching what the settings callback sets.
                    bondnumber = bondnumber + mChuShouBaoZhengJin;
                    // Restores the rows that an earlier add without a price hid.
                    mTvSingletonNumber.setVisibility(View.VISIBLE);
                    mTvSingletonPrice.setVisibility(View.VISIBLE);
                    mTvBondPrice.setVisibility(View.VISIBLE);

                    mTvNum.setText(nums + "");
                    // Printed by plain float concatenation instead of String.format, so 2 × 50
                    // shows "￥100.0" here but "￥100.00" after initData.
                    mTvBondPrice.setText("￥" + bondnumber);
                    mTvSingletonNumber.setText("×" + nums);
                    mTvSingletonPrice.setText("￥" + String.format("%.2f", (nums * Float.parseFloat(mEdNums.getText().toString()))));
                    mTvPayment.setText("支付保证金￥" + bondnumber);
                }

                break;
            case R.id.tv_payment:
                // A user counts as logged in when a userId string is stored under "userdata"; if
                // it is empty, the login screen opens instead of the dialog.
                if (SPUtil.getString(this, "userdata", "userId", "").isEmpty()) {
                    toast("请先登录");
                    startActivity(new Intent(this,ShopLognActivity.class));
                } else {
                    // This check only rejects empty text, so a lone "." passes here while add and
                    // reduce refuse it.
                    if (mEdNums.getText().toString().isEmpty()) {
                        toast("请输入单价格");
                    } else {
                        dialog();
                    }
                }
                break;
            case R.id.tv_reduce:
                if (mEdNums.getText().toString().replace(".", "").isEmpty()) {
                    toast("请输入单价");
                } else {
                    // Keeps nums at 1 or above, so bondnumber never drops below one deposit once
                    // the settings have loaded.
                    if (nums == 1) {
                        toast("不能少于一件");
                    } else {
                        nums--;
                        mTvService.setText("技术服务费  " + jishufuwufei + ".00%x" + nums);
                        mTvServicePrice.setText("￥" + String.format("%.2f", jishufuwufei * 0.01 * (nums * Float.parseFloat(mEdNums.getText().toString()))));
                        mTvTurn.setText("转账手续费  " + zhuanzhangshouxufei + ".00%x" + nums);
                        mTvTurnPrice.setText("￥ " + String.format("%.2f", zhuanzhangshouxufei*0.01*(nums * Float.parseFloat(mEdNums.getText().toString()))));
                        mTvIdentify.setText("鉴别费x" + nums);
                        mTvIdentifyPrice.setText("￥ " + jiandingfei * nums);
                        mTvFee.setText("查验费x" + nums);
                        mTvFeePrice.setText("￥ " + chayanfei * nums);
                        mTvPackPrice.setText("￥ " + baozhuangfei * nums);
                        mTvPack.setText("包装服务费x" + nums);
                        // Mirror of the add branch: one deposit is removed, and the fee rows were
                        // already recomputed for the smaller nums.
                        bondnumber = bondnumber - mChuShouBaoZhengJin;
                        mTvNum.setText(nums + "");
                        mTvBondPrice.setText("￥" + bondnumber);
                        mTvSingletonNumber.setText("×" + nums);
                        mTvSingletonPrice.setText("￥" + String.format("%.2f", (nums * Float.parseFloat(mEdNums.getText().toString()))));
                        mTvPayment.setText("支付保证金￥" + bondnumber);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens the payment sheet: a full-width, bottom-gravity dialog that can be dismissed by
     * touching outside. It lists mlistPayment and records the tapped row in mPaymentPosition. Its
     * own pay button posts the order to usernorm/save and then starts Alipay (index 0) or hands
     * WeChat parameters to WXPayEntryActivity (index 1). bottomDialog is captured by the callbacks
     * so a payment result can close it.
     */
    public void dialog() {
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.dialog_payment, null);
        Dialog bottomDialog = new Dialog(this, R.style.dialog_bottom_full);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        window.setContentView(view);
        // Width and height are set after setContentView so the sheet spans the screen width and
        // wraps its content height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        // This local shadows the activity field of the same name: it is the dialog's own pay
        // button, not the screen's. So clicks on it go to the listener below and never to
        // onClick's switch.
        TextView mTvPayment = view.findViewById(R.id.tv_payment);
        final ShopPaymentAdapter mShopPaymentAdapter = new ShopPaymentAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mShopPaymentAdapter);
        mShopPaymentAdapter.setList(mlistPayment);


        // A tap stores the index both in the adapter (for its selected state) and in
        // mPaymentPosition (for the pay branch), and puts the method name on the pay button.
        // notifyDataSetChanged then redraws every row with the new selection.
        mShopPaymentAdapter.setOnItemCheckedLinener(new ShopPaymentAdapter.OnItemCheckedLinener() {
            @Override
            public void onItemCheck(int position, ShopPaymentBean bean) {
                mShopPaymentAdapter.setPosition(position);
                mPaymentPosition = position;
                mTvPayment.setText(bean.getName());
                mShopPaymentAdapter.notifyDataSetChanged();
            }
        });

        mTvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked again when paying; a missing userId toasts and opens the login
                // screen instead.
                if (!SPUtil.getString(ShopSellShopActivity.this, "userdata", "userId", "").isEmpty()) {
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    IWXAPI api = WXAPIFactory.createWXAPI(getBaseContext(), null);
                    // 将该app注册到微信
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    // Only the WeChat branch needs the WeChat client.
                    if (mPaymentPosition == 0 || api.isWXAppInstalled()) {
                        if (mPaymentPosition == 0) { //支付宝支付
                            Map<String, String> map = new HashMap<>();
                            map.put("normId", mNormId);
                            // The count is read back from tv_num, which always holds nums as text,
                            // and parsed so the body carries a plain integer string.
                            map.put("nums", String.valueOf(Integer.parseInt(mTvNum.getText().toString())));
                            map.put("payType", "1");
                            // The price goes to the server as the raw text of the input field,
                            // without parsing or rounding.
                            map.put("price", mEdNums.getText().toString());
                            map.put("userId", SPUtil.getString(ShopSellShopActivity.this, "userdata", "userId", ""));
                            // Sent as a JSON string body built from the map by Gson, so every
                            // value, count included, travels as a JSON string.
                            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                            // Both payment branches post the same body to usernorm/save and differ
                            // only in payType ("1" here, "0" for WeChat) and in which fields of
                            // the response's data they use.
                            OkHttpUtils
                                    .postString()
                                    .mediaType(mediaType)
                                    .url("https://shop-api.example//usernorm/save")
                                    .content(new Gson().toJson(map))
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            toast("支付失败");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {

                                            ShopZFBBean bean = new Gson().fromJson(response, ShopZFBBean.class);
                                            new Gson().toJson(bean);
                                            // A null data means the server returned no payment
                                            // parameters; its msg is shown and the dialog stays
                                            // open.
                                            if (bean.getData() != null) {
                                                // Starts Alipay with the order string the server
                                                // returned in data.sign.
                                                AlipayUtil.getInstance().pay(ShopSellShopActivity.this, bean.getData().getSign(), true, new AlipayUtil.AlipayCallBack() {
                                                    @Override
                                                    public void callBack(AlipayUtil.PayResult result) {
                                                        if (result.equals("6001")) {
                                                            toast("取消了支付");
                                                            bottomDialog.dismiss();
                                                        } else if (result.equals("9000")) {
                                                            toast("支付成功");
                                                            bottomDialog.dismiss();
                                                            finish();
                                                        } else if (result.equals("8000")) {
                                                            toast("支付结果确认中");
                                                            bottomDialog.cancel();
                                                        }
                                                    }
                                                });
                                            } else {
                                                toast(bean.getMsg());
                                            }
                                        }
                                    });
                        } else if (mPaymentPosition == 1) {//微信支付
                            // Same fields as the Alipay branch, except that payType is "0".
                            Map<String, String> map = new HashMap<>();
                            map.put("normId", mNormId);
                            map.put("nums", String.valueOf(Integer.parseInt(mTvNum.getText().toString())));
                            map.put("payType", "0");
                            map.put("price", mEdNums.getText().toString());
                            map.put("userId", SPUtil.getString(ShopSellShopActivity.this, "userdata", "userId", ""));
                            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                            OkHttpUtils
                                    .postString()
                                    .mediaType(mediaType)
                                    .url("https://shop-api.example//usernorm/save")
                                    .content(new Gson().toJson(map))
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Log.d("ouououois", "onError: " + e);
                                            toast("支付失败");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            ShopZFBBean bean = new Gson().fromJson(response, ShopZFBBean.class);
                                            Log.d("ououasouow", "onResponse: " + bean.getMsg());
                                            if (bean.getData() != null) {
                                                // Each WeChat request field from the response's data
                                                // is passed to WXPayEntryActivity as an extra, under
                                                // the key it reads.
                                                Intent intent = new Intent(ShopSellShopActivity.this, WXPayEntryActivity.class);
                                                // Concatenating with "" turns the appId into a
                                                // String whatever type its getter returns.
                                                intent.putExtra("appId", "" + bean.getData().getAppId());
                                                intent.putExtra("partnerId", bean.getData().getPartnerId());
                                                intent.putExtra("prepayId", bean.getData().getPrepayId());
                                                intent.putExtra("packageValue", bean.getData().getPackAge());
                                                intent.putExtra("nonceStr", bean.getData().getNonceStr());
                                                intent.putExtra("sign", bean.getData().getSign());
                                                intent.putExtra("timeStamp", bean.getData().getTimestamp());
                                                // The sheet is closed before the WeChat screen
                                                // starts, so coming back lands on this screen and
                                                // not on the dialog.
                                                bottomDialog.cancel();
                                                startActivity(intent);
                                            } else {
                                                toast(bean.getMsg());
                                            }
                                        }
                                    });
                        } else {
                            // Reached only for an index other than 0 or 1, and only when WeChat is
                            // installed, because of the outer check.
                            toast("请选择支付方式");
                        }
                    } else {
                        // Reached only when a non-Alipay index is chosen and WeChat reports no
                        // installed client.
                        Toast.makeText(getBaseContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    toast("请先登录");
                    startActivity(new Intent(ShopSellShopActivity.this, ShopLognActivity.class));
                }

            }
        });
    }

    private void requestPermission() {
        // If either permission is missing, both are asked for together under
        // PERMISSIONS_REQUEST_CODE, so the answer arrives in onRequestPermissionsResult below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * The result is only inspected: an empty result, any denial and full approval all end without
     * further action, and no feature on this screen is disabled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                if (grantResults.length == 0) {
                    return;
                }

                // Returns on the first denied entry; if none is denied, the loop falls through to
                // break.
                for (int p : grantResults) {
                    if (p == PackageManager.PERMISSION_DENIED) {
                        return;
                    }
                }
                break;
        }
    }

    private TextWatcher textWatcher;

    private static void showAlert(Context context, String message, DialogInterface.OnDismissListener dismissListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确认", null)
                .setOnDismissListener(dismissListener)
                .show();
    }

}
