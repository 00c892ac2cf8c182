/*
 * Shows a user's identification records in a RecyclerView: each row gets an image, the goods
 * title, the record id, the creation time and a status icon picked from the record's result.
 * Tapping a row opens ShopResultActivity with that record's discernId. The list passed to the
 * constructor is kept as the same reference, so the caller's later changes to it appear once the
 * adapter is notified.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopResultActivity;
import com.bramerex.xiannuhenmang.model.ShopDiscernListBean;

import java.util.List;

public class ShopMyIdentifyAdapter extends RecyclerView.Adapter<ShopMyIdentifyAdapter.ViewHolder> {

    private Context context;
    List<ShopDiscernListBean.DataBean.ListBeanX> dataBean;
    public ShopMyIdentifyAdapter(Context context,List<ShopDiscernListBean.DataBean.ListBeanX> dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's root layout attributes resolve
        // against the RecyclerView, while the RecyclerView itself attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_identify, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception during binding is swallowed instead of crashing the list.
        try {
            // Only the first entry of the nested image list is shown; none shows no image.
            Glide.with(context).load(dataBean.get(position).getFirstImg()).into(holder.mImage);
            // A record with no goods gets an empty title instead of a null dereference.
            holder.mTvConent.setText(dataBean.get(position).getGoods() == null ? "" : dataBean.get(position).getGoods().getTitle());
            holder.mTvNumber.setText("编号：" + dataBean.get(position).getDiscernId());
            // Concatenating with an empty string turns the creation time into text whatever its
            // type, so it can be passed to setText.
            holder.mTvTime.setText("" + dataBean.get(position).getCreateTime());
            // The record's result "1" and "2" each pick their own icon; any other, including
            // none yet, falls through to the third icon.
            if ("1".equals(dataBean.get(position).getResult())) {
                holder.mImgSelect.setImageResource(R.mipmap.jianbie_jianbieweizhong);
            } else if ("2".equals(dataBean.get(position).getResult())) {
                holder.mImgSelect.setImageResource(R.mipmap.jianbie_jianbieweijia);
            } else {
                holder.mImgSelect.setImageResource(R.mipmap.jianbie_jiandingzhong);
            }

            // A new listener is set on each bind and reads the list with the position captured at
            // bind time, so it opens whichever record sits at that index when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShopResultActivity.class);
                    intent.putExtra("discernId", dataBean.get(position).getDiscernId());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the shared list, so it changes as soon as the caller edits
        // that list.
        return dataBean.size();
    }

    /**
     * Looks up the five views once per inflated row so that binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImage, mImgSelect;
        TextView mTvConent, mTvNumber, mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.im_image);
            mTvConent = (TextView) itemView.findViewById(R.id.tv_conent);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mImgSelect = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }
}
