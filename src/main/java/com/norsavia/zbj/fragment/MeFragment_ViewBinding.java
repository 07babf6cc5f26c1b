/*
 * Connects MeFragment's twelve clickable views to its fields and to its single onViewClicked
 * handler, and later disconnects them. ButterKnife.bind in MeFragment.onCreateView creates this
 * binder, and MeFragment.onDestroyView calls unbind. For each view, the constructor finds it by id
 * in the inflated root, stores the cast view in the fragment and the raw view here, then attaches
 * a debouncing listener that forwards to onViewClicked. unbind reverses both steps once and throws
 * if called again.
 */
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

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, so a second unbind can be detected.
   */
  private MeFragment target;

  /**
   * Each of the view fields below keeps the raw view so that unbind can detach its listener after
   * the fragment's matching field has been nulled.
   */
  private View viewMeImage;

  private View viewTextView12;

  private View viewMyHous;

  private View viewOpenrecord;

  private View viewRelDoor;

  private View viewRelLayout11;

  private View viewRelBlueTooth;

  private View viewRelLayout10;

  private View viewRelLayout12;

  private View viewRelLayout3;

  private View viewRelRedPackage;

  private View viewReBjrecord;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.me_image, "field 'meImage' and method 'onViewClicked'");
    target.meImage = Utils.castView(view, R.id.me_image, "field 'meImage'", CircleImageView.class);
    viewMeImage = view;
    // The debouncing listener filters rapid repeated clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Clicks on this label also reach onViewClicked, which then reads the tag that
    // MeFragment.inResume has put on it.
    view = Utils.findRequiredView(source, R.id.textView12, "field 'textView12' and method 'onViewClicked'");
    target.textView12 = Utils.castView(view, R.id.textView12, "field 'textView12'", TextView.class);
    viewTextView12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_hous, "field 'myHous' and method 'onViewClicked'");
    target.myHous = Utils.castView(view, R.id.my_hous, "field 'myHous'", RelativeLayout.class);
    viewMyHous = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.openrecord, "field 'openrecord' and method 'onViewClicked'");
    target.openrecord = Utils.castView(view, R.id.openrecord, "field 'openrecord'", RelativeLayout.class);
    viewOpenrecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_door, "field 'relDoor' and method 'onViewClicked'");
    target.relDoor = Utils.castView(view, R.id.rel_door, "field 'relDoor'", RelativeLayout.class);
    viewRelDoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_layout11, "field 'relLayout11' and method 'onViewClicked'");
    target.relLayout11 = Utils.castView(view, R.id.rel_layout11, "field 'relLayout11'", RelativeLayout.class);
    viewRelLayout11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_blue_tooth, "field 'relBlueTooth' and method 'onViewClicked'");
    target.relBlueTooth = Utils.castView(view, R.id.rel_blue_tooth, "field 'relBlueTooth'", RelativeLayout.class);
    viewRelBlueTooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_bjrecord, "field 'reBjrecord' and method 'onViewClicked'");
    target.reBjrecord = Utils.castView(view, R.id.re_bjrecord, "field 'reBjrecord'", RelativeLayout.class);
    viewReBjrecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_layout10, "field 'relLayout10' and method 'onViewClicked'");
    target.relLayout10 = Utils.castView(view, R.id.rel_layout10, "field 'relLayout10'", RelativeLayout.class);
    viewRelLayout10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_layout12, "field 'relLayout12' and method 'onViewClicked'");
    target.relLayout12 = Utils.castView(view, R.id.rel_layout12, "field 'relLayout12'", RelativeLayout.class);
    viewRelLayout12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_layout3, "field 'relLayout3' and method 'onViewClicked'");
    target.relLayout3 = Utils.castView(view, R.id.rel_layout3, "field 'relLayout3'", RelativeLayout.class);
    viewRelLayout3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last clickable view; the click ids in MeFragment's @OnClick list match the views bound in
    // this constructor.
    view = Utils.findRequiredView(source, R.id.rel_red_package, "field 'relRedPackage' and method 'onViewClicked'");
    target.relRedPackage = Utils.castView(view, R.id.rel_red_package, "field 'relRedPackage'", RelativeLayout.class);
    viewRelRedPackage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is nulled, so its views can still be
    // cleared; the check makes a repeated unbind fail instead of passing silently.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the fragment's references to views of the layout it has just
    // unbound.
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

    // Listeners are removed because MeFragment keeps its inflated view after onDestroyView;
    // without this, its views would still hold listeners pointing at the fragment while it is
    // unbound.
    viewMeImage.setOnClickListener(null);
    viewMeImage = null;
    viewTextView12.setOnClickListener(null);
    viewTextView12 = null;
    viewMyHous.setOnClickListener(null);
    viewMyHous = null;
    viewOpenrecord.setOnClickListener(null);
    viewOpenrecord = null;
    viewRelDoor.setOnClickListener(null);
    viewRelDoor = null;
    viewRelLayout11.setOnClickListener(null);
    viewRelLayout11 = null;
    viewRelBlueTooth.setOnClickListener(null);
    viewRelBlueTooth = null;
    viewRelLayout10.setOnClickListener(null);
    viewRelLayout10 = null;
    viewRelLayout12.setOnClickListener(null);
    viewRelLayout12 = null;
    viewRelLayout3.setOnClickListener(null);
    viewRelLayout3 = null;
    viewReBjrecord.setOnClickListener(null);
    viewReBjrecord = null;
    viewRelRedPackage.setOnClickListener(null);
    viewRelRedPackage = null;
  }
}
