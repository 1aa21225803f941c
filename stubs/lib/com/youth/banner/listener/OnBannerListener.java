// banner 库 OnBannerListener 的替身，为本应用编写：轮播图点击回调
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
