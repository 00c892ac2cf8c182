/*
 * Lists saved delivery addresses with name, phone and the joined province, city, area and street,
 * and marks rows with the img_select icon. Until a selection is stored, each address's defaults
 * flag decides the icon. Once setPosition stores an index, that index overrides the flag for every
 * row. A row tap goes to an optional listener, and the edit button opens ShopNewAddressActivity
 * with the address fields as String extras.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.abner.ming.base.adapter.BaseAdapter;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopNewAddressActivity;
import com.bramerex.xiannuhenmang.model.ShopReceivingGodssBean;

/**
 * description : 收货地址
 */

public class ShopReceivivngGoodsAdapter extends BaseAdapter<ShopReceivingGodssBean.DataBean.ListBean> {

    /**
     * -1 means nothing has been chosen, which leaves the defaults flag in control of the icon.
     */
    private int mItemPosition = -1;//设置默认选中项
    Context context;
    private OnItemClickListnerInterfac onItemClickListnerInterfac;

    public ShopReceivivngGoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewData(final BaseViewHolder baseViewHolder, final ShopReceivingGodssBean.DataBean.ListBean listBean) {
        ImageView imageView = baseViewHolder.get(R.id.img_select);

        Log.d("kskska", "bindViewData: " + listBean.getDefaults());
        // Any nonzero defaults value shows the icon. With no selection stored, every such address
        // is marked.
        if (listBean.getDefaults() == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        // A stored selection overrides the flag. For example, with mItemPosition 2 only row 2
        // shows the icon, even if row 0 has defaults 1.
        if (mItemPosition != -1) {
            if (mItemPosition == baseViewHolder.getPosition()) {
                baseViewHolder.get(R.id.img_select).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.get(R.id.img_select).setVisibility(View.GONE);
            }
        }

        // The parts are joined with no separator. A null part would show as the text null.
        baseViewHolder.setText(R.id.tv_address, listBean.getProvince() + listBean.getCity() + listBean.getArea() + listBean.getAddress());
        baseViewHolder.setText(R.id.tv_name, listBean.getName());
        baseViewHolder.setText(R.id.tv_phone, listBean.getTel() + "");

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional here. Without one, a tap does nothing.
                if (onItemClickListnerInterfac != null) {
                    int index = baseViewHolder.getPosition();
                    onItemClickListnerInterfac.onItemClick(index, listBean);

                }
            }
        });

        baseViewHolder.get(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopNewAddressActivity.class);
                // Each value is turned into a String by concatenation, including numeric ones such
                // as defaults and id, so the edit screen receives only string extras.
                intent.putExtra("addressType", "1");
                intent.putExtra("name", listBean.getName() + "");
                intent.putExtra("phone", listBean.getTel() + "");
                intent.putExtra("province", listBean.getProvince() + "");
                intent.putExtra("city", listBean.getCity() + "");
                intent.putExtra("area", listBean.getArea() + "");
                intent.putExtra("address", listBean.getAddress() + "");
                intent.putExtra("addressId", listBean.getId() + "");
                intent.putExtra("defaults", listBean.getDefaults() + "");
                intent.putExtra("poi", listBean.getPoi() + "");
                intent.putExtra("addressId", listBean.getId() + "");
                context.startActivity(intent);
            }
        });
    }

    public void setItemOnClickener(OnItemClickListnerInterfac onItemClickListnerInterfac) {
        this.onItemClickListnerInterfac = onItemClickListnerInterfac;
    }

    public interface OnItemClickListnerInterfac {
        void onItemClick(int index, ShopReceivingGodssBean.DataBean.ListBean listBean);
    }

    /**
     * 刷新接口用处
     */
    public void setPosition(int position) {
        mItemPosition = position;
        notifyDataSetChanged();//刷新数据，否则显示不生效
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_receiving_goods_adapter;
    }
}
