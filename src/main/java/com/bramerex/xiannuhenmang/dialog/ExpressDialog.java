/*
 * Builds a courier list dialog in its constructor: a vertical RecyclerView backed by
 * ShopExpressAdapter, filled once by an asynchronous GET to the express list endpoint. The content
 * view is set right away, so the dialog can appear with an empty list that fills in when the
 * response arrives. Any exception while building is swallowed, which leaves the dialog without
 * content.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopExpressAdapter;
import com.bramerex.xiannuhenmang.model.ShopExpressBean;
import com.vondear.rxui.view.dialog.RxDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 选择快递
 * Dialog listing express couriers fetched from the server when the dialog is built.
 */

public class ExpressDialog extends RxDialog {

    Context context;

    public ExpressDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        try {
            View view = View.inflate(context, R.layout.dialog_express, null);
            EditText ed_sousuo = view.findViewById(R.id.ed_sousuo);
            TextView tv_sosuo = view.findViewById(R.id.tv_sosuo);
            RecyclerView recyclerView = view.findViewById(R.id.recycler);
            // The adapter starts with no data; only the response callback below supplies any.
            ShopExpressAdapter mExpressAdapter = new ShopExpressAdapter(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(mExpressAdapter);
            //获取快递列表
            OkHttpUtils.get()
                    .url("https://api.shop.example//express/list")
                    .addParams("sign", "sign")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mContext, "请求失败哦！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The response is parsed with Gson, and only code 200 passes its data
                            // to setList and refreshes the list; any other code leaves the list as
                            // it was, with no message.
                            Gson gson = new Gson();
                            ShopExpressBean expressBean = gson.fromJson(response, ShopExpressBean.class);
                            if (expressBean.getCode()==200){
                                mExpressAdapter.setList(expressBean.getData());
                                mExpressAdapter.notifyDataSetChanged();
                            }
                        }
                    });


            setContentView(view);
        } catch (Exception e) {
        }
    }
}
