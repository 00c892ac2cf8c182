package com.bramerex.xiannuhenmang.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links in the goods-details WebView and fits the article's images to its width.
 */
public class ArticleWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false keeps the link loading in this WebView instead of handing it to another app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every page load and needs JavaScript enabled on the WebView; wide images
        // shrink to the view's width and keep their ratio.
        view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()");
    }
}
