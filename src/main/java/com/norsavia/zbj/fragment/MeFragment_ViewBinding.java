package com.norsavia.zbj.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavia.zbj.R;
import com.norsavia.zbj.view.CircleImageView;

/**
 * Binds the "Me" tab's twelve views to MeFragment and routes eleven of them to its single
 * onViewClicked, which switches on the view id.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  private View view2131232804;

  private View view2131232442;

  private View view2131232459;

  private View view2131232561;

  private View view2131232467;

  private View view2131232458;

  private View view2131232814;

  private View view2131232844;

  private View view2131232763;

  private View view2131232845;

  private View view2131232557;

  private View viewReBjrecord;

  /**
   * Every lookup is required. A missing id or a wrong view type throws IllegalStateException
   * naming the field. Each clickable view is found, cast, stored and then given a listener.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.me_image, "field 'meImage' and method 'onViewClicked'");
    target.meImage = Utils.castView(view, R.id.me_image, "field 'meImage'", CircleImageView.class);
    // Each clickable view is kept in its own field so unbind can remove its listener after the
    // target's fields are nulled.
    view2131232804 = view;
    // Debounced, so a quick second tap does not start the same page twice. All listeners call the
    // same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView12, "field 'textView12' and method 'onViewClicked'");
    target.textView12 = Utils.castView(view, R.id.textView12, "field 'textView12'", TextView.class);
    view2131232442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_hous, "field 'myHous' and method 'onViewClicked'");
    target.myHous = Utils.castView(view, R.id.my_hous, "field 'myHous'", RelativeLayout.class);
    view2131232459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.openrecord, "field 'openrecord' and method 'onViewClicked'");
    target.openrecord = Utils.castView(view, R.id.openrecord, "field 'openrecord'", RelativeLayout.class);
    view2131232561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_door, "field 'relDoor' and method 'onViewClicked'");
    target.relDoor = Utils.castView(view, R.id.rel_door, "field 'relDoor'", RelativeLayout.class);
    view2131232467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_layout11, "field 'relLayout11' and method 'onViewClicked'");
    target.relLayout11 = Utils.castView(view, R.id.rel_layout11, "field 'relLayout11'", RelativeLayout.class);
    view2131232458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_blue_tooth, "field 'relBlueTooth' and method 'onViewClicked'");
    target.relBlueTooth = Utils.castView(view, R.id.rel_blue_tooth, "field 'relBlueTooth'", RelativeLayout.class);
    view2131232814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_bjrecord, "field 'reBjrecord' and method 'onViewClicked'");
    target.reBjrecord = Utils.castView(view, R.id.re_bjrecord, "field 'reBjrecord'", RelativeLayout.class);
    viewReBjrecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_layout10, "field 'relLayout10' and method 'onViewClicked'");
    target.relLayout10 = Utils.castView(view, R.id.rel_layout10, "field 'relLayout10'", RelativeLayout.class);
    view2131232844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_layout12, "field 'relLayout12' and method 'onViewClicked'");
    target.relLayout12 = Utils.castView(view, R.id.rel_layout12, "field 'relLayout12'", RelativeLayout.class);
    view2131232763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_layout3, "field 'relLayout3' and method 'onViewClicked'");
    target.relLayout3 = Utils.castView(view, R.id.rel_layout3, "field 'relLayout3'", RelativeLayout.class);
    view2131232845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_red_package, "field 'relRedPackage' and method 'onViewClicked'");
    target.relRedPackage = Utils.castView(view, R.id.rel_red_package, "field 'relRedPackage'", RelativeLayout.class);
    view2131232557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Binding can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first. Listeners are then removed through the stored references, which
    // stay valid after this.
    target.meImage = null;
    target.textView12 = null;
    target.myHous = null;
    target.openrecord = null;
    target.relDoor = null;
    target.relLayout11 = null;
    target.relBlueTooth = null;
    target.reBjrecord = null;
    target.relLayout10 = null;
    target.relLayout12 = null;
    target.relLayout3 = null;
    target.relRedPackage = null;

    // After these calls no bound view holds a listener that reaches the fragment.
    view2131232804.setOnClickListener(null);
    view2131232804 = null;
    view2131232442.setOnClickListener(null);
    view2131232442 = null;
    view2131232459.setOnClickListener(null);
    view2131232459 = null;
    view2131232561.setOnClickListener(null);
    view2131232561 = null;
    view2131232467.setOnClickListener(null);
    view2131232467 = null;
    view2131232458.setOnClickListener(null);
    view2131232458 = null;
    view2131232814.setOnClickListener(null);
    view2131232814 = null;
    view2131232844.setOnClickListener(null);
    view2131232844 = null;
    view2131232763.setOnClickListener(null);
    view2131232763 = null;
    view2131232845.setOnClickListener(null);
    view2131232845 = null;
    viewReBjrecord.setOnClickListener(null);
    viewReBjrecord = null;
    view2131232557.setOnClickListener(null);
    view2131232557 = null;
  }
}
