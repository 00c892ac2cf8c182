/*
 * Implements BaseModel by giving each verb a numeric type and routing it through doHttp. doHttp
 * builds a fresh HttpUtils for every call from this object's loading, cache, header and context
 * settings, so those setters must run before a request for it to see them. The outcome reaches the
 * CallBackListener as raw JSON, or as an object decoded by Gson when a target class was given at
 * construction.
 */
package com.wd.baselibrary.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.wd.baselibrary.listener.HttpListener;
import com.wd.baselibrary.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseModelIml implements BaseModel{

    private boolean isShowLoading;
    private boolean isReadCache;
    /**
     * Starts as an empty map, so requests get a non-null header map when setHead is never called.
     */
    private Map<String,String> headMap=new HashMap<>();
    private Context mContext;

    /**
     * Target type for Gson decoding; null makes callers receive the raw JSON through success
     * instead of successBean.
     */
    private Class cls;

    public BaseModelIml(Class cls) {
        this.cls=cls;
    }


    @Override
    public void get(int requestCode, String url, Map<String, String> map, CallBackListener listener) {
        doHttp(0,requestCode,url, map, listener);
    }

    @Override
    public void post(int requestCode, String url, Map<String, String> map, CallBackListener listener) {
        doHttp(1,requestCode,url, map, listener);

    }

    @Override
    public void put(int requestCode, String url, Map<String, String> map, CallBackListener listener) {
        doHttp(2,requestCode,url, map, listener);

    }

    @Override
    public void delete(int requestCode, String url, Map<String, String> map, CallBackListener listener) {
        doHttp(3,requestCode,url, map, listener);

    }

    /**
     * type selects the verb: 0 is GET, 1 is POST, 2 is PUT and 3 is DELETE; any other value
     * registers the listener but sends nothing.
     */
    private void doHttp(int type, final int requestCode, String url, Map<String, String> map, CallBackListener listener) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(mContext);
        httpUtils.isShowLoading(isShowLoading);
        httpUtils.isReadCache(isReadCache);
        httpUtils.setHead(headMap);
        Log.d("jaouwoueouao", "doHttp: "+headMap+"======");
        httpUtils.result(new HttpListener() {
            @Override
            public void success(String json) {
                if (cls==null){
                    listener.success(requestCode,json);
                }else {
                    Gson gson = new Gson();
                    Object o =gson.fromJson(json, cls);
                    listener.successBean(requestCode, o);
                }
            }

            @Override
            public void fail(String msg) {
                listener.fail(requestCode, msg);
            }
        });

        if (type==0){
            httpUtils.get(url, map);
        }else if (type==1){
            httpUtils.post(url, map);
        }else if (type==2){
            httpUtils.put(url, map);
        }else if (type==3){
            httpUtils.delete(url, map);
        }
    }


    public void isShowLoading(boolean isShowLoading){
        this.isShowLoading=isShowLoading;
    }

    public void isReadCache(boolean isReadCache){
        this.isReadCache=isReadCache;
    }

    /**
     * Keeps the given map itself rather than a copy, so later changes to it show up in subsequent
     * requests.
     */
    public void setHead(Map<String,String> headMap){
        this.headMap=headMap;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
}
