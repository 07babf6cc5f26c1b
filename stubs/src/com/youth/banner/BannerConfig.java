/*
 * Stand-in for com.youth.banner.BannerConfig (youth banner 1.4.x, not served by any registry):
 * the banner styles that callers pass to Banner.setBannerStyle.
 */
package com.youth.banner;

public class BannerConfig {
    /** no indicator under the images */
    public static final int NOT_INDICATOR = 0;
    /** a row of dots, the current image's dot highlighted */
    public static final int CIRCLE_INDICATOR = 1;
}
