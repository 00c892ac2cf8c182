/*
 * Bridges a BaseModel and a BaseView: each verb passes its request code, url and params to the
 * model with this presenter as callback, and each callback goes on to the view unchanged. The
 * request code is the only link between a request and its answer, so a view with several requests
 * in flight tells them apart by the codes it chose.
 */
package com.wd.baselibrary.presenter;

import com.wd.baselibrary.model.BaseModel;
import com.wd.baselibrary.view.BaseView;

import java.util.Map;

/**
 * Sends through the model and hands each answer, with its request code, to the view.
 */
public class BasePresenterIml implements BaseModel.CallBackListener {
    private final BaseModel mModel;
    private final BaseView mView;

    public BasePresenterIml(BaseModel model, BaseView view) {
        mModel = model;
        mView = view;
    }

    public void get(int requestCode, String url, Map<String, String> map) {
        mModel.get(requestCode, url, map, this);
    }

    public void post(int requestCode, String url, Map<String, String> map) {
        mModel.post(requestCode, url, map, this);
    }

    public void put(int requestCode, String url, Map<String, String> map) {
        mModel.put(requestCode, url, map, this);
    }

    public void delete(int requestCode, String url, Map<String, String> map) {
        mModel.delete(requestCode, url, map, this);
    }

    @Override
    public void success(int reqCode, String json) {
        mView.success(reqCode, json);
    }

    @Override
    public void successBean(int reqCode, Object o) {
        mView.successBean(reqCode, o);
    }

    @Override
    public void fail(int reqCode, String msg) {
        mView.fail(reqCode, msg);
    }
}
