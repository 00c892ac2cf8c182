/*
 * Shows the spec options of a product as image-and-title tiles and highlights the one at
 * selectedPosition. A tap hands the listener the tapped position, that spec's price, title and id,
 * the goods image and title, and the whole list. Moving the highlight takes a setThisPosition call
 * followed by a notify, since the adapter does neither itself.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopDetailsBean;

import java.util.List;

public class ShopDetailsNormListAdapter extends RecyclerView.Adapter<ShopDetailsNormListAdapter.ViewHolder> {
    private Context context;
    private List<ShopDetailsBean.DataBean.NormListBean> normListBeans;
    onItemClickListener onItemClickListener;
    /**
     * Index of the highlighted tile; it defaults to 0 so the first spec starts highlighted, and a
     * value outside the list highlights nothing.
     */
    public int selectedPosition = 0;
    public int getthisPosition(){
        return selectedPosition;
    }
    /**
     * Stores the index only; rows keep their old look until they are rebound.
     */
    public void setThisPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    public ShopDetailsNormListAdapter(Context context, List<ShopDetailsBean.DataBean.NormListBean> normListBeans) {
        this.context = context;
        this.normListBeans = normListBeans;
    }

    //创建ViewHolder类,里边包含需要实例化的组件
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImColor;
        private TextView mTvColor;
        private RelativeLayout mRlDetails;


        public ViewHolder(View itemView) {
            super(itemView);

            //将布局中的组件分别实例化
            mImColor = (ImageView) itemView.findViewById(R.id.im_color);
            mTvColor = (TextView) itemView.findViewById(R.id.tv_color);
            mRlDetails = (RelativeLayout) itemView.findViewById(R.id.rl_details);


        }
    }

    @NonNull
    @Override
    public ShopDetailsNormListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //实例化LayoutInflater
        LayoutInflater vLinterflater = LayoutInflater.from(context);
        //执行布局的加载
        View itemView = vLinterflater.inflate(R.layout.item_details_normlist_adapter, parent, false);
        //创建一个ViewHolder，构造方法里包含加载到的布局
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ShopDetailsNormListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        //在这里对组件内容改变
        //当没有颜色图片时，加载默认图片
        if (normListBeans.get(position).getColorImg().isEmpty()){
            Glide.with(context)
                    .load(normListBeans.get(position).getGoods().getTopimg())
                    .into(holder.mImColor);
        }else {
            Glide.with(context)
                    .load(normListBeans.get(position).getColorImg())
                    .into(holder.mImColor);
        }
        holder.mTvColor.setText(normListBeans.get(position).getTitle());
        // The selected tile gets the details_normlist background and red text, and every other
        // tile gets details_normlist_false and black, so a recycled row never keeps a stale
        // highlight.
        if (selectedPosition == position){
            holder.mRlDetails.setBackgroundResource(R.drawable.details_normlist);
            holder.mTvColor.setTextColor(context.getResources().getColor(R.color.red));
        }
        else {
            holder.mRlDetails.setBackgroundResource(R.drawable.details_normlist_false);
            holder.mTvColor.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Tags the row view with its holder, so code that has only the clicked View can reach the
        // holder through getTag.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spec title is passed twice, as color and as normListTitle; the listener must
                // be set before the first tap because it is called without a null check.
                onItemClickListener.OnItemClick(position,normListBeans.get(position).getLowprice(),v,
                        normListBeans.get(position).getTitle(),normListBeans.get(position).getNormsId(),
                        normListBeans.get(position).getGoods().getTopimg(),normListBeans.get(position).getGoods().getTitle(),
                        normListBeans.get(position).getTitle(),normListBeans);
            }
        });

    }

    @Override
    public int getItemCount() {
        return normListBeans.size();
    }

    //接口的回调
    public interface onItemClickListener {
        /**
         * Parameter order matters to implementers: position, low price, clicked view, spec title,
         * spec id, goods image URL, goods title, spec title again, then the full spec list.
         */
        void OnItemClick(int pos,float lowprice,View view,String color,String id,String imurl,
                         String goodTitle,String normListTitle,List<ShopDetailsBean.DataBean.NormListBean> normListBeans);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
