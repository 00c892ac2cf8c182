/*
 * Search entry screen: when the keyboard's search action fires in the text field, it opens
 * ShopResultActivity with the typed text as the "discernId" extra. The return text and the title
 * bar's left action both close the screen.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;

public class ShopReportActivity extends BaseAppCompatActivity {


    private EditText mEdtext;
    private TextView mTvReturn;
    private TitleBar mTitle;

    @Override
    protected void initView() {
        mEdtext = (EditText) get(R.id.tv_content_sy);
        mTvReturn = (TextView) get(R.id.tv_return);
        mTitle = (TitleBar) get(R.id.title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    /**
     * All listeners are set here, so they depend on initView having bound the three views first.
     */
    @Override
    protected void initData() {
        mEdtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                        @Override
                                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                            // Only the search action is handled; returning true
                                            // consumes it, and any other action returns false so
                                            // the field handles it normally.
                                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                                                Intent intent = new Intent(ShopReportActivity.this, ShopResultActivity.class);
                                                // The text is passed exactly as typed, with no
                                                // trimming or empty check.
                                                intent.putExtra("discernId",mEdtext.getText().toString());
                                                startActivity(intent);
                                                return true;
                                            }
                                            return false;
                                        }
                                    });

                mTvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the left action does anything: it closes the screen; title and right taps are
        // ignored.
        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            /**
             * 点击中心文字触发
             */
            @Override
            public void onTitleClick(View v) {

            }

            /**
             * 点击右边文字触发
             */
            @Override
            public void onRightClick(View v) {

            }
        });
    }
}
