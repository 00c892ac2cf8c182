/*
 * Callback contract that delivers either a raw JSON string or a failure message.
 */
package com.wd.baselibrary.listener;

public interface HttpListener {
     void success(String json);
     void fail(String msg);
}
