/*
 * Lists appraisers for the launch dialog, each row with a circle-cropped avatar, a name, a queue
 * length and a checked or unchecked marker. The selected row is whatever index mItemPosition
 * holds. A tap does not change it but reports the position and the whole list through
 * OnItemCheckedLinener, so the host has to call setThisPosition and then refresh the adapter for
 * the marker to move.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShoplaunchIdentifyBean;

import java.util.List;

public class ShoplaunchIdentifyDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //定义常量用来表示ItemType
    //头布局
    public static final int ITEM_TYPE_HEADER = 0;
    //中间内容体
    public static final int ITEM_TYPE_CONTENT = 1;
    //尾布局
    public static final int ITEM_TYPE_BOTTOM = 2;

    Context context;
    List<ShoplaunchIdentifyBean.DataBean>dataBean;
    /**
     * -1 matches no row, so every marker starts unchecked until setThisPosition is called.
     */
    private int mItemPosition = -1;
    private int mHeaderCount = 1;
    private OnItemCheckedLinener onItemCheckedLinener;
    public ShoplaunchIdentifyDialogAdapter(Context mcontext, List<ShoplaunchIdentifyBean.DataBean> dataBean) {
        context=mcontext;
        this.dataBean= dataBean;
        //判断这个是否能拿到对象
        Log.d("iowooowow","ShoplaunchIdentifyDialogAdapter: "+dataBean);


    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout is inflated for every viewType, so every holder is a MyViewHolder.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_launch_identify_dialog_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseViewHolder, int position) {
        // Any exception during binding, such as one from a null discriminator, is caught and
        // dropped, leaving the row partly filled.
        try {
            if(baseViewHolder instanceof MyViewHolder) {
                // The marker is chosen by comparing mItemPosition with the holder's position:
                // xuanzhong for the selected row, weixuanzhong for all others.
                if (mItemPosition == baseViewHolder.getPosition()) {
                    ((MyViewHolder) baseViewHolder).img.setBackgroundResource(R.mipmap.xuanzhong);
                } else {
                    ((MyViewHolder) baseViewHolder).img.setBackgroundResource(R.mipmap.weixuanzhong);
                }

                // The name gets the appraiser label and two spaces in front, and the queue count
                // is wrapped as 排队：N人, e.g. waitnum 3 gives 排队：3人.
                Glide.with(context)
                        .load(dataBean.get(position).getDiscriminator().getHeadImg()).
                        apply(RequestOptions.bitmapTransform(new CircleCrop())).
                        into(((MyViewHolder) baseViewHolder).mImgHead);
                ((MyViewHolder) baseViewHolder).mTvName.setText("鉴别师  " + dataBean.get(position).getDiscriminator().getNames());
                ((MyViewHolder) baseViewHolder).mTvPeople.setText("排队：" + dataBean.get(position).getWaitnum() + "人");
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs at tap time, outside the bind's try block, so onItemCheckedLinener
                        // must be set before any tap; it reads the holder's position at that
                        // moment.
                        onItemCheckedLinener.onItemCheck(baseViewHolder.getPosition(), dataBean);
                    }
                });

            }
        }catch (Exception e){

        }
    }


    @Override
    public int getItemCount() {
        return dataBean.size();
    }

    public void setOnItemCheckedLinener(OnItemCheckedLinener onItemCheckedLinener){
        this.onItemCheckedLinener=onItemCheckedLinener;

    }
    /**
     * Only stores the index and does not notify the adapter, so rows already on screen keep their
     * old markers until rebound.
     */
    public void setThisPosition(int mItemPosition) {
        this.mItemPosition= mItemPosition;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView mImgHead;
        TextView mTvPeople;
        TextView mTvName;
        public MyViewHolder( View view) {
            super(view);
            img = view.findViewById(R.id.img_image);
            mImgHead = view.findViewById(R.id.img_head);
            mTvName = view.findViewById(R.id.tv_name);
            mTvPeople = view.findViewById(R.id.tv_people);
        }
    }

    public interface OnItemCheckedLinener{
        void onItemCheck(int position, List<ShoplaunchIdentifyBean.DataBean> dataBean);
    };
}
