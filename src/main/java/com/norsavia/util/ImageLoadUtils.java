/*
 * The holder array from initImageLoad carries the Context at index 0, and loadImage casts it back
 * for Glide after passing the url through serverUrl.
 */
package com.norsavia.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsavia.zbj.network.C2BHttpRequest;

/**
 * 网络图片加载（Glide）：initImageLoad 备好加载所需的对象，loadImage 把 url 的图片放进 ImageView
 */
public class ImageLoadUtils {

    public static Object[] initImageLoad(Context context) {
        return new Object[]{context};
    }

    public static void loadImage(Object[] imageLoadObj, String url, ImageView imageView) {
        // A null holder or null view makes the call do nothing instead of throwing.
        if (imageLoadObj == null || imageView == null) {
            return;
        }
        Glide.with((Context) imageLoadObj[0]).load(C2BHttpRequest.serverUrl(url)).into(imageView);
    }
}
