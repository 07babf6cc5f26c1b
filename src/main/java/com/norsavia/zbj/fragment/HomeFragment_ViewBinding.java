/*
 * Binds the views of a HomeFragment layout into the fragment's fields and connects two of them to
 * its click handler, then undoes this on request. The constructor looks up each view by resource
 * id inside the given root, casts it to the field's type and stores it in the target. The two
 * clickable views are also kept in this object, so unbind can later detach their listeners. unbind
 * may run once after construction: it clears the target's fields and listeners, and a second call
 * throws.
 */
package com.norsavia.zbj.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavia.zbj.R;
import com.norsavia.zbj.view.NoScrollGridView;
import com.norsavia.zbj.view.SubPtrClassicFrameLayout;
import com.norsavia.zbj.view.UpMarqueeTextView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view, after the fragment's own
   * field has been cleared.
   */
  private View viewMainTextView01;

  private View viewTvMore;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_textView01, "field 'mainTextView01' and method 'onViewClicked'");
    target.mainTextView01 = Utils.castView(view, R.id.main_textView01, "field 'mainTextView01'", TextView.class);
    viewMainTextView01 = view;
    // Both clickable views forward to the same onViewClicked, so the fragment has to tell them
    // apart by the view it receives; the debouncing listener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainRelativeLayout01 = Utils.findRequiredViewAsType(source, R.id.main_RelativeLayout01, "field 'mainRelativeLayout01'", RelativeLayout.class);
    target.mainBanner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mainBanner'", Banner.class);
    target.mainBanner1 = Utils.findRequiredViewAsType(source, R.id.main_banner1, "field 'mainBanner1'", Banner.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.functionGrid = Utils.findRequiredViewAsType(source, R.id.function_grid, "field 'functionGrid'", NoScrollGridView.class);
    target.mainActivityPop = Utils.findRequiredViewAsType(source, R.id.main_activity_pop, "field 'mainActivityPop'", RelativeLayout.class);
    target.scrollViewShowMessages01 = Utils.findRequiredViewAsType(source, R.id.scrollView_showMessages01, "field 'scrollViewShowMessages01'", NestedScrollView.class);
    target.mSubptrFrame = Utils.findRequiredViewAsType(source, R.id.mSubptrFrame, "field 'mSubptrFrame'", SubPtrClassicFrameLayout.class);
    target.upview1 = Utils.findRequiredViewAsType(source, R.id.upview1, "field 'upview1'", UpMarqueeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so its views can still be
    // cleared below; the null check makes a second unbind fail loudly.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTextView01 = null;
    target.mainRelativeLayout01 = null;
    target.mainBanner = null;
    target.mainBanner1 = null;
    target.iv1 = null;
    target.tvNotice = null;
    target.tvMore = null;
    target.functionGrid = null;
    target.mainActivityPop = null;
    target.scrollViewShowMessages01 = null;
    target.mSubptrFrame = null;
    target.upview1 = null;

    // Removing the listeners drops each anonymous listener's reference to the fragment, so a view
    // that outlives the binding no longer forwards clicks to it.
    viewMainTextView01.setOnClickListener(null);
    viewMainTextView01 = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
