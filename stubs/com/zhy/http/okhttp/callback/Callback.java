// Stand-in for okhttputils' callback base class (com.zhy.http.okhttp.callback.Callback).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Called on a worker thread to turn a successful response into the result. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download progress, 0..1 of total bytes, on the main thread. */
    public void inProgress(float progress, long total, int id) {
    }
}
