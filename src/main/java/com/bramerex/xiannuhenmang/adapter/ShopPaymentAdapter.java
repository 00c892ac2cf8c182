/*
 * Lists payment methods, each row showing an icon, a name and a radio button. Only the row at
 * mItemPosition is drawn as checked. A row click goes to the registered OnItemCheckedLinener with
 * its position and bean. The adapter never changes the selection on its own: it moves only through
 * setPosition, which stores the index and redraws every row.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopPaymentBean;

/**
 * description : 支付方式
 */

public class ShopPaymentAdapter extends BaseAdapter<ShopPaymentBean> {

    Context context;
    /**
     * Overwritten on each bind, so it only refers to the most recently bound row.
     */
    private RadioButton button;
    /**
     * Starts at 0, so the first row shows as checked before any click. A value of -1 skips the
     * checked/unchecked drawing in bindViewData altogether.
     */
    private int mItemPosition = 0;//设置默认选中项
    //接口
    private OnItemCheckedLinener onItemCheckedLinener;


    public ShopPaymentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(BaseViewHolder baseViewHolder, final ShopPaymentBean shopPaymentBean) {
        button = baseViewHolder.get(R.id.button_payment);
        if (mItemPosition != -1) {
            if (mItemPosition == baseViewHolder.getPosition()) {
                button.setChecked(true);
                button.setBackground(context.getResources().getDrawable(R.mipmap.xuanzhong));
            } else {
                button.setChecked(false);
                button.setBackground(context.getResources().getDrawable(R.mipmap.weixuanzhong));
            }
        }
        Glide.with(context).load(shopPaymentBean.getImage()).into((ImageView) baseViewHolder.get(R.id.img_payment));
        baseViewHolder.setText(R.id.tv_payment, shopPaymentBean.getName());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setOnItemCheckedLinener must run before any row
                // can be tapped.
                onItemCheckedLinener.onItemCheck(baseViewHolder.getPosition(), shopPaymentBean);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_payment_adapter;
    }

    /**
     * 选中监听器
     */
    public interface OnItemCheckedLinener {
        //选中
        void onItemCheck(int position, ShopPaymentBean shopPaymentBean);
    }

    public void setOnItemCheckedLinener(OnItemCheckedLinener onItemCheckedLinener){
        this.onItemCheckedLinener=onItemCheckedLinener;
    }

    /**
     * 刷新接口实时改变状态
     */
    public void setPosition(int position) {
        mItemPosition = position;
        notifyDataSetChanged();//刷新数据，否则显示不生效
    }
}
