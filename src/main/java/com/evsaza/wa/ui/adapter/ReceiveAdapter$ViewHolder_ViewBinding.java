/*
 * Binds the nine view fields of a receive-list row holder to views in the row layout, and clears
 * them again when unbinding. The constructor looks up each view by id and assigns it straight into
 * the holder's package-visible fields. unbind then nulls those fields and drops the holder
 * reference, so it can run only once per binding.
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

public class ReceiveAdapter$ViewHolder_ViewBinding<T extends ReceiveAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiveAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class; the quoted
    // field name is used in that error message.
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
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails fast instead of silently doing
    // nothing.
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

    // Clearing the reference last is what makes the guard above trip on any later unbind call.
    this.target = null;
  }
}
