/*
 * Callback contract that delivers either a decoded result of type T or a failure message.
 */
package com.wd.baselibrary.listener;

public interface HttpBeanListener<T> {
     void success(T t);
     void fail(String msg);
}
