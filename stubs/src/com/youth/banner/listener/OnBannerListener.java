/*
 * Stand-in for com.youth.banner.listener.OnBannerListener (youth banner 1.4.x, not served by any registry):
 * told the position of the image that was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
