/*
 * Lists search keywords. A tap opens ShopClassifyActivity with that row's keyword in the keyWord
 * extra.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopClassifyActivity;
import com.bramerex.xiannuhenmang.model.ShopSearchBean;

/**
 * description : 搜索框适配器
 */

public class ShopSearchAdapter extends BaseAdapter<ShopSearchBean.DataBean.ListBean> {


    Context context;

    public ShopSearchAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder holder, final ShopSearchBean.DataBean.ListBean listBean) {
        // The same keyword is shown and sent, so the row text is exactly what the next screen
        // receives.
        holder.setText(R.id.tv_content, listBean.getKeyword());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopClassifyActivity.class);
                intent.putExtra("keyWord", listBean.getKeyword());
                Log.d("keywordaass", "onEditorAction: " + listBean.getKeyword());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_adapter;
    }
}
