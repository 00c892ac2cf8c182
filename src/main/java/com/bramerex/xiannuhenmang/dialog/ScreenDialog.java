/*
 * Filter dialog with two two-column grids, one of brands and one of categories, each filled by its
 * own asynchronous GET started in the constructor. Tapping an item highlights it through
 * setThisPosition and stores its brand id or category name; a later tap in the same grid
 * overwrites the earlier choice. Confirm passes both values to OnSureClickListener.getText when at
 * least one is set, and reset clears both along with the highlights. Any exception while building
 * is swallowed, leaving no content view.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopScreenAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopScreenTypeAdapter;
import com.bramerex.xiannuhenmang.model.ShopScreenBean;
import com.bramerex.xiannuhenmang.model.ShopTypeBean;
import com.vondear.rxui.view.dialog.RxDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ScreenDialog extends RxDialog {

    private ShopScreenAdapter mShopScreenAdapter;
    /**
     * Handed to ShopScreenAdapter when it is created; the brand response is appended to this same
     * list before the adapter is notified.
     */
    List<ShopScreenBean.DataBean.ListBean> mPinPaiList = new ArrayList<>();
    private ShopScreenTypeAdapter mShopTypeAdapter;
    /**
     * brandId and names start null and stay null until an item in their grid is tapped; null means
     * nothing is chosen in that grid.
     */
    private String brandId;
    private String names;
    public OnSureClickListener mListener;
    private TextView mTvSideBarHint;
    private int page;

    /**
     * listener must be non-null whenever the user can confirm with a choice made, because getText
     * is called on it without a check.
     */
    public ScreenDialog(Context context, float dimAmount, int themeResId, OnSureClickListener listener) {
        super(context, dimAmount, themeResId);
        this.mListener = listener;
        initView();
    }

    private void initView() {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop_classify_screen, null);
            RecyclerView recycler_type = view.findViewById(R.id.recycler_type);
            RecyclerView recycler = view.findViewById(R.id.recycler);
            Button bu_yes = view.findViewById(R.id.bu_yes);
            Button bu_agen = view.findViewById(R.id.bu_agen);
            bu_yes.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with only a brand chosen, names is null and brandId is set, so
                    // getText(null, brandId) is called. With neither chosen, the dialog closes
                    // without calling back.
                    if (names == null && brandId == null) {
                        dismiss();
                    }else {
                        mListener.getText(names, brandId);
                        dismiss();
                    }
                }
            });

            bu_agen.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears both stored choices and passes -1 to each adapter's setThisPosition,
                    // then redraws both grids; the loaded lists are kept.
                    names = null;
                    brandId = null;
                    mShopScreenAdapter.setThisPosition(-1);
                    mShopTypeAdapter.setThisPosition(-1);
                    mShopScreenAdapter.notifyDataSetChanged();
                    mShopTypeAdapter.notifyDataSetChanged();
                }
            });

            mShopScreenAdapter = new ShopScreenAdapter(mContext, mPinPaiList);
            recycler.setLayoutManager(new GridLayoutManager(mContext, 2));
            recycler.setAdapter(mShopScreenAdapter);
            mShopScreenAdapter.setOnItemClickListener(new ShopScreenAdapter.onItemClickListener() {
                @Override
                public void OnItemClick(int position, List<ShopScreenBean.DataBean.ListBean> data) {
                    mShopScreenAdapter.setThisPosition(position);
                    brandId = data.get(position).getBrandId();
                    mShopScreenAdapter.notifyDataSetChanged();
                }
            });

            mShopTypeAdapter = new ShopScreenTypeAdapter(mContext);
            recycler_type.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recycler_type.setAdapter(mShopTypeAdapter);
            mShopTypeAdapter.setOnItemClickListener(new ShopScreenTypeAdapter.onItemClickListener() {
                @Override
                public void OnItemClick(int position, ShopTypeBean.DataBean.ListBean itemData) {
                    mShopTypeAdapter.setThisPosition(position);
                    //拿到当前的分类名称
                    names = itemData.getNames();
                    mShopTypeAdapter.notifyDataSetChanged();
                }
            });

            //获取品牌列表
            OkHttpUtils.get()
                    .url("https://api.shop.example//brand/list")
                    .addParams("sign", "sign")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // A 200 response with null data returns early; other codes are ignored
                            // with no message.
                            ShopScreenBean screenBean = new Gson().fromJson(response, ShopScreenBean.class);
                            if (screenBean.getCode() == 200) {
                                if (screenBean.getData() == null) {
                                    return;
                                }
                                mPinPaiList.addAll(screenBean.getData().getList());
                                mShopScreenAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            //获取分类
            OkHttpUtils.get()
                    .url("https://api.shop.example//type/list")
                    .addParams("sign", "sign")
                    .addParams("pageNo", "1")
                    .addParams("pageSize", "10")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The request asks for pageNo 1 with pageSize 10, so only that first
                            // page is loaded. On 200 the list goes to setList; otherwise a toast
                            // shows the error code followed by the message.
                            Gson gson = new Gson();
                            ShopTypeBean typeBean = gson.fromJson(response, ShopTypeBean.class);
                            if (typeBean.getCode()==200){
                                mShopTypeAdapter.setList(typeBean.getData().getList());
                            }else {
                                Toast.makeText(mContext, typeBean.getErrorCode()+typeBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


            setContentView(view);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the chosen category name and brand id; one of them may be null, but confirm never
     * calls this with both null.
     */
    public interface OnSureClickListener {
        void getText(String names, String brandId);
    }

}
