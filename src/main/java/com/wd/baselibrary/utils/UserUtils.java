/*
 * Supplies the logged-in user from a lazily created singleton. getUser reads the JSON saved under
 * live_user in CacheUtils, parses it with Gson, and overlays the signature, head picture, personal
 * image and sex kept in SharedPreUtils, so local edits take priority over the saved copy. init
 * must receive a Context before getUser or clearUser runs, because both pass it to SharedPreUtils.
 */
package com.wd.baselibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wd.baselibrary.model.UserBean;

public class UserUtils {
    private Context mContext;

    private static UserUtils mUserUtils;

    private UserUtils() {

    }
    //提供一个外界访问本类成员变量实例的静态方法
    public static UserUtils getInstance() {
        // Created on the first call, without locking.
        if (mUserUtils == null) {
            mUserUtils = new UserUtils();
        }
        return mUserUtils;
    }

    //单例模式有一个私有的无参构造函数，实例化context工具
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 本地存储的保存与读取
     *
     */
    //getUser从本地读取用户数据,赋值给bean对象
    public UserBean.ResultBean getUser() {
        //CacheUtils.getCacheUtils().query()这个方法是从本地读取出来
        String user = CacheUtils.getCacheUtils().query("live_user");
        //判断user是否为空
        if (TextUtils.isEmpty(user)){
            // With no saved user, getUserId returns "0" and getSessionId returns an empty string.
            return null;
        }else {
            //解析user这个数据，赋值给bean对象
            UserBean bean = new Gson().fromJson(user, UserBean.class);
            //获取本地存储的key-sign对应的value
            String localSign = SharedPreUtils.getString(mContext, "sign");
            //判断localSign是否为空
            if (!TextUtils.isEmpty(localSign)){
                //setSignature代表赋值，把localSign的值付给bean对象签名管理类代表的从网络读取到的签名
                bean.getResult().setSignature(localSign);
            }
            String localHeadPic = SharedPreUtils.getString(mContext, "head");
            if (!TextUtils.isEmpty(localHeadPic)){
                //用本地存储的头像覆盖bean对象中的头像
                bean.getResult().setHeadPic(localHeadPic);
            }
            String localPersonalImage = SharedPreUtils.getString(mContext, "personalimage");
            if (!TextUtils.isEmpty(localPersonalImage)){
                //用本地存储的个人背景图覆盖bean对象中的个人背景图
                bean.getResult().setPersonalImage(localPersonalImage);
            }
            int localSex=SharedPreUtils.getInt(mContext,"sex");
            // getInt defaults to 0 when no sex is stored, so 0 means no override.
            if (localSex!=0){
                //用本地存储的性别覆盖bean对象中的性别
                bean.getResult().setSex(localSex);
            }
            return bean.getResult();
        }
    }

    //setUser保存用户数据key为live_user:
    public void setUser(String user) {
        //从本地缓存里插入live_user
        CacheUtils.getCacheUtils().insert("live_user", user);
    }

    public String getUserId() {
        // Each getUser call re-reads and re-parses the saved JSON, so this path reads it twice.
        if (getUser() == null) {
            return "0";
        } else {
            return String.valueOf(getUser().getUserId());
        }
    }

    public String getSessionId() {
        if (getUser() == null) {
            return "";
        } else {
            return getUser().getSessionId();
        }
    }

    /**
     * The overlay keys are set to "" and 0 rather than removed; getUser skips those values, so
     * they count as absent.
     */
    public void clearUser() {
        SharedPreUtils.put(mContext,"sex",0);
        SharedPreUtils.put(mContext,"sign","");
        SharedPreUtils.put(mContext,"head","");
        SharedPreUtils.put(mContext,"personalimage","");
        CacheUtils.getCacheUtils().delete("live_user");
    }
}
