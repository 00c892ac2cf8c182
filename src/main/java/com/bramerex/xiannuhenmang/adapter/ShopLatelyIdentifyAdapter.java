/*
 * Shows recent identify records in item_lately_dentify_adapter rows: the goods title, the first
 * image and a status icon picked from the result string. A tap opens ShopResultActivity with the
 * record's discernId as a String extra.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopResultActivity;
import com.bramerex.xiannuhenmang.model.ShopDiscernListBean;

public class ShopLatelyIdentifyAdapter extends BaseAdapter<ShopDiscernListBean.DataBean.ListBeanX> {
    Context context;
    /**
     * Reassigned at the start of each bind to that row's status icon view, so between binds it
     * refers to the last bound row.
     */
    private ImageView mImgIsSelect;
    public ShopLatelyIdentifyAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lately_dentify_adapter;
    }

    @Override
    protected void bindViewData(BaseViewHolder baseViewHolder, ShopDiscernListBean.DataBean.ListBeanX dataBean) {
        mImgIsSelect = baseViewHolder.get(R.id.img_isSelect);
        // Missing goods, no images or a null result bind as empty, so the row and its tap are
        // this record's.
        try {
            baseViewHolder.setText(R.id.tv_content,dataBean.getGoods() == null ? "" : dataBean.getGoods().getTitle());
            Glide.with(context).load(dataBean.getFirstImg()).into((ImageView) baseViewHolder.get(R.id.img_iamge));
            // "1", "2" and an empty or null result each map to their own icon; other values keep
            // the icon the recycled view already has.
            if ("1".equals(dataBean.getResult())){
                mImgIsSelect.setImageResource(R.mipmap.jianbie_jianbieweizhong);
            }else if ("2".equals(dataBean.getResult())){
                mImgIsSelect.setImageResource(R.mipmap.jianbie_jianbieweijia);
            }else if (TextUtils.isEmpty(dataBean.getResult())){
                mImgIsSelect.setImageResource(R.mipmap.jianbie_jiandingzhong);
            }
            // Replaced on every bind, capturing this bind's record.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopResultActivity.class);
                    // Concatenating with "" sends the id as a String extra.
                    intent.putExtra("discernId",dataBean.getDiscernId()+"");
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){

        }

    }
}
