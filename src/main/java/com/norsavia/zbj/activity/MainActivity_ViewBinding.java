/*
 * Looks up each view of the MainActivity layout by id and stores it in the activity's fields. It
 * also wires three LinearLayout tabs (home, me, key) to the activity's onViewClicked through
 * debouncing click listeners. The three view fields keep those tabs so that unbind can later
 * detach their listeners. unbind clears both the activity fields and the listeners, and a second
 * call throws IllegalStateException.
 */
package com.norsavia.zbj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavia.zbj.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewLlHome;

  private View viewLlMe;

  private View viewLlKey;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups fail.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    // Each clickable tab is looked up once as a plain View and then cast for the field, so the
    // field and the listener use the same instance; the description string names both the field
    // and the method for failure messages.
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onViewClicked'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    viewLlHome = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a double
    // tap on a tab reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", ImageView.class);
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tvMe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_me, "field 'llMe' and method 'onViewClicked'");
    target.llMe = Utils.castView(view, R.id.ll_me, "field 'llMe'", LinearLayout.class);
    viewLlMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rebottome = Utils.findRequiredViewAsType(source, R.id.rebottome, "field 'rebottome'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_key, "field 'llKey' and method 'onViewClicked'");
    target.llKey = Utils.castView(view, R.id.ll_key, "field 'llKey'", LinearLayout.class);
    viewLlKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.startMainPop = Utils.findRequiredViewAsType(source, R.id.start_main_pop, "field 'startMainPop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: it is nulled before anything else, so a repeated unbind
    // fails fast here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMain = null;
    target.ivHome = null;
    target.tvHome = null;
    target.llHome = null;
    target.ivMe = null;
    target.tvMe = null;
    target.llMe = null;
    target.rebottome = null;
    target.llKey = null;
    target.startMainPop = null;

    // Listeners are removed through the saved views, because the activity's own fields were just
    // set to null above.
    viewLlHome.setOnClickListener(null);
    viewLlHome = null;
    viewLlMe.setOnClickListener(null);
    viewLlMe = null;
    viewLlKey.setOnClickListener(null);
    viewLlKey = null;
  }
}
