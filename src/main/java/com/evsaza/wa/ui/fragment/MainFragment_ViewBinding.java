/*
 * Connects a MainFragment to the views of its layout. The constructor finds each view by id in
 * source, casts it and stores it in a field of target, then sends clicks on open_chest and checkin
 * to target.onViewClicked. It keeps target and the two clickable views so that unbind can later
 * null every bound field and detach both listeners. unbind works once: a second call throws.
 */
package com.evsaza.wa.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaza.wa.R;
import com.evsaza.wa.view.VerticalScrollTextView;
import com.evsaza.wa.views.ui.view.MyScrollView;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind, and unbind checks it to refuse a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View openChestView;

  private View checkinView;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found in source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.recyView = Utils.findRequiredViewAsType(source, R.id.pullrefeshrecyclerview, "field 'recyView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.open_chest, "field 'openChest' and method 'onViewClicked'");
    target.openChest = Utils.castView(view, R.id.open_chest, "field 'openChest'", ImageView.class);
    openChestView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the one
    // just taken. Both views share onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkin, "field 'checkin' and method 'onViewClicked'");
    target.checkin = Utils.castView(view, R.id.checkin, "field 'checkin'", TextView.class);
    checkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkText = Utils.findRequiredViewAsType(source, R.id.check_text, "field 'checkText'", TextView.class);
    target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", TextView.class);
    target.countline = Utils.findRequiredViewAsType(source, R.id.countline, "field 'countline'", LinearLayout.class);
    target.checkRec = Utils.findRequiredViewAsType(source, R.id.check_rec, "field 'checkRec'", RecyclerView.class);
    target.weekRec = Utils.findRequiredViewAsType(source, R.id.week_rec, "field 'weekRec'", RecyclerView.class);
    target.xinline = Utils.findRequiredViewAsType(source, R.id.xinline, "field 'xinline'", LinearLayout.class);
    target.xinline2 = Utils.findRequiredViewAsType(source, R.id.xinline2, "field 'xinline2'", LinearLayout.class);
    target.vTextView = Utils.findRequiredViewAsType(source, R.id.v_text_view, "field 'vTextView'", VerticalScrollTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyView = null;
    target.scrollView = null;
    target.openChest = null;
    target.checkin = null;
    target.checkText = null;
    target.countdown = null;
    target.countline = null;
    target.checkRec = null;
    target.weekRec = null;
    target.xinline = null;
    target.xinline2 = null;
    target.vTextView = null;

    // Clearing the listeners drops the anonymous classes' hold on target, so the fragment is not
    // reachable through these views any more.
    openChestView.setOnClickListener(null);
    openChestView = null;
    checkinView.setOnClickListener(null);
    checkinView = null;

    this.target = null;
  }
}
