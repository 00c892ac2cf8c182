/*
 * Shows a two-pane category browser: kinds on the left, the goods of the selected kind on the
 * right, plus a cart button and a search box. request loads the kinds as action 0; success then
 * asks for the first kind's goods as action 1, and tapping another kind asks for its goods as
 * action 2, with both replies drawn the same way. perPosition tracks the selected row, so a repeat
 * tap on it is ignored and the old row's select flag can be cleared.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopAllListAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopClassificationAdapter;
import com.bramerex.xiannuhenmang.model.ShopClassificationBean;
import com.bramerex.xiannuhenmang.model.ShopKindGetById;
import com.bramerex.xiannuhenmang.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopClassificationActivity extends BaseAppCompatActivity {
    private RecyclerView mRecyclerLeft;
    private RecyclerView mRecyclerRight;
    private ShopClassificationAdapter mShopClassificationAdapter;
    /**
     * Kinds shown on the left; success appends to it and notifies the adapter it was given to.
     */
    private List<ShopClassificationBean.DataBean> shopClassificationBeans = new ArrayList<>();
    private ShopAllListAdapter mAllListAdapter;
    private ImageView mImgShop;
    EditText mEdContent;
    private RelativeLayout mNothing;
    private RelativeLayout mImgReturn;
    /**
     * KindId of the last tapped kind, sent with the action 2 request.
     */
    private String kindId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classification;
    }

    @Override
    protected void initView() {
        mRecyclerLeft=get(R.id.recycler_left);
        mRecyclerRight=get(R.id.recycler_right);
        mImgShop=get(R.id.img_shop);
        mEdContent=get(R.id.ed_content);
        mNothing=get(R.id.layout_nothing);
        mImgReturn=get(R.id.img_return);
    }

    @Override
    protected void initData() {
        request();
        initAdapter();
        // The cart button checks the stored userId first, opening the login screen when it is
        // empty and the cart otherwise.
        mImgShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = SPUtil.getString(ShopClassificationActivity.this, "userdata", "userId", "");
                if (userId.isEmpty()){//为空说明没有登录
                    startActivity(new Intent(ShopClassificationActivity.this,ShopLognActivity.class));
                }else{
                    startActivity(new Intent(ShopClassificationActivity.this,ShopCarActivity.class));
                }
            }
        });
        mEdContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; it opens ShopClassifyActivity with the typed
                // text under keyWord, and other editor actions return false so default handling
                // goes on.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    Intent intent = new Intent(getBaseContext(), ShopClassifyActivity.class);
                    intent.putExtra("keyWord",mEdContent.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        mImgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initAdapter() {
        mShopClassificationAdapter=new ShopClassificationAdapter(ShopClassificationActivity.this,shopClassificationBeans);
        mRecyclerLeft.setLayoutManager(new LinearLayoutManager(ShopClassificationActivity.this));
        mRecyclerLeft.setAdapter(mShopClassificationAdapter);
        mShopClassificationAdapter.setOnItemClickListener(new ShopClassificationAdapter.onItemClickListener() {
            @Override
            public void OnItemClick(int position, List<ShopClassificationBean.DataBean> mlist) {
                // A tap on the selected row does nothing. Example: with row 0 selected, tapping
                // row 2 clears row 0's flag, sets row 2's, requests row 2's goods and moves
                // perPosition to 2.
                if (perPosition!=position){
                    shopClassificationBeans.get(perPosition).setSelect(false);
                    shopClassificationBeans.get(position).setSelect(true);
                    mShopClassificationAdapter.notifyDataSetChanged();
                    initDetailList(position);
                    perPosition=position;
                    mShopClassificationAdapter.setCurrentItem(position);
                }
                Log.d("oiajosiud", "OnItemClick: "+mlist.get(position).isSelect());

            }
        });
        mAllListAdapter=new ShopAllListAdapter(ShopClassificationActivity.this);
        mRecyclerRight.setLayoutManager(new LinearLayoutManager(ShopClassificationActivity.this));
        mRecyclerRight.setAdapter(mAllListAdapter);
        mAllListAdapter.notifyDataSetChanged();

    }
    /**
     * Index of the selected kind; it starts at 0 to match the first kind whose goods success loads
     * automatically.
     */
    int  perPosition =0;
    /**
     * Requests the goods of the tapped kind under action id 2.
     */
    private void initDetailList(int position) {
        kindId = shopClassificationBeans.get(position).getKindId();
        Log.d("kkskkqiiq", "initDetailList: "+kindId);
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("KindId",kindId);
        net(false,true).get(2,"/classs/allList",map);
    }

    /**
     * Loads the kinds under action id 0.
     */
    private void request() {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        net(false,true).get(0,"/kind/list",map);
    }

    /**
     * Action 0 appends the kinds and, if there are any, requests index 0's goods as action 1.
     * Actions 1 and 2 are drawn the same way: a non-empty goods list replaces the right list's
     * content, an empty one shows the nothing layout in its place.
     */
    @Override
    public void success(int action, String data) {
        super.success(action, data);
        if (action == 0) {
            ShopClassificationBean shopClassificationBean = new Gson().fromJson(data, ShopClassificationBean.class);
            if (shopClassificationBean.getCode() == 200) {
                shopClassificationBeans.addAll(shopClassificationBean.getData());
                mShopClassificationAdapter.notifyDataSetChanged();
                //列表默认请求第一条数据
                if (!shopClassificationBeans.isEmpty()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("sign", "sign");
                    map.put("KindId",shopClassificationBeans.get(0).getKindId()+"");
                    net(true,true).get(1,"/classs/allList",map);
                }

            }else{
                // The toast joins msg and errorCode with no separator.
                toast(shopClassificationBean.getMsg()+shopClassificationBean.getErrorCode());
            }
        }else if(action==1){
            ShopKindGetById shopKindGetById=new Gson().fromJson(data, ShopKindGetById.class);
            if (shopKindGetById.getCode()==200){
                if(shopKindGetById.getData().size()>0){
                    mNothing.setVisibility(View.GONE);
                    mRecyclerRight.setVisibility(View.VISIBLE);
                    mAllListAdapter.setList(shopKindGetById.getData());
                    mAllListAdapter.notifyDataSetChanged();
                }else{
                    mNothing.setVisibility(View.VISIBLE);
                    mRecyclerRight.setVisibility(View.GONE);

                }

            }else{
                toast(shopKindGetById.getMsg()+shopKindGetById.getErrorCode());
            }
        }else if(action==2){
            ShopKindGetById shopKindGetById=new Gson().fromJson(data, ShopKindGetById.class);
            if (shopKindGetById.getCode()==200){
                if(shopKindGetById.getData().size()>0){
                    mNothing.setVisibility(View.GONE);
                    mRecyclerRight.setVisibility(View.VISIBLE);
                    mAllListAdapter.setList(shopKindGetById.getData());
                    mAllListAdapter.notifyDataSetChanged();
                }else{
                    mNothing.setVisibility(View.VISIBLE);
                    mRecyclerRight.setVisibility(View.GONE);

                }
            }else{
                toast(shopKindGetById.getMsg()+shopKindGetById.getErrorCode());
            }
        }

    }

    /**
     * Only a failed kinds request shows its error here; failed goods requests get nothing beyond
     * what the base class does.
     */
    @Override
    public void fail(int action, String error) {
        super.fail(action, error);
        if (action == 0) {
            toast(error);
        }
    }

}
