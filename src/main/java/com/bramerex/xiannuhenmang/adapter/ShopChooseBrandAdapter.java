/*
 * Builds an indexed brand picker: each row of the outer list shows one key from strings as a
 * heading and holds a nested vertical RecyclerView. On every bind, the row's key and the shared
 * brand DataBean go into a new ShopChooseAdapter, which becomes the nested list's adapter, so
 * grouping brands under each heading is left to that child adapter. The mChooseAdapter field is
 * overwritten on each bind and holds only the adapter of the row bound most recently; each row
 * keeps its own adapter through its RecyclerView.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopChooseBrandItemBean;

import java.util.List;

public class ShopChooseBrandAdapter extends RecyclerView.Adapter<ShopChooseBrandAdapter.holde> {
    Context context;
    /**
     * The whole brand payload, handed unchanged to every row's child adapter; only the key differs
     * between rows.
     */
    ShopChooseBrandItemBean.DataBean list;
    /**
     * Heading keys in display order; its size is the row count and entry i is the heading of row
     * i.
     */
    private final List<String> strings;
    /**
     * A slot that every bind reuses, not one per row, so reading it later gives whichever row was
     * bound last.
     */
    private ShopChooseAdapter mChooseAdapter;

    public ShopChooseBrandAdapter(Context context, ShopChooseBrandItemBean.DataBean list, List<String> strings) {
        this.context = context;
        this.list = list;
        this.strings = strings;
    }

    @NonNull
    @Override
    public ShopChooseBrandAdapter.holde onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item root's own layout_ attributes are not applied at
        // this point.
        View view = View.inflate(context, R.layout.item_choose_brand_adapter,null);
        return new holde(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopChooseBrandAdapter.holde holder, int position) {
        // Each branch below does the same two things for one literal key: it builds a child
        // adapter with that key and writes the same literal as the heading. Entries must be
        // non-null and one of these keys, since the child adapter is only assigned inside a
        // matching branch. Example: strings = [A, C] binds row 0 with heading A and
        // ShopChooseAdapter(context, list, A), and row 1 with heading C and a child built for C.
        if(strings.get(position).equals( "_$3")) {
            mChooseAdapter = new ShopChooseAdapter(context, list, strings.get(position));
            holder.textView.setText("_$3");
        }else if (strings.get(position).equals( "A")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("A");
        }else if (strings.get(position).equals( "B")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("B");
        }else if (strings.get(position).equals( "C")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("C");
        }else if (strings.get(position).equals ( "D")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("D");
        }else if (strings.get(position).equals( "E")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("E");
        }else if (strings.get(position).equals( "F")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("F");
        }else if (strings.get(position).equals( "G")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("G");
        }else if (strings.get(position).equals( "H")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("H");
        }else if (strings.get(position).equals( "I")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("I");
        }else if (strings.get(position).equals( "J")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("J");
        }else if (strings.get(position).equals( "K")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("K");
        } else if (strings.get(position).equals( "L")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("L");
        }else if (strings.get(position).equals( "M")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("M");
        }else if (strings.get(position).equals( "N")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("N");
        }else if (strings.get(position).equals( "O")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("O");
        }else if (strings.get(position).equals( "P")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("P");
        }else if (strings.get(position).equals( "Q")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("Q");
        }else if (strings.get(position).equals( "R")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("R");
        } else if (strings.get(position).equals( "S")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("S");
        }else if (strings.get(position).equals( "T")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("T");
        }else if (strings.get(position).equals( "U")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("U");
        }else if (strings.get(position).equals( "V")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("V");
        }else if (strings.get(position).equals( "W")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("W");
        }else if (strings.get(position).equals( "X")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("X");
        }else if (strings.get(position).equals( "Y")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("Y");
        }else if (strings.get(position).equals( "Z")){
            mChooseAdapter = new ShopChooseAdapter(context,list,strings.get(position));
            holder.textView.setText("Z");
        }
        // A new vertical LinearLayoutManager is attached on every bind, so a recycled row whose
        // RecyclerView served another key starts with fresh layout state.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Swapping in this adapter replaces the nested list's content with the child built above
        // for this row's key.
        holder.recyclerView.setAdapter(mChooseAdapter);
        mChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per heading key; an empty strings list shows nothing and never reaches
        // onBindViewHolder.
        return strings.size();
    }

    /**
     * Looks up the nested list (R.id.recycler) and the heading text (R.id.tv_content) once at
     * creation, so binds only reconfigure them.
     */
    public class holde extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        TextView textView;
        public holde(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById (R.id.recycler);
            textView = itemView.findViewById (R.id.tv_content);
        }
    }
}
