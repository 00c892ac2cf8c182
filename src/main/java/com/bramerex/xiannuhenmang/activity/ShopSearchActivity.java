/*
 * Runs the shop search screen: it shows the saved search history as tags, a page of keyword tags
 * and goods fetched from "/seach/seach", and opens ShopClassifyActivity with a "keyWord" extra
 * when a tag is tapped or a search is submitted. History is loaded off the main thread by
 * RecordsDao() and reloaded whenever the RecordsDao store reports a change, through the callback
 * registered in initData. The keyword tags and the goods grid are both filled from the same type 0
 * response in success.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopSearchAdapter;
import com.bramerex.xiannuhenmang.model.ShopSearchBean;
import com.bramerex.xiannuhenmang.sqlite.FlowLayout;
import com.bramerex.xiannuhenmang.sqlite.RecordsDao;
import com.bramerex.xiannuhenmang.sqlite.TagAdapter;
import com.bramerex.xiannuhenmang.sqlite.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views come from initView, listeners and adapters are set in initData, and the history callback
 * and store are released in onDestroy.
 */
public class ShopSearchActivity extends BaseAppCompatActivity {

    private TextView mTvCancel;
    EditText mEdContent;
    ImageView mImgDelete;
    private TextView mTvChange;
    ImageView moreArrow;
    private RelativeLayout mRealText;
    RecyclerView mRecyclerSearch;
    /**
     * Page number sent as "pageNo"; it starts at 1 and only goes up, one step per tap on
     * mTvChange.
     */
    int pageSearch = 1;
    /**
     * Keywords from search responses feed the mflowSearch tags and are looked up by tag position
     * on click; success only appends to this list.
     */
    List<String> mRmList = new ArrayList<>();
    private TagAdapter adapter;
    private TagFlowLayout flowlayoutLs;

    private TagFlowLayout mflowSearch;


    @Override
    protected void initView() {

        // mInflater must be set here because both tag adapters inflate their tag views with it.
        mInflater = LayoutInflater.from(this);
        flowlayoutLs = (TagFlowLayout) get(R.id.flow_layout);
        mflowSearch = (TagFlowLayout) get(R.id.flow_search);
        mEdContent = (EditText) get(R.id.ed_content);
        mImgDelete = (ImageView) get(R.id.img_delete);
        mTvChange = (TextView) get(R.id.tv_change);
        mRecyclerSearch = (RecyclerView) get(R.id.recycler_search);
        mTvCancel = (TextView) get(R.id.tv_cancel);
        mRealText = (RelativeLayout) get(R.id.real_text);
        moreArrow = (ImageView) get(R.id.iv_arrow);
        // The store is built with the activity context and the string "a" as given.
        mRecordsDao = new RecordsDao(ShopSearchActivity.this, "a");

        // Starts the first history load; see RecordsDao() for how the result reaches the tags.
        RecordsDao();


    }


    private RecordsDao mRecordsDao;
    /**
     * Number of history records asked for in each load.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;

    private List<String> recordList = new ArrayList<>();


    @Override
    protected void initData() {


        // The history adapter is built around the current recordList; RecordsDao() later hands it
        // each newly loaded list through setData.
        SearchTagAdater(recordList);
        flowlayoutLs.setAdapter(adapter);
        flowlayoutLs.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // The text is cleared first and then set to the tag's record, with the cursor
                // moved to the end, before the classify screen is opened with that record.
                mEdContent.setText("");
                mEdContent.setText(recordList.get(position));
                mEdContent.setSelection(mEdContent.length());
                Intent intent = new Intent(getBaseContext(), ShopClassifyActivity.class);
                intent.putExtra("keyWord", recordList.get(position));
                startActivity(intent);

            }
        });

        mflowSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {

                Intent intent = new Intent(ShopSearchActivity.this, ShopClassifyActivity.class);
                intent.putExtra("keyWord", mRmList.get(position));
                Log.d("keywordaass", "onEditorAction: " + mRmList.get(position));
                startActivity(intent);
            }
        });

        // Runs after every layout pass, so the arrow follows the current tag count: it shows only
        // when mflowSearch is in limit mode and its tags overflow.
        mflowSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mflowSearch.isLimit() && mflowSearch.isOverFlow()) {
                    moreArrow.setVisibility(View.VISIBLE);
                } else {
                    moreArrow.setVisibility(View.GONE);
                }

            }
        });

        mEdContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; any other action returns false so
                // it is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEdContent.getText().toString();
                    // An empty keyword is not added to history, but the classify screen is still
                    // opened with it.
                    if (!TextUtils.isEmpty(keyword)) {
                        mRecordsDao.addRecords(keyword);
                    }
                    Intent intent = new Intent(getBaseContext(), ShopClassifyActivity.class);
                    intent.putExtra("keyWord", mEdContent.getText().toString());
                    Log.d("keywordaass", "onEditorAction: " + mEdContent.getText().toString());
                    startActivity(intent);
                } else {
                    return false;
                }
                return true;
            }
        });


        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears every stored record and hides the history section at once, without
                // waiting for the reload that the store's change callback triggers.
                flowlayoutLs.setLimit(true);
                mRecordsDao.deleteUsernameAllRecords();
                mRealText.setVisibility(View.GONE);


            }
        });

        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances to the next page before requesting, so each tap fetches pageNo 2, 3 and
                // so on.
                pageSearch++;
                searchRequest();
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


        // Each change the store reports runs RecordsDao() again, so adds and deletes show up in
        // the tags.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                RecordsDao();

            }
        });

        mShopSearchAdapter = new ShopSearchAdapter(this);
        mRecyclerSearch.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerSearch.setAdapter(mShopSearchAdapter);

        // First keyword request, for page 1.
        searchRequest();



    }


    /**
     * Adapter over mRmList; it is attached to mflowSearch only after a successful search response.
     */
    TagAdapter mRmAdapter = new TagAdapter<String>(mRmList) {
        @Override
        public View getView(FlowLayout parent, int position, String s) {

            TextView tv = (TextView) mInflater.inflate(R.layout.search, mflowSearch, false);
            tv.setText(s);
            return tv;
        }
    };
    private ShopSearchAdapter mShopSearchAdapter;


    @Override
    protected void onDestroy() {
        // The store is closed and its change callback removed before super.onDestroy(), so no
        // reload is triggered while the activity is torn down.
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }

    LayoutInflater mInflater;


    /**
     * The query runs on an IO thread and its result is delivered on the main thread, where
     * recordList is replaced and the history section is shown only when the list is non-empty. If
     * adapter is still null, only the section's visibility changes.
     */
    public void RecordsDao() {


        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                e.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        })
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> value) throws Exception {
                        //在这里执行在主线程更新UI的操作
                        recordList.clear();
                        // recordList now refers to the list from the store, and setData below
                        // hands that same list to the history adapter.
                        recordList = value;
                        if (recordList == null || recordList.size() == 0) {
                            mRealText.setVisibility(View.GONE);
                        } else {
                            mRealText.setVisibility(View.VISIBLE);
                        }
                        if (adapter != null) {
                            adapter.setData(recordList);
                            adapter.notifyDataChanged();
                        }
                    }
                });


    }


    public void searchRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("pageNo", pageSearch + "");
        map.put("pageSize", "10");
        // Request type 0; its response comes back in success under case 0.
        net(false, false).get(0, "/seach/seach", map);
    }

    @Override
    public void success(int type, String response) {
        super.success(type, response);
        switch (type) {
            case 0:
                try {
                    Gson gson = new Gson();
                    ShopSearchBean mShopSearchBean = gson.fromJson(response, ShopSearchBean.class);
                    if (mShopSearchBean.getCode() == 200) {
                        // The keyword loop counts up to getData().getSize() and reads the same
                        // number of items from getList(). For example, with a size of 3, the
                        // keywords of items 0 to 2 are appended to mRmList.
                        if (mShopSearchBean.getData().getSize() > 0) {
                            for (int i = 0; i < mShopSearchBean.getData().getSize(); i++) {
                                mRmList.add(mShopSearchBean.getData().getList().get(i).getKeyword());
                            }
                            mflowSearch.setAdapter(mRmAdapter);
                            // The goods grid shows only this page's items, while the keyword tags
                            // keep those from earlier pages as well.
                            mShopSearchAdapter.setList(mShopSearchBean.getData().getList());
                            mShopSearchAdapter.notifyDataSetChanged();
                        } else {
                            // A response with size 0 leaves both lists as they were and only shows
                            // a toast.
                            toast("没有更多了");
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }


    /**
     * Builds the adapter for the history tags, inflating each tag into flowlayoutLs with
     * mInflater.
     */
    private void SearchTagAdater(List<String> records) {
        adapter = new TagAdapter<String>(records) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.search, flowlayoutLs, false);
                tv.setText(o);
                return tv;
            }
        };

    }


}
