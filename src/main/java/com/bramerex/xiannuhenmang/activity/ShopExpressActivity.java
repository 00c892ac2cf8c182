/*
 * Records the shipment of an order. The user picks a carrier from a bottom-sheet list, enters the
 * tracking number and a contact phone, then submits. The ordersId extra and the expressId chosen
 * in the dialog are kept in fields until the submit button posts them as JSON, together with the
 * stored userId. The carrier dialog is built anew on each tap of tv_name. It loads the full
 * carrier list at once and replaces it with keyword matches when its search button is tapped.
 * Network calls go straight through OkHttpUtils with inline callbacks, not through the base
 * class's success and fail.
 */
package com.bramerex.xiannuhenmang.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopExpressAdapter;
import com.bramerex.xiannuhenmang.model.ShopExpressBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class ShopExpressActivity extends BaseAppCompatActivity implements View.OnClickListener{
    private TextView tv_name;
    private EditText mEdNumber;
    private EditText mEdPhone;
    private TitleBar mTitle;
    /**
     * Read from the "ordersId" extra and sent unchanged on submit.
     */
    private String ordersId;
    /**
     * Set only when a carrier row is picked in the dialog, and null until then.
     */
    private String expressId;
    private TextView mTvButton;
    @Override
    protected void initView() {
        tv_name =  (TextView) get(R.id.tv_name);
        tv_name.setOnClickListener(this);
        Drawable rightDrawable= getResources().getDrawable(R.mipmap.weixuanzhongjiantou_xia);
        // setCompoundDrawables uses the drawable's own bounds, so the bounds must be set first.
        // Here they size the down arrow to 40 by 30 pixels.
        rightDrawable.setBounds(0, 0, 40, 30);
        tv_name.setCompoundDrawables(null,null,rightDrawable,null);
        mEdNumber = (EditText) get(R.id.ed_number);
        mEdPhone = (EditText) get(R.id.ed_phone);
        mTitle = (TitleBar)get(R.id.title);
        mTvButton = (TextView)get(R.id.tv_button);
        mTvButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        ordersId = getIntent().getStringExtra("ordersId");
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

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.tv_name:
             //创建dialog
     View view=  View.inflate(this, R.layout.dialog_express, null);
             // A new dialog and view tree are made on every tap. Earlier choices survive only in
             // tv_name and expressId.
             final Dialog bottomDialog=new Dialog(this, R.style.dialog_bottom_full);
             bottomDialog.setContentView(view);
             bottomDialog.setCanceledOnTouchOutside(true);
             bottomDialog.setCancelable(true);
             Window window = bottomDialog.getWindow();
             // The window is pinned to the bottom, full width and content height, and these
             // settings are applied before show.
             window.setGravity(Gravity.BOTTOM);
             window.setWindowAnimations(R.style.share_animation);
             window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                     ViewGroup.LayoutParams.WRAP_CONTENT);

             bottomDialog.show();
             // These views are looked up in the inflated dialog view, not in the activity layout.
             EditText mEdSousuo = (EditText) view.findViewById(R.id.ed_sousuo);
             TextView tv_sousuo = (TextView) view.findViewById(R.id.tv_sosuo);
             RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler);
             // Applies the same arrow to tv_name again, with the same 40 by 30 bounds.
             Drawable rightDrawable= getResources().getDrawable(R.mipmap.weixuanzhongjiantou_xia);
             rightDrawable.setBounds(0, 0, 40, 30);
             tv_name.setCompoundDrawables(null,null,rightDrawable,null);
           // One adapter per dialog. It is declared final so the inner callbacks below can reach
           // it.
           final ShopExpressAdapter mExpressAdapter = new ShopExpressAdapter(this);
             recycler.setLayoutManager(new LinearLayoutManager(this));
             recycler.setAdapter(mExpressAdapter);
             // Picking a row closes the dialog, shows the carrier name in tv_name, and keeps its
             // id for the submit request.
             mExpressAdapter.setItemAdapterListener(new ShopExpressAdapter.ItemAdapterListener() {
                 @Override
                 public void data(int position, ShopExpressBean.DataBean express) {
                     bottomDialog.dismiss();
                     tv_name.setText(express.getExpress());
                     expressId = express.getExpressId();
                     Log.d("expressId", "data: "+expressId);
                 }
             });
             // The full carrier list is fetched as soon as the dialog opens, with only the sign
             // parameter.
             OkHttpUtils
                     .get()
                     .url("https://api.shop.example//express/list")
                     .addParams("sign","sign")
                     .build()
                     .execute(new StringCallback() {
                         @Override
                         public void onError(Call call, Exception e, int id) {
                             Toast.makeText(ShopExpressActivity.this,"请求失败哦！",Toast.LENGTH_SHORT).show();
                         }

                         @Override
                         public void onResponse(String response, int id) {
                             Gson gson = new Gson();
                             ShopExpressBean shopExpressBean = gson.fromJson(response, ShopExpressBean.class);
                             // On a non-200 code the message is toasted and the dialog list stays
                             // empty.
                             if (shopExpressBean.getCode() == 200) {
                                 mExpressAdapter.setList(shopExpressBean.getData());
                                 mExpressAdapter.notifyDataSetChanged();



                             }else {
                                 toast(shopExpressBean.getMsg());
                             }
                         }
                     });
             // Search replaces the current rows with the carriers matching the typed keyword. An
             // empty keyword is still sent.
             tv_sousuo.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     OkHttpUtils
                             .get()
                             .url("https://api.shop.example//express/like")
                             .addParams("sign","sign")
                             .addParams("keyWord",mEdSousuo.getText().toString())
                             .build()
                             .execute(new StringCallback() {
                                 @Override
                                 public void onError(Call call, Exception e, int id) {
                                     Toast.makeText(ShopExpressActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                                 }

                                 @Override
                                 public void onResponse(String response, int id) {
                                     Gson gson = new Gson();
                                     ShopExpressBean shopExpressBean = gson.fromJson(response, ShopExpressBean.class);
                                     if (shopExpressBean.getCode() == 200) {
                                         mExpressAdapter.setList(shopExpressBean.getData());
                                         mExpressAdapter.notifyDataSetChanged();
                                     }else {
                                         // Uses Toast directly with this activity as context, with
                                         // the same effect as the toast helper used elsewhere.
                                         Toast.makeText(ShopExpressActivity.this,shopExpressBean.getMsg(),Toast.LENGTH_SHORT).show();
                                     }
                                 }
                             });

                 }
             });
             break;
         case R.id.tv_button:
             // Checks run in the order carrier, tracking number, phone, and the first empty one
             // picks the message. The carrier check looks at tv_name's text, not at expressId.
             if (!tv_name.getText().toString().isEmpty()) {
                 if (!mEdNumber.getText().toString().isEmpty()) {
                     if (!mEdPhone.getText().toString().isEmpty()) {

                         Log.d("expressIds", "data: "+expressId);

                         // Gson turns this raw map into a JSON object. With Gson's default
                         // settings, null values such as an unset expressId are left out of the
                         // output.
                         HashMap map = new HashMap();
                         map.put("sign", "sign");
                         map.put("firstExpress", mEdNumber.getText().toString());
                         map.put("firstExpressCode", expressId);
                         map.put("firstExpressTel", mEdPhone.getText().toString());
                         map.put("ordersId", ordersId);
                         // userId comes from the "userdata" store, with an empty string passed as
                         // the fallback.
                         map.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));

                         // The body is sent as JSON in UTF-8.
                         MediaType JSON = MediaType.parse("application/json;charset=UTF-8");//数据类型为json格式，
                         OkHttpUtils
                                 .postString()
                                 .mediaType(JSON)
                                 .url("https://api.shop.example//orders/shipped")
                                 .content(new Gson().toJson(map))
                                 .build()
                                 .execute(new StringCallback() {
                                     @Override
                                     public void onResponse(String response, int id) {
                                         Gson gson = new Gson();
                                         ShopVerificationBean shopVerificationBean = gson.fromJson(response, ShopVerificationBean.class);
                                         if (shopVerificationBean.getCode() == 200) {
                                             // On code 200 the data string is toasted and the
                                             // screen closes. Any other code keeps the screen open
                                             // with the entered values.
                                             toast(shopVerificationBean.getData());
                                             finish();
                                         } else {
                                             toast(shopVerificationBean.getMsg());
                                         }
                                     }

                                     @Override
                                     public void onError(Call call, Exception e, int id) {
                                         // A network failure only toasts, and the form keeps its
                                         // values for another try.
                                         toast("请求失败");
                                     }
                                 });
                     }else {
                         toast("请输入联系的电话");
                     }
                 }else {
                     toast("请输入快递单号");
                 }
             }else {
                 toast("请先选择快递公司");
             }
             break;
     }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopexpress;
    }
}
