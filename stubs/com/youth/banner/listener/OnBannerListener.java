package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.x's OnBannerListener: told which image (0-based) was tapped.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
