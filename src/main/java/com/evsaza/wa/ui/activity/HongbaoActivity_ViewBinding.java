/*
 * Binds the activity's views from a layout root into fields of the target activity and routes
 * their events back to it, then undoes all of it in unbind. The constructor looks up each id under
 * source, stores the view on the target, and keeps a private copy of every view that receives a
 * listener. Fourteen radio buttons forward checked-state changes to
 * target.OnCheckedChangeListener, and nine views forward taps to target.onViewClicked through a
 * debouncing listener. Create one binding per target and source, and call unbind at most once.
 */
package com.evsaza.wa.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaza.wa.R;

/**
 * T accepts HongbaoActivity or any subclass of it, so the same binding code writes into fields the
 * subclass inherits.
 */
public class HongbaoActivity_ViewBinding<T extends HongbaoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled and whose handlers are called; unbind sets it to null,
   * and a null here marks the bindings as cleared.
   */
  protected T target;

  /**
   * These private references hold the views that received listeners. unbind nulls the target's
   * fields before it detaches listeners, so it needs these copies. fabao, relate, wanfa and
   * backline have no target field at all, so these are the only references to them.
   */
  private View time1View;

  private View time2View;

  private View time3View;

  private View time4View;

  private View money1View;

  private View money2View;

  private View money3View;

  private View money4View;

  private View money5View;

  private View num1View;

  private View num2View;

  private View num3View;

  private View num4View;

  private View num5View;

  private View zhufuView;

  private View editMoneyView;

  private View editNumbView;

  private View fabaoView;

  private View relateView;

  private View wanfaView;

  private View backlineView;

  /**
   * Must run on the main thread. Every lookup is required: a missing id or a view of the wrong
   * class makes Utils throw, with the quoted description in the message, and binding stops at that
   * view.
   */
  @UiThread
  public HongbaoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs a listener, so the raw View can be both
    // cast into the target field and given a listener.
    View view;
    // findRequiredViewAsType does lookup and cast in one step and is used here because the spinner
    // gets no listener.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // Lookup and cast are split for listener-bearing views; the description names both the field
    // and the handler so an error shows which binding needed the view.
    view = Utils.findRequiredView(source, R.id.time1, "field 'time1' and method 'OnCheckedChangeListener'");
    target.time1 = Utils.castView(view, R.id.time1, "field 'time1'", RadioButton.class);
    time1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // The listener captures the final target and passes the button and its new checked state, so
      // the one shared handler can tell the fourteen buttons apart by p0.
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.time2, "field 'time2' and method 'OnCheckedChangeListener'");
    target.time2 = Utils.castView(view, R.id.time2, "field 'time2'", RadioButton.class);
    time2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.time3, "field 'time3' and method 'OnCheckedChangeListener'");
    target.time3 = Utils.castView(view, R.id.time3, "field 'time3'", RadioButton.class);
    time3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.time4, "field 'time4' and method 'OnCheckedChangeListener'");
    target.time4 = Utils.castView(view, R.id.time4, "field 'time4'", RadioButton.class);
    time4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    // The money buttons follow the same pattern as the time buttons, all feeding the same target
    // handler.
    view = Utils.findRequiredView(source, R.id.money1, "field 'money1' and method 'OnCheckedChangeListener'");
    target.money1 = Utils.castView(view, R.id.money1, "field 'money1'", RadioButton.class);
    money1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.money2, "field 'money2' and method 'OnCheckedChangeListener'");
    target.money2 = Utils.castView(view, R.id.money2, "field 'money2'", RadioButton.class);
    money2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.money3, "field 'money3' and method 'OnCheckedChangeListener'");
    target.money3 = Utils.castView(view, R.id.money3, "field 'money3'", RadioButton.class);
    money3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.money4, "field 'money4' and method 'OnCheckedChangeListener'");
    target.money4 = Utils.castView(view, R.id.money4, "field 'money4'", RadioButton.class);
    money4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    // money5 gets both a checked-change and a click listener. Tapping money5 while it is already
    // checked leaves its state unchanged, so only onViewClicked runs; tapping it while unchecked
    // runs both handlers.
    view = Utils.findRequiredView(source, R.id.money5, "field 'money5', method 'OnCheckedChangeListener', and method 'onViewClicked'");
    target.money5 = Utils.castView(view, R.id.money5, "field 'money5'", RadioButton.class);
    money5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    // DebouncingOnClickListener ignores further clicks, on this or any other debouncing listener,
    // until a re-enable posted to the main thread runs, so a rapid double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The num buttons repeat the pattern; num5, like money5, also takes clicks.
    view = Utils.findRequiredView(source, R.id.num1, "field 'num1' and method 'OnCheckedChangeListener'");
    target.num1 = Utils.castView(view, R.id.num1, "field 'num1'", RadioButton.class);
    num1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.num2, "field 'num2' and method 'OnCheckedChangeListener'");
    target.num2 = Utils.castView(view, R.id.num2, "field 'num2'", RadioButton.class);
    num2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.num3, "field 'num3' and method 'OnCheckedChangeListener'");
    target.num3 = Utils.castView(view, R.id.num3, "field 'num3'", RadioButton.class);
    num3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.num4, "field 'num4' and method 'OnCheckedChangeListener'");
    target.num4 = Utils.castView(view, R.id.num4, "field 'num4'", RadioButton.class);
    num4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    // num5's description lists both handlers, so a missing num5 id reports that both bindings
    // depend on it.
    view = Utils.findRequiredView(source, R.id.num5, "field 'num5', method 'OnCheckedChangeListener', and method 'onViewClicked'");
    target.num5 = Utils.castView(view, R.id.num5, "field 'num5'", RadioButton.class);
    num5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangeListener(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three groups get no listener here; their change events reach the target only through the
    // individual buttons bound above.
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioGroup.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioGroup.class);
    target.radio3 = Utils.findRequiredViewAsType(source, R.id.radio3, "field 'radio3'", RadioGroup.class);
    // The three edit fields share onViewClicked with the buttons, so the handler receives these
    // views as p0 too.
    view = Utils.findRequiredView(source, R.id.zhufu, "field 'zhufu' and method 'onViewClicked'");
    target.zhufu = Utils.castView(view, R.id.zhufu, "field 'zhufu'", EditText.class);
    zhufuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_money, "field 'editMoney' and method 'onViewClicked'");
    target.editMoney = Utils.castView(view, R.id.edit_money, "field 'editMoney'", EditText.class);
    editMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_numb, "field 'editNumb' and method 'onViewClicked'");
    target.editNumb = Utils.castView(view, R.id.edit_numb, "field 'editNumb'", EditText.class);
    editNumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views only receive fields. With no listener to detach, unbind just nulls them.
    target.jingao = Utils.findRequiredViewAsType(source, R.id.jingao, "field 'jingao'", TextView.class);
    target.sendHbFeeRate =
        Utils.findRequiredViewAsType(source, R.id.send_hb_fee_rate, "field 'sendHbFeeRate'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // fabao, relate, wanfa and backline are bound for clicks only. Their descriptions name just
    // the method, and the target gets no field for them.
    view = Utils.findRequiredView(source, R.id.fabao, "method 'onViewClicked'");
    fabaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relate, "method 'onViewClicked'");
    relateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wanfa, "method 'onViewClicked'");
    wanfaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backline, "method 'onViewClicked'");
    backlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation, because only it clears the
   * fields and listeners declared here.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading the field once and throwing on null makes a second unbind fail with a clear message
    // instead of a NullPointerException on the already-null view fields.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every target field releases the activity's hold on the layout's views; the binding's
    // own copies still reach the views with listeners.
    target.spinner = null;
    target.time1 = null;
    target.time2 = null;
    target.time3 = null;
    target.time4 = null;
    target.money1 = null;
    target.money2 = null;
    target.money3 = null;
    target.money4 = null;
    target.money5 = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;
    target.num4 = null;
    target.num5 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.zhufu = null;
    target.editMoney = null;
    target.editNumb = null;
    target.jingao = null;
    target.sendHbFeeRate = null;
    target.progressBar = null;

    ((CompoundButton) time1View).setOnCheckedChangeListener(null);
    // The listener is detached before the reference is dropped, because each anonymous listener
    // holds the target and would keep the activity reachable from the view.
    time1View = null;
    ((CompoundButton) time2View).setOnCheckedChangeListener(null);
    time2View = null;
    ((CompoundButton) time3View).setOnCheckedChangeListener(null);
    time3View = null;
    ((CompoundButton) time4View).setOnCheckedChangeListener(null);
    time4View = null;
    ((CompoundButton) money1View).setOnCheckedChangeListener(null);
    money1View = null;
    ((CompoundButton) money2View).setOnCheckedChangeListener(null);
    money2View = null;
    ((CompoundButton) money3View).setOnCheckedChangeListener(null);
    money3View = null;
    ((CompoundButton) money4View).setOnCheckedChangeListener(null);
    money4View = null;
    ((CompoundButton) money5View).setOnCheckedChangeListener(null);
    // money5 carries two listeners, so both are cleared; num5 below is handled the same way.
    money5View.setOnClickListener(null);
    money5View = null;
    ((CompoundButton) num1View).setOnCheckedChangeListener(null);
    num1View = null;
    ((CompoundButton) num2View).setOnCheckedChangeListener(null);
    num2View = null;
    ((CompoundButton) num3View).setOnCheckedChangeListener(null);
    num3View = null;
    ((CompoundButton) num4View).setOnCheckedChangeListener(null);
    num4View = null;
    ((CompoundButton) num5View).setOnCheckedChangeListener(null);
    num5View.setOnClickListener(null);
    num5View = null;
    // The edit fields and the four click-only views have only click listeners, so one reset each
    // suffices.
    zhufuView.setOnClickListener(null);
    zhufuView = null;
    editMoneyView.setOnClickListener(null);
    editMoneyView = null;
    editNumbView.setOnClickListener(null);
    editNumbView = null;
    fabaoView.setOnClickListener(null);
    fabaoView = null;
    relateView.setOnClickListener(null);
    relateView = null;
    wanfaView.setOnClickListener(null);
    wanfaView = null;
    backlineView.setOnClickListener(null);
    backlineView = null;

    // Cleared last so that any later unbind call hits the null check above and throws.
    this.target = null;
  }
}
