/*
 * Shows a grid of images from a list of stored paths, such as the photos of a repair report. Each
 * path is passed through C2BHttpRequest.serverUrl, and the result is loaded with Glide, with a
 * placeholder shown until the image arrives.
 */
package com.norsavia.zbj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsavia.zbj.R;
import com.norsavia.zbj.network.C2BHttpRequest;

import java.util.List;

/**
 * 图片网格适配器（报修详情的图片）
 */
public class Image_Adapter2 extends BaseAdapter {
    private List<String> urls;
    private LayoutInflater inflater;
    /**
     * Glide is bound to this activity, so its loads follow the activity's lifecycle.
     */
    private Activity activity;

    public Image_Adapter2(List<String> urls, Context context, Activity activity) {
        this.urls = urls;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is no holder; the ImageView is found again on each bind.
            convertView = inflater.inflate(R.layout.item_image2, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_image2);
        // Glide replaces any earlier request on a recycled ImageView, so a reused cell does not
        // end up with the previous cell's picture.
        Glide.with(activity).load(C2BHttpRequest.serverUrl(urls.get(position))).placeholder(R.drawable.vo_image_placeholder).into(image);
        return convertView;
    }
}
