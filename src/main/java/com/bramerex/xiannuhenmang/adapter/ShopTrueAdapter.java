/*
 * Lists sample cases for an order. Items whose musts is 0 show their image and name and report
 * taps through ItemUpdataListener, while items whose musts is 1 collapse their container to zero
 * size. mImgShop, nameimg and mPosition are overwritten on each bind, so they describe the last
 * row bound, not a chosen row. ItemUpdataImage writes a new image string into the list at a given
 * position, shows it in that last-bound image view, then rebinds every row. Any exception thrown
 * while binding is caught and dropped, leaving that row as far as it got.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.util.Log;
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
import com.bramerex.xiannuhenmang.model.ShopGoodsCaseSBean;

import java.util.List;

public class ShopTrueAdapter extends RecyclerView.Adapter<ShopTrueAdapter.ViewHolder> {
    Context context;
    List<ShopGoodsCaseSBean.DataBean> list;
    int type;
    private ImageView mImgShop;
    private String nameimg;
    String url;
    int mPosition;

public void setItemUpdataListener(ItemUpdataListener itemUpdataListener){
    this.itemUpdataListener=itemUpdataListener;
}
    private ItemUpdataListener itemUpdataListener;

    public ShopTrueAdapter(Context mContext, List<ShopGoodsCaseSBean.DataBean> list, int type) {
        context = mContext;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_case_adapter,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder baseViewHolder, int position) {
        try {
            //选择当前样本下订单的样式 musts
            mImgShop = baseViewHolder.mImgShop;
            // Only musts 0 and 1 are handled; another value leaves the container's visibility as
            // the reused holder last had it.
            if (list.get(position).getMusts()==0){
               setVisibility(true,baseViewHolder.mLinordaer);
               mPosition=position;
        nameimg = list.get(position).getNameimg();
                // Strips one leading [ and one trailing ], so "[a.jpg]" becomes "a.jpg"; a
                // bracketed list of several images stays one string with its commas.
                if (nameimg.startsWith("[")){
                    nameimg = nameimg.substring(1);
                }
                if (nameimg.endsWith("]")) {
                    nameimg = nameimg.substring(0, nameimg.length() - 1);
                }
                Glide.with(context).load(nameimg).into(baseViewHolder.mImgShop);
             baseViewHolder.mText.setText(list.get(position).getName());
             //点击监听
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called at tap time, outside the bind's try block, so
                // setItemUpdataListener must have been called first; it receives the holder's
                // current position and the whole list.
                itemUpdataListener.data(baseViewHolder.getPosition(),list);
            }
        });
        }else if(list.get(position).getMusts()==1){
            setVisibility(false,baseViewHolder.mLinordaer);
            }
        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The parameters shadow the fields of the same names. A null nameimg reloads this.nameimg, the
     * stripped image of the last row bound. A non-null one is stored in the list item at the
     * mPosition argument.
     */
    public void ItemUpdataImage(String nameimg, int mPosition) {
        this.url=nameimg;
        if (url == null){
            Glide.with(context).load(this.nameimg).into(mImgShop);
        }else {
        list.get(mPosition).setNameimg(nameimg);
        String Images = list.get(mPosition).getNameimg();
        if (Images.startsWith("[")){
            Images = Images.substring(1);
        }
        if (Images.endsWith("]")) {
            Images = Images.substring(0, Images.length() - 1);
        }
            // goodsimg gets the same bracket stripping but is only written to the log.
            String goodsimg = list.get(mPosition).getGoodsimg();
            if (goodsimg.startsWith("[")){
                goodsimg = goodsimg.substring(1);
            }
            if (goodsimg.endsWith("]")) {
                goodsimg = goodsimg.substring(0, goodsimg.length() - 1);
            }

        Glide.with(context).load(Images).into(mImgShop);

        Log.d("kkwkkqqqqqw","ItemUpdataImage: "+Images);
        Log.d("kkwkkqqqqqw1","ItemUpdataImage: "+goodsimg);

        // Rebinding all rows reloads each visible image from the list, so item mPosition shows the
        // new value after onBindViewHolder strips its brackets.
        notifyDataSetChanged();
        }
    }
    /**
     * Hiding also zeroes width and height so the view takes no space; showing resets both to
     * WRAP_CONTENT, whatever the layout file set. It relies on the view already having layout
     * params.
     */
    public void setVisibility(boolean isVisible, View view) {
        ViewGroup.LayoutParams
                params = view.getLayoutParams();
        if (isVisible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        view.setLayoutParams(params);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ImageView mImgShop;
        RelativeLayout mLinordaer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgShop = itemView.findViewById(R.id.img_shop);
            mText = itemView.findViewById(R.id.text);
            mLinordaer = itemView.findViewById(R.id.linordaer);
        }
    }
    public interface ItemUpdataListener{
        void data(int mPosition, List<ShopGoodsCaseSBean.DataBean> list);
    }
}
