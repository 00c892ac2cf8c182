/*
 * Reads one top-level value of a chosen type from a JSON object string. Each method parses the
 * whole string again. On a JSONException, caused by bad JSON, a missing key or a value that can't
 * be converted, it prints the stack trace and returns a fallback: null, -1 or false.
 */
package com.wd.baselibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    //解析json中字符串的方法
    public String getJsonString(String jsonStr, String data) {
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);//创建jsonObject
            msg = jsonObject.getString(data);//获取data的名字的值
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    //解析json中int数据的方法
    public int getJsonInt(String jsonStr, String data) {
        // A stored -1 and a failed read both return -1.
        int msg = -1;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            msg = jsonObject.getInt(data);//获取名字的值
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    //解析json中boolean数据的方法
    public boolean getJsonBool(String jsonStr, String data) {
        boolean msg = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);//创建jsonObject
            msg = jsonObject.getBoolean(data);//获取名字的值
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

}
