/*
 * Full-screen image viewer: the caller passes image paths, a start position and an optional
 * display size in the intent, and a ViewPager shows one image per page under an "n/total" label.
 * Each page is a FrameLayout holding a centred ImageView that Glide fills from
 * C2BHttpRequest.serverUrl of the path, and tapping an image closes the viewer.
 */
package com.norsavia.zbj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.network.C2BHttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动查看多张图片，点击图片关闭
 */
public class ImagePagerActivity extends BaseActivityHX {
	public static final String INTENT_IMGURLS = "imgurls";
	public static final String INTENT_POSITION = "position";
	public static final String INTENT_IMAGESIZE = "imagesize";

	private List<String> imgUrls = new ArrayList<>();
	private ImageSize imageSize;
	private TextView tvIndex;

	public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// Copied into an ArrayList because the string-list extra requires that type.
		intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
		intent.putExtra(INTENT_POSITION, position);
		// ImageSize is Serializable so it can travel as an extra; null is allowed and means fill
		// the page.
		intent.putExtra(INTENT_IMAGESIZE, imageSize);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_pager);
		ArrayList<String> urls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
		// Without the extra the empty list stays, giving zero pages.
		if (urls != null) {
			imgUrls = urls;
		}
		int position = getIntent().getIntExtra(INTENT_POSITION, 0);
		imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
		tvIndex = (TextView) findViewById(R.id.tv_image_index);
		ViewPager viewPager = (ViewPager) findViewById(R.id.image_pager);
		viewPager.setAdapter(new ImageAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		viewPager.setCurrentItem(position);
		// setCurrentItem does not fire onPageSelected when the page is already current, as with
		// position 0, so the label is set directly here.
		showIndex(position);
	}

	private void showIndex(int position) {
		// Example: 3 images at position 1 show "2/3"; a single image shows no label.
		tvIndex.setText(imgUrls.size() > 1 ? (position + 1) + "/" + imgUrls.size() : "");
	}

	class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imgUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			int w = ViewGroup.LayoutParams.MATCH_PARENT;
			int h = ViewGroup.LayoutParams.MATCH_PARENT;
			// Both sizes must be positive to apply; otherwise the image fills the page, so
			// ImageSize(0, 300) still fills.
			if (imageSize != null && imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
				w = imageSize.getWidth();
				h = imageSize.getHeight();
			}
			FrameLayout frame = new FrameLayout(ImagePagerActivity.this);
			// The frame fills the page and centres the image at the chosen size.
			frame.addView(imageView, new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			Glide.with(ImagePagerActivity.this).load(C2BHttpRequest.serverUrl(imgUrls.get(position))).into(imageView);
			container.addView(frame);
			// The frame is the page key: isViewFromObject compares identity and destroyItem
			// removes this same frame.
			return frame;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** 图片尺寸，小于等于0时铺满 */
	public static class ImageSize implements Serializable {
		private int width;
		private int height;

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
