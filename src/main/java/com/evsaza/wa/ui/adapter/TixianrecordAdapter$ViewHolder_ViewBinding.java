package com.evsaza.wa.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.wa.R;

/**
 * Binds the four ViewHolder fields by ID. Each lookup throws if the view is missing or has another
 * type.
 */
public class TixianrecordAdapter$ViewHolder_ViewBinding<T extends TixianrecordAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TixianrecordAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.withdrawMoney = Utils.findRequiredViewAsType(source, R.id.withdraw_money, "field 'withdrawMoney'", TextView.class);
    target.withdrawType = Utils.findRequiredViewAsType(source, R.id.withdraw_type, "field 'withdrawType'", TextView.class);
    target.applyTime = Utils.findRequiredViewAsType(source, R.id.apply_time, "field 'applyTime'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
  }

  /**
   * Nulls the fields and then target, so calling unbind twice throws. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.withdrawMoney = null;
    target.withdrawType = null;
    target.applyTime = null;
    target.state = null;

    this.target = null;
  }
}
