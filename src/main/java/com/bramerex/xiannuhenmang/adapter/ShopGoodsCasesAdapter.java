/*
 * Lists goods cases from a list handed in at construction. Rows with musts 1 show an image and a
 * name; rows with musts 0 are collapsed to zero size. The image URL is nameimg with one leading
 * "[" and one trailing "]" stripped. A tap hands the row position and the whole list to
 * ItemUpdataListener. The owner can then call ItemUpdataImage to store a new image for a position,
 * which reloads the image and rebinds the list. mImgShop, mPosition and nameimg hold values from
 * the most recent binds, and ItemUpdataImage works on them.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopGoodsCaseSBean;

import java.util.List;

public class ShopGoodsCasesAdapter extends RecyclerView.Adapter<ShopGoodsCasesAdapter.ViewHolder> {
    Context context;
    List<ShopGoodsCaseSBean.DataBean> list;
    private ItemUpdataListener itemUpdataListener;
    /**
     * Set on every bind, whatever the musts value, to that holder's image view; ItemUpdataImage
     * loads into this view.
     */
    private ImageView mImgShop;
    /**
     * Position of the last bound row whose musts is 1.
     */
    int mPosition;
    /**
     * The last value passed to ItemUpdataImage, null included.
     */
    String url;
    /**
     * Stripped image URL of the last bound musts-1 row; ItemUpdataImage reloads it when it is
     * given null.
     */
    private  String nameimg;

    public ShopGoodsCasesAdapter(Context context, List<ShopGoodsCaseSBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_case_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder baseViewHolder, int position) {
        // The try wraps the whole bind, so any exception, such as a null nameimg reaching
        // startsWith, is caught and the rest of that row's binding is skipped.
        try {
        mImgShop = baseViewHolder.mImgShop;
            if (list.get(position).getMusts() == 1){
                setVisibility(true,baseViewHolder.mLinordaer);
                mPosition = position;
                nameimg = list.get(position).getNameimg();
                // Strips one bracket at each end: "[abc.jpg]" becomes "abc.jpg", and
                // "[a.jpg,b.jpg]" becomes "a.jpg,b.jpg".
                if (nameimg.startsWith("[")){
                    nameimg = nameimg.substring(1);
                }
                if (nameimg.endsWith("]")){
                    nameimg = nameimg.substring(0,nameimg.length()-1);
                }
                Glide.with(context).load(nameimg).into(baseViewHolder.mImgShop);
                baseViewHolder.mText.setText(list.get(position).getName());
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the holder's position at click time and the whole backing list,
                        // not only the tapped record.
                        itemUpdataListener.data(baseViewHolder.getPosition(),list);
                    }
                });

            }else if (list.get(position).getMusts() == 0){
                setVisibility(false,baseViewHolder.mLinordaer);

            }

        }catch (Exception e){

        }

    }

    @Override
    public int getItemCount() {
        // Counts every row, hidden musts-0 rows included; those stay in the list at zero size.
        return list.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{
        ImageView mImgShop;
        TextView mText;
        RelativeLayout mLinordaer;
        public ViewHolder(View view){
            super(view);
            mImgShop = (ImageView) view.findViewById(R.id.img_shop);
            mText = (TextView) view.findViewById(R.id.text);
            mLinordaer = (RelativeLayout) view.findViewById(R.id.linordaer);
        }

    }
    public interface ItemUpdataListener{
        void data(int posi,List<ShopGoodsCaseSBean.DataBean> list);
    }

    public void setItemUpdataListener(ItemUpdataListener itemUpdataListener) {
        this.itemUpdataListener = itemUpdataListener;
    }

    /**
     * With null, reloads nameimg from the last bound musts-1 row into mImgShop and leaves the data
     * alone. Otherwise s is stored as the nameimg of position posi and its stripped URL is loaded
     * into mImgShop. notifyDataSetChanged then rebinds every row, so onBindViewHolder also loads
     * it into that position's own row.
     */
    public void ItemUpdataImage(String s,int posi){
        this.url = s;
        if (s == null){
            Glide.with(context).load(nameimg).into(mImgShop);
        }else{
            list.get(posi).setNameimg(s);
            // This local url hides the field, which keeps the raw s.
            String url = list.get(posi).getNameimg();
            if (url.startsWith("[")){
                url = url.substring(1);
            }
            if (url.endsWith("]")){
                url = url.substring(0,url.length()-1);
            }
            // goodsimg is stripped the same way as url, but it is only written to the log.
            String goodsimg = list.get(posi).getGoodsimg();
            if (goodsimg.startsWith("[")){
                goodsimg = goodsimg.substring(1);
            }
            if (goodsimg.endsWith("]")){
                goodsimg = goodsimg.substring(0,goodsimg.length()-1);
            }
            Glide.with(context).load(url).into(mImgShop);
            Log.d("kkwkkqqqqqw", "ItemUpdataImage: "+url);
            Log.d("kkwkkqqqqqw1", "ItemUpdataImage: "+goodsimg);
            // Rebinding every row recomputes nameimg, mPosition and mImgShop from whichever rows
            // bind last.
            notifyDataSetChanged();
        }

    }
    /**
     * 设置某个控件的显示和隐藏
     * @param isVisible
     * @param v
     */
    public void setVisibility(boolean isVisible, View v) {
        // Changes the view's existing params and then sets them back, which requests a new layout.
        // true sets both sizes to WRAP_CONTENT, replacing any fixed size from the layout file;
        // false also sets them to 0 by 0.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (isVisible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        v.setLayoutParams(params);
    }
}
