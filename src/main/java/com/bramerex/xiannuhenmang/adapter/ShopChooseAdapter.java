/*
 * Shows one chosen group of brands from a ShopChooseBrandItemBean.DataBean as a RecyclerView list.
 * Each row has a name and a circular image, and a tap opens ShopSelectSeriesActivity with that
 * brand's id. The Fposition key is fixed when the adapter is built and is the only state shared by
 * binding and counting. getItemCount and onBindViewHolder run the same chain of string checks
 * against it, so both always read the same list. For a key that matches none of the branches,
 * getItemCount returns 0 and no row is ever bound.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.bramerex.xiannuhenmang.activity.ShopSelectSeriesActivity;
import com.bramerex.xiannuhenmang.model.ShopChooseBrandItemBean;

/**
 * The adapter reads the DataBean's lists on every call, so it shows their current contents. A
 * change to the selected list appears only after the usual notify calls, which this class does not
 * make itself.
 */
public class ShopChooseAdapter extends RecyclerView.Adapter<ShopChooseAdapter.ViewHolder> {
    /**
     * This is used for three things: inflating rows, starting Glide requests, and starting the
     * next activity. startActivity is called on it directly, with no extra intent flags.
     */
    Context context;
    /**
     * This key picks which list of the DataBean is shown. It must exactly match, case-sensitively,
     * "_$3" or one capital letter from "A" to "Z". It must not be null, because equals is called
     * on it before anything else in both onBindViewHolder and getItemCount.
     */
    String Fposition;
    /**
     * This holds every group at once, and the adapter only ever reads from it. The list chosen by
     * Fposition must not be null, since its size and elements are used without a check.
     */
    ShopChooseBrandItemBean.DataBean list;

    /**
     * The constructor stores the given references as they are, with no checks. The class has no
     * setter for the key, so showing a different group means building a new adapter with a
     * different Fposition.
     */
    public ShopChooseAdapter(Context context, ShopChooseBrandItemBean.DataBean list, String Fposition) {
        this.context = context;
        this.list = list;
        this.Fposition = Fposition;
    }

    /**
     * There is only one view type, so the type argument i is ignored and every row uses the same
     * layout.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Because the root is null, the row's view has no layout params from a parent yet.
        // RecyclerView then supplies params from its layout manager when the row is added.
        View inflate = View.inflate(context, R.layout.item_choose_adapter, null);
        // The holder looks up the text and image views once here, so binding does not have to
        // search the view tree again.
        return new ViewHolder(inflate);
    }

    /**
     * The method takes the same branch as getItemCount and reads the element at position from the
     * matching list. It sets the name, loads the image and installs a click listener. For example,
     * with Fposition "B" and getB() holding three entries, positions 0 to 2 arrive here, and
     * position 1 shows getB().get(1).
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The checks run in order and stop at the first match. Since the keys are all distinct, at
        // most one branch runs for any Fposition.
        if (Fposition.equals("_$3")) {
            // The text comes straight from getNames(). Nothing is formatted or checked for null.
            viewHolder.mTvContext.setText(list.get_$3().get(position).getNames());
            // Glide loads the URL in the background and crops the bitmap to a circle before
            // putting it in the ImageView. into() also clears any earlier request on that
            // ImageView, so a slow load from a recycled row's old item cannot overwrite this one.
            Glide.with(context).load(list.get_$3().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            // setOnClickListener replaces whatever listener the recycled view had. A row therefore
            // always opens the brand it currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is an explicit intent, so the target is always
                    // ShopSelectSeriesActivity, whatever the key.
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    // The position captured at bind time is used to read the list again when the
                    // row is clicked. The id passed under "brandId" is taken from the list as it
                    // is at that moment.
                    intent.putExtra("brandId", list.get_$3().get(position).getBrandId());
                    // The new screen is launched straight from the tap. Nothing is handed back to
                    // this adapter.
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("A")) {
            // Every branch from here down to "Z" repeats the "_$3" steps. Only the getter differs,
            // and it matches the key letter, so a change to one branch usually has to be made in
            // all 27.
            viewHolder.mTvContext.setText(list.getA().get(position).getNames());
            Glide.with(context).load(list.getA().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getA().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("B")) {
            // For example, with Fposition "B" and getB() holding entries for three brands, tapping
            // row 2 sends getB().get(2).getBrandId() as the extra.
            viewHolder.mTvContext.setText(list.getB().get(position).getNames());
            Glide.with(context).load(list.getB().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getB().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("C")) {
            viewHolder.mTvContext.setText(list.getC().get(position).getNames());
            Glide.with(context).load(list.getC().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getC().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("D")) {
            viewHolder.mTvContext.setText(list.getD().get(position).getNames());
            Glide.with(context).load(list.getD().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getD().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("E")) {
            viewHolder.mTvContext.setText(list.getE().get(position).getNames());
            Glide.with(context).load(list.getE().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getE().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("F")) {
            viewHolder.mTvContext.setText(list.getF().get(position).getNames());
            Glide.with(context).load(list.getF().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getF().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("G")) {
            viewHolder.mTvContext.setText(list.getG().get(position).getNames());
            Glide.with(context).load(list.getG().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getG().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("H")) {
            viewHolder.mTvContext.setText(list.getH().get(position).getNames());
            Glide.with(context).load(list.getH().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getH().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("I")) {
            viewHolder.mTvContext.setText(list.getI().get(position).getNames());
            Glide.with(context).load(list.getI().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getI().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("J")) {
            viewHolder.mTvContext.setText(list.getJ().get(position).getNames());
            Glide.with(context).load(list.getJ().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getJ().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("K")) {
            viewHolder.mTvContext.setText(list.getK().get(position).getNames());
            Glide.with(context).load(list.getK().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getK().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("L")) {
            viewHolder.mTvContext.setText(list.getL().get(position).getNames());
            Glide.with(context).load(list.getL().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getL().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("M")) {
            viewHolder.mTvContext.setText(list.getM().get(position).getNames());
            Glide.with(context).load(list.getM().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getM().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("N")) {
            // As a worked case, if Fposition is "N" and getN() has four entries, getItemCount
            // returns 4, so only indexes 0 to 3 of getN() are read here.
            viewHolder.mTvContext.setText(list.getN().get(position).getNames());
            Glide.with(context).load(list.getN().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getN().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("O")) {
            viewHolder.mTvContext.setText(list.getO().get(position).getNames());
            Glide.with(context).load(list.getO().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getO().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("P")) {
            viewHolder.mTvContext.setText(list.getP().get(position).getNames());
            Glide.with(context).load(list.getP().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getP().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("Q")) {
            viewHolder.mTvContext.setText(list.getQ().get(position).getNames());
            Glide.with(context).load(list.getQ().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getQ().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("R")) {
            viewHolder.mTvContext.setText(list.getR().get(position).getNames());
            Glide.with(context).load(list.getR().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getR().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("S")) {
            viewHolder.mTvContext.setText(list.getS().get(position).getNames());
            Glide.with(context).load(list.getS().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getS().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("T")) {
            viewHolder.mTvContext.setText(list.getT().get(position).getNames());
            Glide.with(context).load(list.getT().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getT().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("U")) {
            viewHolder.mTvContext.setText(list.getU().get(position).getNames());
            Glide.with(context).load(list.getU().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getU().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("V")) {
            viewHolder.mTvContext.setText(list.getV().get(position).getNames());
            Glide.with(context).load(list.getV().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getV().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("W")) {
            viewHolder.mTvContext.setText(list.getW().get(position).getNames());
            Glide.with(context).load(list.getW().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getW().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("X")) {
            viewHolder.mTvContext.setText(list.getX().get(position).getNames());
            Glide.with(context).load(list.getX().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getX().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("Y")) {
            viewHolder.mTvContext.setText(list.getY().get(position).getNames());
            Glide.with(context).load(list.getY().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getY().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        } else if (Fposition.equals("Z")) {
            // This is the last branch, and there is no trailing else. An unmatched key would leave
            // the row untouched, but getItemCount returns 0 for such a key, so this method is
            // never called for it.
            viewHolder.mTvContext.setText(list.getZ().get(position).getNames());
            Glide.with(context).load(list.getZ().get(position).getUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mImgShop);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopSelectSeriesActivity.class);
                    intent.putExtra("brandId", list.getZ().get(position).getBrandId());
                    context.startActivity(intent);
                }
            });
        }


    }

    /**
     * The order and keys of this chain must stay in step with onBindViewHolder. If a key were
     * counted here from one list but bound from another, positions could fall outside the list
     * read during binding.
     */
    @Override
    public int getItemCount() {
        if (Fposition.equals("_$3")) {
            // The count is the size of the selected list at the moment RecyclerView asks for it.
            return list.get_$3().size();
        } else if (Fposition.equals("A")) {
            // The count for "A" comes from getA(), the same list the "A" branch binds from.
            return list.getA().size();
        } else if (Fposition.equals("B")) {
            return list.getB().size();
        } else if (Fposition.equals("C")) {
            return list.getC().size();
        } else if (Fposition.equals("D")) {
            return list.getD().size();
        } else if (Fposition.equals("E")) {
            return list.getE().size();
        } else if (Fposition.equals("F")) {
            return list.getF().size();
        } else if (Fposition.equals("G")) {
            return list.getG().size();
        } else if (Fposition.equals("H")) {
            return list.getH().size();
        } else if (Fposition.equals("I")) {
            return list.getI().size();
        } else if (Fposition.equals("J")) {
            return list.getJ().size();
        } else if (Fposition.equals("K")) {
            return list.getK().size();
        } else if (Fposition.equals("L")) {
            return list.getL().size();
        } else if (Fposition.equals("M")) {
            return list.getM().size();
        } else if (Fposition.equals("N")) {
            return list.getN().size();
        } else if (Fposition.equals("O")) {
            return list.getO().size();
        } else if (Fposition.equals("P")) {
            return list.getP().size();
        } else if (Fposition.equals("Q")) {
            return list.getQ().size();
        } else if (Fposition.equals("R")) {
            return list.getR().size();
        } else if (Fposition.equals("S")) {
            return list.getS().size();
        } else if (Fposition.equals("T")) {
            return list.getT().size();
        } else if (Fposition.equals("U")) {
            return list.getU().size();
        } else if (Fposition.equals("V")) {
            return list.getV().size();
        } else if (Fposition.equals("W")) {
            return list.getW().size();
        } else if (Fposition.equals("X")) {
            return list.getX().size();
        } else if (Fposition.equals("Y")) {
            return list.getY().size();
        } else if (Fposition.equals("Z")) {
            // "Z" is the last recognized key. Any key added to onBindViewHolder needs a matching
            // branch here.
            return list.getZ().size();
        } else {
            // Returning 0 for any unknown key keeps RecyclerView from binding rows that
            // onBindViewHolder has no branch for. The list then just appears empty.
            return 0;
        }
    }


    /**
     * This is an inner, non-static class, so each holder keeps a reference to the adapter instance
     * that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the target for the circular brand image that Glide loads during binding.
         */
        ImageView mImgShop;
        /**
         * This shows the brand's name taken from getNames().
         */
        TextView mTvContext;

        /**
         * The constructor runs once for each inflated row, and the same holder is reused for many
         * positions as the list scrolls.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain a view with this id. If it does not, the field stays
            // null and setText throws during binding.
            mTvContext = (TextView) itemView.findViewById(R.id.tv_content);
            // The casts assume that tv_content is a TextView and img_shop is an ImageView. If
            // either id points to another view type, a ClassCastException is thrown here.
            mImgShop = (ImageView) itemView.findViewById(R.id.img_shop);

        }
    }
}
