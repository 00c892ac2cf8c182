/*
 * Collects two pieces of feedback text and posts them as one JSON record. In initView both fields
 * get InputFilterUtils.setEditTextInputSpace, and the submit button sends nothing unless both are
 * filled. The two texts are joined into a single content value and sent with the stored userId and
 * a fixed type of "10". On code 200 the reply's data string is toasted, and the screen stays open
 * whatever the result.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.utils.InputFilterUtils;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class ShopFeedBackActvity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView mImgReturn;
    private EditText mEdOne;
    private EditText mEdTwo;
    private Button mBtFeed;
    @Override
    protected void initData() {



    }

    @Override
    protected void initView() {
        mImgReturn = (ImageView) get(R.id.img_return);
        mImgReturn.setOnClickListener(this);
        mEdOne = (EditText) get(R.id.ed_one);
        mEdTwo = (EditText) get(R.id.ed_two);
        mBtFeed = (Button) get(R.id.bt_feed);
        mBtFeed.setOnClickListener(this);
        InputFilterUtils.setEditTextInputSpace(mEdOne);
        InputFilterUtils.setEditTextInputSpace(mEdTwo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_return:
                finish();
                break;
            case R.id.bt_feed:
                // Both fields are required. If either is empty, a hint is shown and nothing is
                // sent.
                if (mEdOne.getText().toString().isEmpty()||mEdTwo.getText().toString().isEmpty()){
                    toast("请先填写反馈内容");
                }else {

                    HashMap map = new HashMap();
                    map.put("sign", "sign");
                    // The two texts are joined with "**" between them. For example, "abc" and
                    // "def" become "abc**def".
                    map.put("content", mEdOne.getText().toString()+"**"+mEdTwo.getText().toString());
                    // userId comes from the "userdata" store, with an empty string passed as the
                    // fallback.
                    map.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
                    // The type value is fixed at "10" for every submission from this screen.
                    map.put("type", "10");
                    MediaType JSON = MediaType.parse("application/json;charset=UTF-8");//数据类型为json格式，
                    OkHttpUtils
                            .postString()
                            .mediaType(JSON)
                            .url("https://api.shop.example//feedback/save")
                            .content(new Gson().toJson(map))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(String response, int id) {
                                    Gson gson = new Gson();
                                    ShopVerificationBean shopVerificationBean = gson.fromJson(response, ShopVerificationBean.class);
                                    if (shopVerificationBean.getCode() == 200) {
                                        // The screen is not closed after success, and both fields
                                        // keep their text.
                                        toast(shopVerificationBean.getData());


                                    } else {
                                        // A non-200 code and a network error show the same retry
                                        // message.
                                        toast("提交失败稍后重试");
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    toast("提交失败稍后重试");
                                }
                            });
                }
                break;
        }

    }
}
