/*
 * Sets up the app's shared helpers when the process starts and builds one OkHttp client that both
 * HTTP libraries receive, so they share its timeouts and interceptor. When the system property
 * shop.api holds a URL, an interceptor sends requests for the listed hosts to that URL's scheme,
 * host and port instead.
 */
package com.bramerex.xiannuhenmang;

import android.app.Application;

import com.wd.baselibrary.net.HttpUtils;
import com.wd.baselibrary.utils.CacheUtils;
import com.wd.baselibrary.utils.ToastUtils;
import com.wd.baselibrary.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShopApplication extends Application {
    /** The code's own hosts; 203.0.113.10 only on port 9091. */
    private static final List<String> HOSTS =
            Arrays.asList("api.shop.example", "shop-api.example", "api.example", "api.app.example");

    @Override
    public void onCreate() {
        super.onCreate();
        CacheUtils.init(this);
        UserUtils.getInstance().init(this);
        ToastUtils.init(this);
        // The property is read once, here; changing it later does not affect the client already
        // built.
        OkHttpClient client = httpClient(System.getProperty("shop.api"));
        OkHttpUtils.initClient(client);
        HttpUtils.setClient(client);
    }

    /**
     * The client of both HTTP stacks. When shop.api is set (e.g. http://127.0.0.1:8123/), requests
     * for the code's own hosts go to that scheme, host and port instead, path and query kept.
     */
    static OkHttpClient httpClient(String shopApi) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, so a bad shop.api stops
        // onCreate instead of being ignored.
        final HttpUrl target = shopApi == null || shopApi.isEmpty() ? null : HttpUrl.get(shopApi);
        if (target != null) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                // Listed hosts match on any port; the bare address matches only on 9091, so that
                // address on another port goes out unchanged.
                if (HOSTS.contains(url.host()) || ("203.0.113.10".equals(url.host()) && url.port() == 9091)) {
                    // Leading slashes collapse to one: "//goods/list" becomes "/goods/list". Only
                    // scheme, host and port come from the target, so a path inside shop.api is not
                    // used.
                    String path = url.encodedPath().replaceFirst("^/+", "/");
                    request = request.newBuilder().url(url.newBuilder().scheme(target.scheme())
                            .host(target.host()).port(target.port()).encodedPath(path).build()).build();
                }
                return chain.proceed(request);
            });
        }
        return builder.build();
    }
}
