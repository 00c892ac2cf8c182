/*
 * Builds the agreement-page URL for a title and, as an activity, shows that page: it fetches the
 * HTML with OkHttpUtils, whose client ShopApplication configured, then hands the text to the
 * WebView. A missing title falls back to the user agreement, and the return label closes the
 * screen.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bramerex.xiannuhenmang.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

/**
 * Shows the page named by the "title" extra ("用户协议" / "隐私政策" / "关于我们"), fetched through
 * the app's HTTP client and handed to the WebView as HTML.
 */
public class ShopAgreementActivity extends BaseAppCompatActivity {

    /**
     * The agreement page for a title, on the host AgreementDialog names.
     */
    public static String url(String title) {
        String base = "http://203.0.113.10:9091/";
        try {
            // URLEncoder form-encodes the title, so a space becomes "+" and other characters
            // become %XX bytes; every Java platform supports UTF-8, so the catch below is not
            // reached in practice.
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
        final WebView web = get(R.id.wb_agreement);
        // Lays the page out at its own viewport width and zooms out so it fits the screen.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.setWebViewClient(new WebViewClient());
        final String url = url(title);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toast("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Passing url as the base makes relative links and images in the HTML resolve
                // against the agreement address.
                web.loadDataWithBaseURL(url, response, "text/html", "utf-8", null);
            }
        });
    }

    @Override
    protected void initData() {
    }
}
