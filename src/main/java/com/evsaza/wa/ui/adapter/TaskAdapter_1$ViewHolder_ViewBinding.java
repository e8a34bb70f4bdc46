/*
 * Binds the eight view fields of a task-row holder to views in its row layout and clears them on
 * unbind. The constructor resolves each view by id and writes it into the holder's fields; unbind
 * nulls them and then drops the target so a second call throws.
 */
package com.evsaza.wa.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.wa.R;

public class TaskAdapter_1$ViewHolder_ViewBinding<T extends TaskAdapter_1.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TaskAdapter_1$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class, naming
    // the quoted field.
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'taskName'", TextView.class);
    target.startTask = Utils.findRequiredViewAsType(source, R.id.start_task, "field 'startTask'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.gold, "field 'gold'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.stateIcon = Utils.findRequiredViewAsType(source, R.id.state_icon, "field 'stateIcon'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // The menu field is bound to the listview_menu_item_menu id, which differs from the field's
    // own name.
    target.menu = Utils.findRequiredViewAsType(source, R.id.listview_menu_item_menu, "field 'menu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the target is null only after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.count = null;
    target.taskName = null;
    target.startTask = null;
    target.gold = null;
    target.icon = null;
    target.stateIcon = null;
    target.content = null;
    target.menu = null;

    // Nulling the target last is what arms the guard above for any later call.
    this.target = null;
  }
}
