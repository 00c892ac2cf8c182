/*
 * Shows a user's purchase orders as rows with the goods image and title reached through each
 * order's norm, the real price and a status label, and opens ShopOrderDetailsActivity on tap. The
 * details screen receives the tapped order as a one-element list in a Bundle, plus its order id
 * and status as strings. The type and list handed to the constructor are stored in fields.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopOrderDetailsActivity;
import com.bramerex.xiannuhenmang.model.ShopBuyOrderBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopTransactionAdapter extends BaseAdapter<ShopBuyOrderBean.DataBean.ListBean> {
    Context context;
    int type;
    List<ShopBuyOrderBean.DataBean.ListBean> list;
    public ShopTransactionAdapter(Context mContext, int type, List<ShopBuyOrderBean.DataBean.ListBean> list) {
        super(mContext);
        context = mContext;
        this.type =type;
        this.list= list;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder baseViewHolder, ShopBuyOrderBean.DataBean.ListBean dataBean) {
        Glide.with(context).load(dataBean.getNorm().getGoods().getTopimg()).into((ImageView) baseViewHolder.get(R.id.img_image));
        baseViewHolder.setText(R.id.tv_name,dataBean.getNorm().getGoods().getTitle());
        // Concatenating with an empty string turns the price into text with no rounding or fixed
        // decimals.
        baseViewHolder.setText(R.id.tv_price,""+dataBean.getRealPrice());
        // Status codes map to labels: 0 awaiting payment, 1 in progress, 2 cancelled, 3 shipping,
        // 4 shipping overdue, 6 shipped and 7 completed. Any other code, such as 5, sets no text,
        // so the label keeps whatever the view showed before.
        if (dataBean.getStatus()==0){
           baseViewHolder.setText(R.id.tv_type,"待支付");
        }else if (dataBean.getStatus()==1){
            baseViewHolder.setText(R.id.tv_type,"进行中");

        }else if (dataBean.getStatus()==2){
            baseViewHolder.setText(R.id.tv_type,"订单已取消");
        }else if (dataBean.getStatus()==3){
            baseViewHolder.setText(R.id.tv_type,"发货中");
        }else if (dataBean.getStatus()==4){
            baseViewHolder.setText(R.id.tv_type,"发货超时");
        }else if (dataBean.getStatus()==6){
            baseViewHolder.setText(R.id.tv_type,"已发货");
        }else if (dataBean.getStatus()==7){
            baseViewHolder.setText(R.id.tv_type,"订单已完成");
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopOrderDetailsActivity.class);
                Bundle bundle =new Bundle();
                // Passes a list of just the tapped order, for paying it again.
                bundle.putSerializable("ORDERBEAN", new ArrayList<>(Collections.singletonList(dataBean)));

                // putSerializable needs the list, and the order bean inside it, to be serializable
                // once the intent is sent.
                intent.putExtras(bundle);
                // Order id and status are sent as strings built by concatenation, e.g. status 3
                // becomes "3", so the details screen gets text, not ints.
                intent.putExtra("orderId",dataBean.getOrdersId()+"");
                intent.putExtra("status",dataBean.getStatus()+"");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_transaction_adapter;
    }
}
