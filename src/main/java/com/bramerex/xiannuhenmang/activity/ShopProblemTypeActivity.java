/*
 * Shows one problem type passed in the "typebean" extra: its name as the title and the content of
 * the first entry in its list, or an empty-state layout when that list is empty. The two feedback
 * buttons each send /problem/update for that entry with status "1". They use request code 0 and 1
 * respectively, so success can show a different message for each.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopProblemtTypeBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;

import java.util.HashMap;
import java.util.Map;

//问题详情
public class ShopProblemTypeActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private TextView mTitle;
    private ImageView mTmgReturn;
    private ShopProblemtTypeBean.DataBean mTypeBean;
    private String position;
    private int mIntposition;
    private TextView mTvContent;
    private TextView mTvTrue;
    private TextView mTvFalse;
    private RelativeLayout mNullText;


    @Override
    protected void initView() {
        // initData reads this extra without a null check, so the screen must be started with
        // "typebean" set.
        mTypeBean = (ShopProblemtTypeBean.DataBean) getIntent().getSerializableExtra("typebean");
        position = getIntent().getStringExtra("position");
        // "position" is the row in the type list; the type's own list holds its answer first.
        mIntposition = 0;
        mTitle = (TextView) get(R.id.title);
        mTmgReturn = (ImageView) get(R.id.img_return);
        mTmgReturn.setOnClickListener(this);
        mTvContent = (TextView) get(R.id.tv_content);
        mTvTrue = (TextView) get(R.id.tv_true);
        mTvTrue.setOnClickListener(this);
        mTvFalse = (TextView) get(R.id.tv_false);
        mTvFalse.setOnClickListener(this);
        mNullText = (RelativeLayout) get(R.id.layout_nothing);
    }

    @Override
    protected void initData() {
        mTitle.setText(mTypeBean.getNames());
        // With an empty list only the empty-state layout shows and the content text stays unset.
        if (mTypeBean.getList().isEmpty()) {
            mNullText.setVisibility(View.VISIBLE);
        } else {
            mNullText.setVisibility(View.GONE);
            mTvContent.setText(mTypeBean.getList().get(mIntposition).getContent());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            // Sends the same id and status as the other button; only request code 0 versus 1
            // differs, and success keys its message on that code.
            case R.id.tv_true:
                Map<String, String> params = new HashMap<>();
                params.put("sign", "sign");
                params.put("id", mTypeBean.getList().get(mIntposition).getProblemId());
                params.put("status", "1");
                net(false, false).get(0, "/problem/update", params);
                break;
            case R.id.tv_false:
                Map<String, String> fpar = new HashMap<>();
                fpar.put("sign", "sign");
                fpar.put("id", mTypeBean.getList().get(mIntposition).getProblemId());
                fpar.put("status", "1");
                net(false, false).get(1, "/problem/update", fpar);
                break;
        }
    }

    /**
     * Code 0 shows a thank-you, code 1 asks the user to contact support; any non-200 reply on
     * either shows the same try-later message.
     */
    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        if (requestCode == 0) {
            ShopVerificationBean headbean = new Gson().fromJson(data, ShopVerificationBean.class);
            if (headbean.getCode() == 200) {
                Toast.makeText(this,"感谢您的咨询",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this,"请稍后提交",Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1) {
            ShopVerificationBean headbean = new Gson().fromJson(data, ShopVerificationBean.class);
            if (headbean.getCode() == 200) {
                Toast.makeText(this,"请联系客服",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this,"请稍后提交",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
