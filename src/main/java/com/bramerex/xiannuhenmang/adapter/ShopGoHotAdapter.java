/*
 * Shows hot goods as rows with a top image and a title. Tapping a row opens ShopDetailsActivity
 * for the goods id. Tapping the sell button first asks the userauth endpoint for the auth status
 * of the user stored by SPUtil under "userdata"/"userId" ("" when missing). Status 1 opens
 * ShopSellShopActivity with the norm id, image, title and price as extras. Status 0, or the
 * message for unsubmitted auth, opens ShopOpeningActivy, and any other failure message is shown as
 * a toast.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopDetailsActivity;
import com.bramerex.xiannuhenmang.activity.ShopOpeningActivy;
import com.bramerex.xiannuhenmang.activity.ShopSellShopActivity;
import com.bramerex.xiannuhenmang.model.ShopHotBean;
import com.bramerex.xiannuhenmang.model.ShopUserAuthBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ShopGoHotAdapter extends BaseAdapter<ShopHotBean.DataBean> {
    private Context context;
    public ShopGoHotAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_go_hot_adapter;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder baseViewHolder, ShopHotBean.DataBean goodsBean) {
        // The position is taken at bind time, so the sell answer uses this row's norm even if the
        // view shows another row by then.
        final int position = baseViewHolder.getPosition();
        Glide.with(context).load(goodsBean.getTopimg()).into((ImageView) baseViewHolder.get(R.id.img_shop));
        baseViewHolder.setText(R.id.tv_content,goodsBean.getTitle());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception while building or starting the intent is caught and dropped,
                    // so a failed launch leaves the user on this list with no message.
                    Intent intent =new Intent(context, ShopDetailsActivity.class);
                    intent.putExtra("id",goodsBean.getGoodsId());
                    context.startActivity(intent);
                }catch (Exception e){

                }


            }
        });

        baseViewHolder.get(R.id.tv_sell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built fresh on every tap, so each tap sends its own query and
                // gets its own callback.
                OkHttpUtils.get()
                        .url("https://shop-api.example//userauth/getByUserId")
                        .addParams("sign","sign")
                        .addParams("userId",SPUtil.getString(context, "userdata","userId",""))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows the "请求失败" toast; no screen is opened.
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson maps the raw body onto ShopUserAuthBean. Code 200 means an auth
                        // record came back, and its status decides which screen opens.
                        ShopUserAuthBean shopUserAuthBean = new Gson().fromJson(response, ShopUserAuthBean.class);
                        if (shopUserAuthBean.getCode() == 200){
                            // With code 200, statuses other than 1 and 0 open nothing.
                            if (shopUserAuthBean.getData().getStatus() == 1){
                                Intent intent = new Intent(context, ShopSellShopActivity.class);
                                // Every extra comes from the same norm entry at the captured
                                // position. normId and price are concatenated with "" so they
                                // travel as String extras.
                                intent.putExtra("normId",""+goodsBean.getNormList().get(position).getNormsId());
                                intent.putExtra("topimg",goodsBean.getNormList().get(position).getGoods().getTopimg());
                                intent.putExtra("title",goodsBean.getNormList().get(position).getGoods().getTitle());
                                intent.putExtra("price",""+goodsBean.getNormList().get(position).getGoods().getPrice());
                                context.startActivity(intent);
                            }else if (shopUserAuthBean.getData().getStatus() == 0){
                                context.startActivity(new Intent(context,ShopOpeningActivy.class));
                            }
                        }else if (shopUserAuthBean.getMsg().equals("未提交认证信息")){
                            context.startActivity(new Intent(context,ShopOpeningActivy.class));
                        }else{
                            Toast.makeText(context, shopUserAuthBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
