/*
 * Renders the profile menu entries, a name and an icon each, through the library BaseAdapter and
 * routes taps by row position. Each of rows 0 to 5 opens its own screen (identify records,
 * purchases, sales, receiving goods, customer, settings) when a non-empty value is stored under
 * "userId" in the "userdata" preferences, and ShopLognActivity otherwise. A tap on a row at
 * position 6 or later does nothing. The screen depends only on the position, not on the bound
 * ShopMyListBean, so the item order the caller supplies must match this mapping.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopCustomerActivity;
import com.bramerex.xiannuhenmang.activity.ShopLognActivity;
import com.bramerex.xiannuhenmang.activity.ShopMyBuyActivity;
import com.bramerex.xiannuhenmang.activity.ShopMyIdentifyActivity;
import com.bramerex.xiannuhenmang.activity.ShopReceivingGoodsActivity;
import com.bramerex.xiannuhenmang.activity.ShopSellActivity;
import com.bramerex.xiannuhenmang.activity.ShopSetContentActivity;
import com.bramerex.xiannuhenmang.model.ShopMyListBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;

public class ShopMyListAdapter extends BaseAdapter<ShopMyListBean> {

    /**
     * Kept separately from the base class so Glide and the click handler can use it.
     */
    Context context;

    public ShopMyListAdapter(Context mContext) {
        super(mContext);
        context = mContext;
    }

    @Override
    protected void bindViewData(BaseViewHolder baseViewHolder, ShopMyListBean shopMyListBean) {
        Log.d("jiasoijdow", "bindViewData: ." + shopMyListBean.getName());
        baseViewHolder.setText(R.id.tv_set, shopMyListBean.getName());
        // The view found under imge is cast to ImageView, so the row layout must declare it as
        // one.
        Glide.with(context).load(shopMyListBean.getImage()).into((ImageView) baseViewHolder.get(R.id.imge));
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the row was bound, so the
                // branch follows the holder's current place in the list.
                if (baseViewHolder.getPosition() == 0) {
                    // The empty default makes a missing user id count as logged out; each branch
                    // repeats the same check before choosing its screen.
                    if (!SPUtil.getString(context, "userdata", "userId", "").isEmpty()) {
                        context.startActivity(new Intent(context, ShopMyIdentifyActivity.class));
                    } else {
                        context.startActivity(new Intent(context, ShopLognActivity.class));
                    }

                } else if (baseViewHolder.getPosition() == 1) {
                    if (!SPUtil.getString(context, "userdata", "userId", "").isEmpty()) {

                        context.startActivity(new Intent(context, ShopMyBuyActivity.class));
                    } else {
                        context.startActivity(new Intent(context, ShopLognActivity.class));
                    }

                } else if (baseViewHolder.getPosition() == 2) {
                    if (!SPUtil.getString(context, "userdata", "userId", "").isEmpty()) {

                        context.startActivity(new Intent(context, ShopSellActivity.class));
                    } else {
                        context.startActivity(new Intent(context, ShopLognActivity.class));
                    }

                } else if (baseViewHolder.getPosition() == 3) {
                    if (!SPUtil.getString(context, "userdata", "userId", "").isEmpty()) {

                        context.startActivity(new Intent(context, ShopReceivingGoodsActivity.class));
                    } else {
                        context.startActivity(new Intent(context, ShopLognActivity.class));
                    }
                } else if (baseViewHolder.getPosition() == 4) {
                    if (!SPUtil.getString(context, "userdata", "userId", "").isEmpty()) {
                        context.startActivity(new Intent(context, ShopCustomerActivity.class));
                    } else {
                        context.startActivity(new Intent(context, ShopLognActivity.class));
                    }
                } else if (baseViewHolder.getPosition() == 5) {
                    if (!SPUtil.getString(context, "userdata", "userId", "").isEmpty()) {
                        context.startActivity(new Intent(context, ShopSetContentActivity.class));
                    } else {
                        context.startActivity(new Intent(context, ShopLognActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // BaseAdapter inflates this layout for every row before calling bindViewData.
        return R.layout.item_mylist_adapter;
    }
}
