/*
 * Banner image loader that turns each path into a server address through C2BHttpRequest.serverUrl
 * and loads it into the view with Glide.
 */
package com.norsavia.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载器（Glide）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf turns a null path into the text "null" instead of throwing.
        Glide.with(context).load(C2BHttpRequest.serverUrl(String.valueOf(path))).into(imageView);
    }
}
