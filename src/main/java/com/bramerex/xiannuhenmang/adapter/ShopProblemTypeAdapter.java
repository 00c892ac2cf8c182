/*
 * Lists problem types by name. A tap opens ShopProblemTypeActivity with the tapped entry's bean
 * and adapter position. The bean travels as a Serializable under typebean, so DataBean must stay
 * serializable. The position is sent as a String under position.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopProblemTypeActivity;
import com.bramerex.xiannuhenmang.model.ShopProblemtTypeBean;

/**
 * description : 订单类型
 */

public class ShopProblemTypeAdapter extends BaseAdapter<ShopProblemtTypeBean.DataBean> {

    private Context context;

    public ShopProblemTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder baseViewHolder, final ShopProblemtTypeBean.DataBean dataBean) {
        baseViewHolder.setText(R.id.text, dataBean.getNames());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopProblemTypeActivity.class);
                // position is written twice, once here and again through the Bundle. putExtras
                // copies the bundle entries over the intent's extras, and both writes carry the
                // same string.
                intent.putExtra("position", "" + baseViewHolder.getPosition());
                Bundle bundle = new Bundle();
                bundle.putSerializable("typebean", dataBean);
                bundle.putString("position", "" + baseViewHolder.getPosition());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_problem_type_adapter;
    }
}
