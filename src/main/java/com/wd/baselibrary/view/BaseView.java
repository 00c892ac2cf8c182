package com.wd.baselibrary.view;

/**
 * Callback for a request result; T is the type of the parsed bean passed to successBean.
 */
public interface BaseView<T> {

    void success(int code, String message);

    void fail(int code, String message);

    void successBean(int code, T bean);
}
