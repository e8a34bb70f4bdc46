/*
 * Connects HbdetailsAdapter.ViewHolder fields to views inside a row. The constructor looks up nine
 * views in the row by resource id and assigns each to the holder's matching field, and unbind
 * clears them all again. The binding holds the target between the two calls, so unbind must follow
 * construction exactly once.
 */
package com.evsaza.wa.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.wa.R;

public class HbdetailsAdapter$ViewHolder_ViewBinding<T extends HbdetailsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HbdetailsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the requested
    // class, and the quoted field name goes into that error message.
    target.fromAvatar = Utils.findRequiredViewAsType(source, R.id.from_avatar, "field 'fromAvatar'", ImageView.class);
    target.fromNickName = Utils.findRequiredViewAsType(source, R.id.from_nick_name, "field 'fromNickName'", TextView.class);
    target.amounts = Utils.findRequiredViewAsType(source, R.id.amounts, "field 'amounts'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.createdAt = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'createdAt'", TextView.class);
    target.lucky = Utils.findRequiredViewAsType(source, R.id.lucky, "field 'lucky'", TextView.class);
    target.luckyIcon = Utils.findRequiredViewAsType(source, R.id.lucky_icon, "field 'luckyIcon'", ImageView.class);
    target.fastIcon = Utils.findRequiredViewAsType(source, R.id.fast_icon, "field 'fastIcon'", ImageView.class);
    target.fast = Utils.findRequiredViewAsType(source, R.id.fast, "field 'fast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target at the end makes a second unbind call fail here instead of quietly doing
    // nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fromAvatar = null;
    target.fromNickName = null;
    target.amounts = null;
    target.count = null;
    target.createdAt = null;
    target.lucky = null;
    target.luckyIcon = null;
    target.fastIcon = null;
    target.fast = null;

    this.target = null;
  }
}
