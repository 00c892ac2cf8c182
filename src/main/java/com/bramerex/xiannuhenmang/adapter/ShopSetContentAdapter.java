/*
 * Fills a settings list whose rows show a name, content text, type text and an image, and turns a
 * tap into navigation chosen purely by the row's position. Position 0 opens the about-us screen.
 * Positions 1 and 2 both open ShopAgreementActivity and differ only in the title extra, which is
 * user agreement or privacy policy. Any later position does nothing. A CacheSize callback can be
 * registered through setCacheSize and is kept in mCacheSize.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopAboutUsActivity;
import com.bramerex.xiannuhenmang.activity.ShopAgreementActivity;
import com.bramerex.xiannuhenmang.model.ShopSetContentBean;

public class ShopSetContentAdapter extends BaseAdapter<ShopSetContentBean> {
    Context context;


    public ShopSetContentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseAdapter.BaseViewHolder baseViewHolder, ShopSetContentBean shopSetContentBean) {
        baseViewHolder.setText(R.id.tv_name, shopSetContentBean.getName());
        baseViewHolder.setText(R.id.tv_conent, shopSetContentBean.getContent());
        baseViewHolder.setText(R.id.tv_type, shopSetContentBean.getType());
        Glide.with(context).load(shopSetContentBean.getImg()).into((ImageView) baseViewHolder.get(R.id.img_return));

        // getPosition is read when the click happens, not when the row was bound, so the target
        // follows the row's current place in the list; reordering the data changes which screen
        // each row opens.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关于我们
                if (baseViewHolder.getPosition() == 0) {
                    Intent intent = new Intent(context, ShopAboutUsActivity.class);
                    intent.putExtra("title", "关于我们");
                    context.startActivity(intent);
                    //用户协议
                } else if (baseViewHolder.getPosition() == 1) {
                    Intent intent = new Intent(context, ShopAgreementActivity.class);
                    intent.putExtra("title", "用户协议");
                    context.startActivity(intent);
                    //隐私政策
                } else if (baseViewHolder.getPosition() == 2) {
                    // Same activity as the row above; the title string is the only extra that
                    // differs.
                    Intent intent = new Intent(context, ShopAgreementActivity.class);
                    intent.putExtra("title", "隐私政策");
                    context.startActivity(intent);
                }
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.item_set_content_adapter;
    }


    public void setCacheSize(CacheSize mCacheSize) {
        this.mCacheSize = mCacheSize;
    }

    private CacheSize mCacheSize;

    public interface CacheSize {
        void data(String data);
    }
}
