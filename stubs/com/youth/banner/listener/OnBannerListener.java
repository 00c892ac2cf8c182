// Stands in for com.youth.banner's OnBannerListener.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
