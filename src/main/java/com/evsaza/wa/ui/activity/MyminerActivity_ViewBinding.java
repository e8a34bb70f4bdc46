/*
 * Binds MyminerActivity's fields to views found under a given root view and routes the back row's
 * click to onViewClicked, while unbind undoes it. The constructor looks up each required view by
 * id and casts it to the field's type, using the label string in the error raised when a view is
 * missing or has the wrong type. The backline view is also kept in its own field so unbind can
 * remove its listener. unbind nulls every field and then the target, so a second call throws
 * IllegalStateException.
 */
package com.evsaza.wa.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaza.wa.R;
import com.evsaza.wa.view.VerticalScrollTextView;

public class MyminerActivity_ViewBinding<T extends MyminerActivity> implements Unbinder {
  protected T target;

  private View view2131689904;

  @UiThread
  public MyminerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.headIcon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'headIcon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backline, "field 'backline' and method 'onViewClicked'");
    target.backline = Utils.castView(view, R.id.backline, "field 'backline'", LinearLayout.class);
    // Kept so unbind can reach this view after target.backline has been cleared.
    view2131689904 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textHeadTitle = Utils.findRequiredViewAsType(source, R.id.textHeadTitle, "field 'textHeadTitle'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.vTextView = Utils.findRequiredViewAsType(source, R.id.v_text_view, "field 'vTextView'", VerticalScrollTextView.class);
    target.recyView1 = Utils.findRequiredViewAsType(source, R.id.recyView1, "field 'recyView1'", RecyclerView.class);
    target.xinline = Utils.findRequiredViewAsType(source, R.id.xinline, "field 'xinline'", LinearLayout.class);
    target.recyView2 = Utils.findRequiredViewAsType(source, R.id.recyView2, "field 'recyView2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIcon = null;
    target.backline = null;
    target.textHeadTitle = null;
    target.question = null;
    target.layoutHeader = null;
    target.vTextView = null;
    target.recyView1 = null;
    target.xinline = null;
    target.recyView2 = null;

    // Clearing the listener drops the anonymous class's reference to target.
    view2131689904.setOnClickListener(null);
    view2131689904 = null;

    this.target = null;
  }
}
