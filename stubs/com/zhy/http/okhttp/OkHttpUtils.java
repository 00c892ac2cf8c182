// Stand-in for the okhttputils 2.x wrapper (com.zhy.http.okhttp), which no registry serves: the builders and calls the app makes, on okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils sInstance;
    private final OkHttpClient mClient;

    private OkHttpUtils(OkHttpClient client) {
        mClient = client != null ? client : new OkHttpClient();
    }

    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        // Always replaces the shared instance, unlike okhttputils, whose initClient only builds
        // one while none exists and otherwise returns the existing instance.
        sInstance = new OkHttpUtils(client);
        return sInstance;
    }

    public static synchronized OkHttpUtils getInstance() {
        return sInstance != null ? sInstance : initClient(null);
    }

    /** Runs r on the Android main thread. */
    public static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();

        public T url(String url) {
            this.url = url;
            return (T) this;
        }

        public T addHeader(String key, String val) {
            headers.put(key, val);
            return (T) this;
        }

        public T addParams(String key, String val) {
            params.put(key, val);
            return (T) this;
        }

        abstract Request.Builder request(Request.Builder b);

        public RequestCall build() {
            return new RequestCall(this);
        }
    }

    public static class GetBuilder extends Builder<GetBuilder> {
        Request.Builder request(Request.Builder b) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
            return b.url(u.build()).get();
        }
    }

    /** A form post; multipart when files are added. */
    public static class PostFormBuilder extends Builder<PostFormBuilder> {
        private final List<Object[]> files = new ArrayList<>();

        public PostFormBuilder addFile(String name, String filename, File file) {
            files.add(new Object[]{name, filename, file});
            return this;
        }

        Request.Builder request(Request.Builder b) {
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) form.add(e.getKey(), e.getValue());
                }
                return b.url(url).post(form.build());
            }
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Object[] f : files) {
                // Every file part is sent as application/octet-stream; okhttputils guesses each
                // part's type from the file name instead.
                multi.addFormDataPart((String) f[0], (String) f[1],
                        RequestBody.create(MediaType.parse("application/octet-stream"), (File) f[2]));
            }
            return b.url(url).post(multi.build());
        }
    }

    public static class PostStringBuilder extends Builder<PostStringBuilder> {
        private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
        private String content = "";

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        Request.Builder request(Request.Builder b) {
            return b.url(url).post(RequestBody.create(mediaType, content));
        }
    }

    public static class RequestCall {
        private final Builder<?> builder;

        RequestCall(Builder<?> builder) {
            this.builder = builder;
        }

        /** Sends the request; the callback runs on the main thread (id 0). */
        public <T> void execute(final Callback<T> callback) {
            // This stub never calls onBefore, onAfter or a response validation hook, and every id
            // is 0; okhttputils calls those hooks and passes the id set on the builder.
            final Call call;
            try {
                Request.Builder b = new Request.Builder();
                for (Map.Entry<String, String> e : builder.headers.entrySet()) {
                    b.addHeader(e.getKey(), e.getValue());
                }
                call = getInstance().mClient.newCall(builder.request(b).build());
            } catch (final RuntimeException e) {
                runOnMain(() -> callback.onError(null, e, 0));
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    runOnMain(() -> callback.onError(c, e, 0));
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code is " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, 0);
                        runOnMain(() -> callback.onResponse(result, 0));
                    } catch (final Exception e) {
                        runOnMain(() -> callback.onError(c, e, 0));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
