/*
 * Collects a consignee name, phone number, region and street address, then sends them to the shop
 * backend as a new address or as an update of one handed in through intent extras. initData reads
 * the mode and prefills the form for editing. Tapping the region row opens a BottomDialog, and its
 * choice arrives in onAddressSelected, which stores the province, city and county names the save
 * request sends. The confirm button checks the fields in order and then posts them as JSON, while
 * the delete link sends the address id. A reply with code 200 shows a toast and closes the screen.
 */
package com.bramerex.xiannuhenmang.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.dialog.BottomDialog;
import com.bramerex.xiannuhenmang.model.ShopNewAddressBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.utils.InputFilterUtils;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.manager.AddressDictManager;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 新增收货地址
 * Add and edit screen for a delivery address. The "addressType" extra selects the mode: "0"
 * adds, "1" edits the address named by "addressId".
 */

public class ShopNewAddressActivity extends BaseAppCompatActivity implements View.OnClickListener, OnAddressSelectedListener, AddressSelector.OnDialogCloseListener {
    ImageView mImgReturn;
    private TextView mTvButton;
    private EditText mEdName;
    private EditText mEdPhoe;
    private TextView mTvAddress;
    private EditText mEdDetails;
    private TextView mTvTitle;
    /**
     * Mode read from the "addressType" extra in initData and checked again on save. Only "0" and
     * "1" have branches, so any other value leaves the title as the layout sets it and the save
     * button does nothing after its checks pass.
     */
    private String mAddressType;
    /**
     * Id of the address being edited. Delete sends it as "id" and the edit save sends it as
     * "addressId". In add mode the delete link is hidden, so it is not used there.
     */
    private String mAddressId;
    private TextView mTvDelete;
    /**
     * Default-address flag passed back on an edit save. Add mode always sends "0" instead.
     */
    private String mDefaults;
    private String name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_new_address;
    }

    @Override
    protected void initView() {
        mImgReturn = get(R.id.img_return);
        mImgReturn.setOnClickListener(this);
        mTvButton = get(R.id.tv_button);
        mTvButton.setOnClickListener(this);
        mEdName = get(R.id.ed_name);
        mEdPhoe = get(R.id.ed_phone);
        mTvAddress = get(R.id.tv_address);
        mTvAddress.setOnClickListener(this);
        mEdDetails = get(R.id.ed_details);
        mTvTitle = get(R.id.tv_title);
        mTvDelete = get(R.id.tv_delete);
        mTvDelete.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // Runs first and fills addressDictManager, which getSelectedArea needs.
        initAddress();
        mAddressType = getIntent().getStringExtra("addressType");
        mAddressId = getIntent().getStringExtra("addressId");
        Log.d("xiugaiid", "initData: " + mAddressId);
        mDefaults = getIntent().getStringExtra("defaults");
        // Add mode hides the delete link because there is no saved address to remove yet.
        if (mAddressType.equals("0")) {
            mTvTitle.setText("新增地址");
            mTvDelete.setVisibility(View.GONE);

        } else if (mAddressType.equals("1")) {
            mTvTitle.setText("编辑收货地址");
            mTvDelete.setVisibility(View.VISIBLE);
            mEdName.setText(getIntent().getStringExtra("name"));
            mEdPhoe.setText(getIntent().getStringExtra("phone"));
            // In edit mode provinceName, cityName and countyName stay null until a region is
            // picked again; saving without re-picking leaves province, city and area out of the
            // JSON request, so the stored region stays.
            mTvAddress.setText(getIntent().getStringExtra("province") + " " + getIntent().getStringExtra("city") + " " + getIntent().getStringExtra("area"));
            mEdDetails.setText(getIntent().getStringExtra("address"));
        }
        //设置禁止输入空格
        InputFilterUtils.setEditTextInputSpace(mEdName);
        InputFilterUtils.setEditTextInputSpace(mEdDetails);


    }

    private String provinceName;
    private String cityName;
    private String countyName;
    private String streetName;

    /**
     * Builds an AddressSelector to style it and take its AddressDictManager. Its own listener
     * joins the names with no separators, unlike onAddressSelected. The picker opened from the
     * address row is the BottomDialog built in onClick, not this selector.
     */
    private void initAddress() {
        AddressSelector addressSelector = new AddressSelector(this);
        mTvAddress.setOnClickListener(this);
        addressDictManager = addressSelector.getAddressDictManager();
        addressSelector.setTextSize(13);
        addressSelector.setIndicatorBackgroundColor(R.color.red);
        addressSelector.setTextSelectedColor(R.color.red);
        addressSelector.setTextUnSelectedColor(android.R.color.black);
        addressSelector.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                String address = (province == null ? "" : province.name)
                        + (city == null ? "" : city.name)
                        + (county == null ? "" : county.name)
                        + (street == null ? "" : street.name);


                mTvAddress.setText(address);


            }
        });
    }

    /**
     * Created on the first tap of the address row and reused on later taps.
     */
    private BottomDialog dialog;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.tv_delete:
                // Sends the id as a query parameter. On code 200 the screen closes; otherwise the
                // server's msg is shown and the screen stays open.
                OkHttpUtils.get().url("https://shop-api.example//address/delete")
                        .addParams("sign", "sign")
                        .addParams("id", mAddressId)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        toast("删除失败");

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ShopVerificationBean shopVerificationBean2 = new Gson().fromJson(s, ShopVerificationBean.class);
                        if (shopVerificationBean2.getCode() == 200) {
                            toast("删除成功");
                            finish();
                        } else {
                            toast(shopVerificationBean2.getMsg());
                        }
                    }
                });


                break;
            case R.id.tv_button:

                // The checks run in this order and stop at the first failure, so each tap shows at
                // most one toast.
                if (mEdName.getText().toString().isEmpty()) {
                    toast("请填写收货人");
                    return;
                } else Log.d("oowoukllsis", "onClick: " + mEdName.getText().toString());
                if (mEdPhoe.getText().toString().isEmpty()) {
                    toast("请输入手机号");
                    return;
                }
                //判断电话号码格式
                if (!mEdPhoe.getText().toString().matches("[1][3456789]\\d{9}")) {
                    toast("请输入正确的手机号");
                    return;
                }
                // In add mode this text is written by onAddressSelected. In edit mode it is
                // prefilled from the extras, so this check passes without a new pick.
                if (mTvAddress.getText().toString().isEmpty()) {
                    toast("请选择所在地");
                    return;
                }
                if (mEdDetails.getText().toString().isEmpty()) {
                    toast("请输入详细地址");
                    return;
                }
                // Add and edit post to the same save URL. The bodies differ only in addressId,
                // which only edit sends, and the defaults value.
                if (mAddressType.equals("0")) {
                    Map<String, String> map2 = new HashMap<>();
                    // userId is read from the "userdata" preferences and falls back to "" when
                    // unset.
                    map2.put("userId", SPUtil.getString(this, "userdata", "userId", ""));
                    map2.put("name", mEdName.getText().toString());
                    map2.put("tel", mEdPhoe.getText().toString());
                    map2.put("province", provinceName);
                    map2.put("city", cityName);
                    map2.put("area", countyName);
                    map2.put("address", mEdDetails.getText().toString());
                    map2.put("defaults", "0");

                    MediaType type2 = MediaType.parse("application/json;charset=UTF-8");
                    OkHttpUtils.postString().mediaType(type2).url("https://shop-api.example//address/save")
                            .content(new Gson().toJson(map2)).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toast("地址添加失败");


                        }

                        @Override
                        public void onResponse(String s, int i) {
                            ShopNewAddressBean shopNewAddressBean = new Gson().fromJson(s, ShopNewAddressBean.class);
                            // Only code 200 shows a toast and closes the screen; any other code
                            // leaves the form open.
                            if (shopNewAddressBean.getCode() == 200) {
                                toast("添加成功");
                                finish();
                            }
                        }
                    });

                } else if (mAddressType.equals("1")) {

                    Log.d("oiuouoamlsi", "onClick: "+provinceName);
                    Log.d("iinwiuyuiuiqwiq", "onClick: "+mEdName.getText().toString() );
                    Map<String, String> map3 = new HashMap<>();
                    map3.put("userId", SPUtil.getString(this, "userdata", "userId", ""));
                    map3.put("name", mEdName.getText().toString());
                    map3.put("tel", mEdPhoe.getText().toString());
                    map3.put("province", provinceName);
                    map3.put("city", cityName);
                    map3.put("area", countyName);
                    map3.put("address", mEdDetails.getText().toString());
                    // Concatenating with "" turns a null extra into the text "null".
                    map3.put("defaults", mDefaults + "");
                    map3.put("addressId", mAddressId);

                    MediaType type3 = MediaType.parse("application/json;charset=UTF-8");
                    OkHttpUtils.postString().mediaType(type3).url("https://shop-api.example//address/save")
                            .content(new Gson().toJson(map3)).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                            toast("地址修改失败");
                            Log.d("kkskkmemme", "onError: "+e+"请求失败");
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            ShopNewAddressBean shopNewAddressBean = new Gson().fromJson(s, ShopNewAddressBean.class);
                            Log.d("oowiuuuyuyyyyy", "onResponse: "+new Gson().toJson(shopNewAddressBean));

                            if (shopNewAddressBean.getCode() == 200) {
                                toast("修改成功");
                                finish();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_address:
                // The dialog is built once, and later taps just show it again.
                if (dialog != null) {
                    dialog.show();
                } else {
                    dialog = new BottomDialog(this);
                    // This activity receives the chosen region through onAddressSelected and the
                    // dialog's close request through dialogclose.
                    dialog.setOnAddressSelectedListener(this);
                    dialog.setDialogDismisListener(this);
                    dialog.setTextSize(14);
                    dialog.setIndicatorBackgroundColor(R.color.red);
                    dialog.setTextSelectedColor(R.color.red);
                    dialog.setTextUnSelectedColor(R.color.black);
                    dialog.show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void dialogclose() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private boolean cleickable = true;

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {

        // The save request sends these region names. A missing level becomes "".
        provinceName = province == null ? "" : province.name;
        cityName = city == null ? "" : city.name;
        countyName = county == null ? "" : county.name;
        streetName = street == null ? "" : street.name;

        String address = (province == null ? "" : province.name) + " "
                + (city == null ? "" : city.name) + " "
                + (county == null ? "" : county.name) + " "
                + (street == null ? "" : street.name);


        // The label prefix keeps this text non-empty, so the region check in the save path passes
        // after any pick, even one with every level missing.
        mTvAddress.setText("地址 : " + address);
        // Closes the picker as soon as a selection is reported.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Taken from the selector in initAddress and read by getSelectedArea.
     */
    private AddressDictManager addressDictManager;

    /**
     * Looks the picked names up in addressDictManager. That manager is set in initAddress, so this
     * must not run before initData. The province result is kept and logged.
     */
    private void getSelectedArea() {
        String province = addressDictManager.getProvince(provinceName);
        addressDictManager.getCity(cityName);
        addressDictManager.getCounty(countyName);
        addressDictManager.getStreet(streetName);
        Log.d("kkskkskks", "getSelectedArea: " + province);


    }


}
