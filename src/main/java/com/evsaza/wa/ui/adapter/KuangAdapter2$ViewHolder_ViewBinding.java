/*
 * Connects the four view fields of KuangAdapter2.ViewHolder to the row's views by id in the
 * constructor. unbind nulls them again and throws if the bindings were already cleared.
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

public class KuangAdapter2$ViewHolder_ViewBinding<T extends KuangAdapter2.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public KuangAdapter2$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes the lookup throw, with the field named in the message.
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'taskName'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.gold, "field 'gold'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.count = null;
    target.taskName = null;
    target.gold = null;
    target.icon = null;

    // Clearing the target is what lets a repeated unbind be detected.
    this.target = null;
  }
}
