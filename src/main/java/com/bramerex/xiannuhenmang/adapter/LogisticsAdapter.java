/*
 * Shows a shipment tracking timeline with one row per DataBean, in list order, each giving a
 * status text and a time. The row at position 0 is styled as the newest step, with a larger red
 * dot and red text, and its vertical line starts below the dot. Every other row gets a small gray
 * dot, black text and a line centered over the whole row. Sizes are given in dp and converted with
 * DensityUtil so they scale with screen density.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.LogisticsJson;
import com.wd.baselibrary.view.tkrefreshlayout.utils.DensityUtil;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsAdapterHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Held as passed in; getItemCount reads its size, so it must not be null, and the caller must
     * notify after changing it.
     */
    private List<LogisticsJson.DataBean> bean;

    public LogisticsAdapter(Context context, List<LogisticsJson.DataBean> bean) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.bean = bean;
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    @Override
    public LogisticsAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mLayoutInflater.inflate(R.layout.item_logistics_recycle, parent, false);
        LogisticsAdapterHolder mHolder = new LogisticsAdapter.LogisticsAdapterHolder(mView);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(LogisticsAdapter.LogisticsAdapterHolder holder, int position) {
        // Any exception while binding is printed, and the row keeps whatever was set before it.
        try {

            holder.tv_status.setText(bean.get(position).getContext());
            holder.tv_time.setText(bean.get(position).getTime());
            // Both branches set the dot, colors and line, because a recycled holder may carry the
            // other style.
            if (position == 0) {
                holder.iv_status.setImageResource(R.drawable.logistics_shape_circle_red);
                // Example: the newest entry gets a 20dp square dot, the others a 10dp one.
                RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(
                        DensityUtil.dp2px(context, 20),
                        DensityUtil.dp2px(context, 20));
                mLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iv_status.setLayoutParams(mLayoutParams1);
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                        DensityUtil.dp2px(context, 1),
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // Anchoring the line below iv_status keeps it from running above the first dot, so
                // the timeline starts at the newest step.
                mLayoutParams.addRule(RelativeLayout.BELOW, R.id.iv_status);
                mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iv_line.setLayoutParams(mLayoutParams);
            } else {
                holder.iv_status.setImageResource(R.drawable.shape_circle_logistics_gray);
                RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(
                        DensityUtil.dp2px(context, 10),
                        DensityUtil.dp2px(context, 10));
                mLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iv_status.setLayoutParams(mLayoutParams1);

                holder.tv_time.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.black));
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                        DensityUtil.dp2px(context, 1),
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // Without the BELOW rule this line is centered and spans the whole row height.
                mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iv_line.setLayoutParams(mLayoutParams);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static class LogisticsAdapterHolder extends RecyclerView.ViewHolder {

        ImageView iv_line;
        ImageView iv_status;
        TextView tv_status;
        TextView tv_time;

        LogisticsAdapterHolder(View view) {
            super(view);
            this.iv_line = view.findViewById(R.id.iv_line);
            this.iv_status = view.findViewById(R.id.iv_status);
            this.tv_status = view.findViewById(R.id.tv_status);
            this.tv_time = view.findViewById(R.id.tv_time);

        }
    }
}
