/*
 * Contract for sending GET, POST, PUT and DELETE requests with string parameters, with each result
 * returned through CallBackListener.
 */
package com.wd.baselibrary.model;

import java.util.Map;

public interface BaseModel {

    void get(int requestCode, String url, Map<String,String> map, CallBackListener listener);
    void post(int requestCode, String url, Map<String,String> map, CallBackListener listener);
    void put(int requestCode, String url, Map<String,String> map, CallBackListener listener);
    void delete(int requestCode, String url, Map<String,String> map, CallBackListener listener);

    /**
     * reqCode echoes the code passed to the request method, so one listener can tell concurrent
     * calls apart.
     */
    interface CallBackListener<T>{
        void success(int reqCode ,String json);
        void successBean(int reqCode , T t);
        void fail(int reqCode , String msg);
    }
}
