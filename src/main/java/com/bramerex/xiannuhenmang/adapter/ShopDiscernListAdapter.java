/*
 * Binds each discern record into an item_shop_discernlist_adapter row: the goods title, the first
 * image loaded through Glide, and a status icon picked from the result string. A tap on the row
 * opens ShopResultActivity for that record's discernId. The base adapter supplies the layout
 * through getLayoutId and calls bindViewData once per item with its view holder.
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

public class ShopDiscernListAdapter extends BaseAdapter<ShopDiscernListBean.DataBean.ListBeanX> {
    /**
     * Kept for the Glide loads and for building and starting the Intent when a row is tapped.
     */
    private Context context;
    public ShopDiscernListAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_discernlist_adapter;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder baseViewHolder, ShopDiscernListBean.DataBean.ListBeanX shopDiscernListBean) {
        // Missing goods, no images or a null result bind as empty, so the row and its tap are
        // this record's.
        try {
            ImageView imageView = baseViewHolder.get(R.id.img_true);
            // Appending "" makes the title a String; when there is no goods object the text is set
            // to empty instead.
            baseViewHolder.setText(R.id.tv_content,shopDiscernListBean.getGoods() == null ? "" : shopDiscernListBean.getGoods().getTitle()+"");
            Glide.with(context).load(shopDiscernListBean.getFirstImg()).into((ImageView) baseViewHolder.get(R.id.img_shop));
            // Results "1" and "2" each pick their own icon, and an empty or null result picks a
            // third; any other value leaves the icon the recycled view already shows.
            if ("1".equals(shopDiscernListBean.getResult())){
                imageView.setImageResource(R.mipmap.jianbie_jianbieweizhong);
            }else if ("2".equals(shopDiscernListBean.getResult())){
                imageView.setImageResource(R.mipmap.jianbie_jianbieweijia);
            }else if (TextUtils.isEmpty(shopDiscernListBean.getResult())){
                imageView.setImageResource(R.mipmap.jianbie_jiandingzhong);
            }
            // The listener is replaced on every bind and captures this bind's record, so a
            // recycled view always opens the record it shows now.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopResultActivity.class);
                    intent.putExtra("discernId",shopDiscernListBean.getDiscernId());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){

        }

    }
}
