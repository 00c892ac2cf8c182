package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bramerex.xiannuhenmang.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the user agreement or the privacy policy named by the "title" extra ("用户协议" / "隐私政策").
 */
public class ShopAgreementActivity extends BaseAppCompatActivity {

    /**
     * The agreement page for a title, on the host AgreementDialog names (or the shop.api server).
     */
    public static String url(String title) {
        String base = System.getProperty("shop.api", "http://203.0.113.10:9091/");
        try {
            return base + "agreement/seeagreement?keyword=" + URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return base + "agreement/seeagreement";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_agreement;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "用户协议";
        }
        TextView tvTitle = get(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvReturn = get(R.id.tv_return);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView web = get(R.id.wb_agreement);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url(title));
    }

    @Override
    protected void initData() {
    }
}
