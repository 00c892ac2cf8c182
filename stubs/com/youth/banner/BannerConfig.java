// Stands in for com.youth.banner's BannerConfig (the values the app relies on: CIRCLE_INDICATOR = 1, CENTER = 6).
package com.youth.banner;

public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
