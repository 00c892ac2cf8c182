package com.wd.baselibrary.view;

/**
 * Callback contract delivering raw JSON, a failure message or a parsed bean per request code.
 */
public interface BaseView<T> {

    void success(int requestCode, String json);

    void fail(int requestCode, String msg);

    void successBean(int requestCode, T bean);
}
