/*
 * Builder-style request helper: a caller sets context, loading, cache, headers and listener on one
 * instance, then calls a verb or getArray. All instances share one lazily built Retrofit service,
 * rebuilt after setClient swaps the OkHttp client, and one static in-memory cache of GET answers.
 * Each call runs on the io scheduler and answers on the main thread through subscribe, which also
 * shows and hides the optional loading dialog. Single calls answer through HttpListener, getArray
 * through the array or object listener.
 */
package com.wd.baselibrary.net;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.wd.baselibrary.listener.HttpListener;
import com.wd.baselibrary.view.LoadingDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit over HttpService. Relative urls resolve against BASE_URL. Results arrive on the main
 * thread; with isReadCache a failed request answers with the last good answer for the same url
 * and parameters, if there is one.
 */
public class HttpUtils {
    public static final String BASE_URL = "https://api.shop.example/";
    /**
     * sService is built from sClient; both are guarded by the class lock in setClient and
     * service().
     */
    private static OkHttpClient sClient;
    private static HttpService sService;
    /**
     * Shared by every instance and thread; this class only adds or overwrites entries.
     */
    private static final Map<String, String> sCache = new ConcurrentHashMap<>();

    private Context mContext;
    private boolean mShowLoading;
    private boolean mReadCache;
    /**
     * Starts empty so requests without setHead send no headers; setHead(null) also works because
     * clean treats null as empty.
     */
    private Map<String, String> mHead = new HashMap<>();
    private List<Map<String, String>> mHeadList;
    private HttpListener mListener;
    private OnHttpArrListener mArrListener;
    private OnHttpObjectListener mObjectListener;

    /** The client every later request uses (the Application passes its own). */
    public static synchronized void setClient(OkHttpClient client) {
        sClient = client;
        // Clearing the service makes the next service() call rebuild Retrofit around the new
        // client.
        sService = null;
    }

    private static synchronized HttpService service() {
        if (sService == null) {
            // With no client from setClient, a default OkHttpClient is used.
            sService = new Retrofit.Builder().baseUrl(BASE_URL)
                    .client(sClient != null ? sClient : new OkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(HttpService.class);
        }
        return sService;
    }

    public HttpUtils setContext(Context context) {
        mContext = context;
        return this;
    }

    public HttpUtils isShowLoading(boolean isShowLoading) {
        mShowLoading = isShowLoading;
        return this;
    }

    public HttpUtils isReadCache(boolean isReadCache) {
        mReadCache = isReadCache;
        return this;
    }

    public HttpUtils setHead(Map<String, String> head) {
        mHead = head;
        return this;
    }

    /** Headers per request of getArray, by index. */
    public HttpUtils setHeadList(List<Map<String, String>> headList) {
        mHeadList = headList;
        return this;
    }

    public HttpUtils result(HttpListener listener) {
        mListener = listener;
        return this;
    }

    public void get(String url, Map<String, String> map) {
        // Only GET gets a cache key: the url followed by the map's text, e.g. "/kind/list" with
        // {sign=sign} gives "/kind/list{sign=sign}".
        send(url + map, service().get(url, clean(mHead), clean(map)));
    }

    public void post(String url, Map<String, String> map) {
        // A null key means post, put and delete answers are neither stored nor replayed on
        // failure.
        send(null, service().post(url, clean(mHead), clean(map)));
    }

    public void put(String url, Map<String, String> map) {
        send(null, service().put(url, clean(mHead), clean(map)));
    }

    public void delete(String url, Map<String, String> map) {
        send(null, service().delete(url, clean(mHead), clean(map)));
    }

    /** Retrofit rejects null keys and values, so those entries are left out. */
    private static Map<String, String> clean(Map<String, String> map) {
        // Builds a new map, so the caller's map is left as it was; null input gives an empty map.
        Map<String, String> out = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private void send(final String cacheKey, Observable<ResponseBody> call) {
        subscribe(call.map(ResponseBody::string), new DisposableObserver<String>() {
            @Override
            public void onNext(String json) {
                // Every successful GET overwrites the entry for its key, even when isReadCache is
                // off.
                if (cacheKey != null) sCache.put(cacheKey, json);
                if (mListener != null) mListener.success(json);
            }

            @Override
            public void onError(Throwable e) {
                // The cache is read only with isReadCache set; a cached answer goes through
                // success, so the listener cannot tell it from a fresh one.
                String cached = mReadCache && cacheKey != null ? sCache.get(cacheKey) : null;
                if (mListener == null) return;
                if (cached != null) {
                    mListener.success(cached);
                } else {
                    mListener.fail(message(e));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** GETs every url (headers from setHeadList, params by index); answers once all are back, in order. */
    public HttpUtils getArray(String[] url, List<Map<String, String>> httpMap, final Class[] cls) {
        List<Observable<String>> calls = new ArrayList<>();
        for (int i = 0; i < url.length; i++) {
            // Index i takes head map i from setHeadList when there is one, else the shared setHead
            // map; params fall back to none. With a one-entry head list and two urls, url 0 uses
            // that entry and url 1 uses mHead.
            Map<String, String> head = mHeadList != null && i < mHeadList.size() ? mHeadList.get(i) : mHead;
            Map<String, String> params = httpMap != null && i < httpMap.size() ? httpMap.get(i) : null;
            calls.add(service().get(url[i], clean(head), clean(params)).map(ResponseBody::string));
        }
        // zip waits for every call and emits once, with results in url order; one failure fails
        // the whole batch, and none of these answers is cached.
        subscribe(Observable.zip(calls, results -> {
            List<String> list = new ArrayList<>();
            for (Object o : results) list.add((String) o);
            return list;
        }), new DisposableObserver<List<String>>() {
            @Override
            public void onNext(List<String> list) {
                // Both listeners may be set, and then both are called.
                if (mArrListener != null) mArrListener.success(list);
                if (mObjectListener != null) {
                    List<Object> objects = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // A class at the same index parses that answer with Gson; a missing or
                        // null class passes the raw string on.
                        Class c = cls != null && i < cls.length ? cls[i] : null;
                        objects.add(c == null ? list.get(i) : new Gson().fromJson(list.get(i), c));
                    }
                    mObjectListener.success(objects);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mArrListener != null) mArrListener.fail(message(e));
                if (mObjectListener != null) mObjectListener.fail(message(e));
            }

            @Override
            public void onComplete() {
            }
        });
        // Returning this lets resultArr or resultObject be chained on; when the caller is on the
        // main thread the listener is set before the answer, which is posted to that thread, can
        // arrive.
        return this;
    }

    public void resultArr(OnHttpArrListener listener) {
        mArrListener = listener;
    }

    public void resultObject(OnHttpObjectListener listener) {
        mObjectListener = listener;
    }

    /** Runs the call off the main thread, with the loading dialog shown meanwhile when asked. */
    private <T> void subscribe(Observable<T> call, final DisposableObserver<T> observer) {
        // The dialog appears only when asked for and the context is an Activity that is not
        // finishing.
        final LoadingDialogView loading = mShowLoading && mContext instanceof Activity
                && !((Activity) mContext).isFinishing()
                ? new LoadingDialogView((Activity) mContext).showDialog() : null;
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (loading != null) loading.hint();
                })
                .subscribe(observer);
    }

    private static String message(Throwable e) {
        // Falls back to toString when the exception has no message, so fail never gets null.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    public interface OnHttpArrListener {
        void success(List<String> list);

        void fail(String error);
    }

    public interface OnHttpObjectListener {
        void success(List<Object> list);

        void fail(String error);
    }
}
