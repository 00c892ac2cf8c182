// Stand-in for com.abner.ming.base.model.Api (a base-activity library no registry serves): the constants the app reads.
package com.abner.ming.base.model;

import com.wd.baselibrary.net.HttpUtils;

public class Api {
    public static final String BASE_URL = HttpUtils.BASE_URL;
    public static final String WX_SHARE = BASE_URL;
    public static final String WX_SHARE_TITLE = "闲女很忙";
    public static final String WX_SHARE_CONTENT = "闲置好物买卖，专业鉴别";
    /** 1: sharing to a friend pays for an appraisal. */
    public static final int SHARE_TYPE = 1;
}
