/*
 * Connects the views of the invite screen to the fields of an InviteActivity and sends clicks on
 * four of them to its onViewClicked method. The constructor looks up each view in source by
 * resource id, checks its class and stores it in the matching target field. For backline, weixin,
 * friends and invite it also attaches a debouncing click listener and keeps that view in one of
 * the numbered view fields. unbind undoes all of this: it nulls every target field, detaches those
 * four listeners and drops the target, so it can succeed only once per binding.
 */
package com.evsaza.wa.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * T lets a subclass of InviteActivity be bound with the same set of fields; target is the only
 * link to the activity and becomes null once unbind has run.
 */
public class InviteActivity_ViewBinding<T extends InviteActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the backline view so unbind can remove its listener; the other three numbered fields do
   * the same for weixin, friends and invite.
   */
  private View view2131689904;

  private View view2131689615;

  private View view2131689661;

  private View view2131689701;

  /**
   * Must run on the UI thread because it reads and changes views. Every lookup is required: if an
   * id is absent from source, or a view's class differs from the field's type, Butter Knife throws
   * and puts the quoted description in the message, so the layout and the activity's fields must
   * change together.
   */
  @UiThread
  public InviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each of the four clickable views, which need both a field and a listener,
    // so their lookup and cast are done in two steps.
    View view;
    target.myinvitecode = Utils.findRequiredViewAsType(source, R.id.myinvitecode, "field 'myinvitecode'", TextView.class);
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'headIcon'", ImageView.class);
    // findRequiredView followed by castView gives the same result as findRequiredViewAsType, but
    // keeps the raw View at hand for setOnClickListener below.
    view = Utils.findRequiredView(source, R.id.backline, "field 'backline' and method 'onViewClicked'");
    target.backline = Utils.castView(view, R.id.backline, "field 'backline'", LinearLayout.class);
    // Kept here so unbind can still reach this view after target.backline has been nulled.
    view2131689904 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so one target method serves all four
        // listeners.
        target.onViewClicked(p0);
      }
    });
    target.textHeadTitle = Utils.findRequiredViewAsType(source, R.id.textHeadTitle, "field 'textHeadTitle'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    // The view at this id must be a VerticalScrollTextView; a plain TextView there fails the cast.
    target.vTextView1 = Utils.findRequiredViewAsType(source, R.id.v_text_view1, "field 'vTextView1'", VerticalScrollTextView.class);
    view = Utils.findRequiredView(source, R.id.weixin, "field 'weixin' and method 'onViewClicked'");
    target.weixin = Utils.castView(view, R.id.weixin, "field 'weixin'", ImageView.class);
    view2131689615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friends, "field 'friends' and method 'onViewClicked'");
    target.friends = Utils.castView(view, R.id.friends, "field 'friends'", ImageView.class);
    view2131689661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // qq and weibo are bound as plain fields with no listener, so taps on them do not reach
    // onViewClicked through this binding.
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", ImageView.class);
    target.weibo = Utils.findRequiredViewAsType(source, R.id.weibo, "field 'weibo'", ImageView.class);
    // The amount, line, count and fangkuai lookups repeat in nine groups, one per numbered block
    // in the layout; every view in each group must exist, or binding throws.
    target.amount1 = Utils.findRequiredViewAsType(source, R.id.amount1, "field 'amount1'", TextView.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", LinearLayout.class);
    target.count1 = Utils.findRequiredViewAsType(source, R.id.count1, "field 'count1'", TextView.class);
    target.fangkuai1 = Utils.findRequiredViewAsType(source, R.id.fangkuai1, "field 'fangkuai1'", RelativeLayout.class);
    target.amount2 = Utils.findRequiredViewAsType(source, R.id.amount2, "field 'amount2'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", LinearLayout.class);
    target.count2 = Utils.findRequiredViewAsType(source, R.id.count2, "field 'count2'", TextView.class);
    target.fangkuai2 = Utils.findRequiredViewAsType(source, R.id.fangkuai2, "field 'fangkuai2'", RelativeLayout.class);
    target.amount3 = Utils.findRequiredViewAsType(source, R.id.amount3, "field 'amount3'", TextView.class);
    target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", LinearLayout.class);
    target.count3 = Utils.findRequiredViewAsType(source, R.id.count3, "field 'count3'", TextView.class);
    target.fangkuai3 = Utils.findRequiredViewAsType(source, R.id.fangkuai3, "field 'fangkuai3'", RelativeLayout.class);
    target.midd = Utils.findRequiredViewAsType(source, R.id.midd, "field 'midd'", ImageView.class);
    target.amount6 = Utils.findRequiredViewAsType(source, R.id.amount6, "field 'amount6'", TextView.class);
    target.line4 = Utils.findRequiredViewAsType(source, R.id.line4, "field 'line4'", LinearLayout.class);
    target.count6 = Utils.findRequiredViewAsType(source, R.id.count6, "field 'count6'", TextView.class);
    target.fangkuai4 = Utils.findRequiredViewAsType(source, R.id.fangkuai4, "field 'fangkuai4'", RelativeLayout.class);
    target.amount5 = Utils.findRequiredViewAsType(source, R.id.amount5, "field 'amount5'", TextView.class);
    target.line5 = Utils.findRequiredViewAsType(source, R.id.line5, "field 'line5'", LinearLayout.class);
    target.count5 = Utils.findRequiredViewAsType(source, R.id.count5, "field 'count5'", TextView.class);
    target.fangkuai5 = Utils.findRequiredViewAsType(source, R.id.fangkuai5, "field 'fangkuai5'", RelativeLayout.class);
    target.amount4 = Utils.findRequiredViewAsType(source, R.id.amount4, "field 'amount4'", TextView.class);
    target.line6 = Utils.findRequiredViewAsType(source, R.id.line6, "field 'line6'", LinearLayout.class);
    target.count4 = Utils.findRequiredViewAsType(source, R.id.count4, "field 'count4'", TextView.class);
    target.fangkuai6 = Utils.findRequiredViewAsType(source, R.id.fangkuai6, "field 'fangkuai6'", RelativeLayout.class);
    target.midd2 = Utils.findRequiredViewAsType(source, R.id.midd_2, "field 'midd2'", ImageView.class);
    target.amount7 = Utils.findRequiredViewAsType(source, R.id.amount7, "field 'amount7'", TextView.class);
    target.line7 = Utils.findRequiredViewAsType(source, R.id.line7, "field 'line7'", LinearLayout.class);
    target.count7 = Utils.findRequiredViewAsType(source, R.id.count7, "field 'count7'", TextView.class);
    target.fangkuai7 = Utils.findRequiredViewAsType(source, R.id.fangkuai7, "field 'fangkuai7'", RelativeLayout.class);
    target.amount8 = Utils.findRequiredViewAsType(source, R.id.amount8, "field 'amount8'", TextView.class);
    target.line8 = Utils.findRequiredViewAsType(source, R.id.line8, "field 'line8'", LinearLayout.class);
    target.count8 = Utils.findRequiredViewAsType(source, R.id.count8, "field 'count8'", TextView.class);
    target.fangkuai8 = Utils.findRequiredViewAsType(source, R.id.fangkuai8, "field 'fangkuai8'", RelativeLayout.class);
    target.amount9 = Utils.findRequiredViewAsType(source, R.id.amount9, "field 'amount9'", TextView.class);
    target.line9 = Utils.findRequiredViewAsType(source, R.id.line9, "field 'line9'", LinearLayout.class);
    target.count9 = Utils.findRequiredViewAsType(source, R.id.count9, "field 'count9'", TextView.class);
    target.fangkuai9 = Utils.findRequiredViewAsType(source, R.id.fangkuai9, "field 'fangkuai9'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.invite, "field 'invite' and method 'onViewClicked'");
    target.invite = Utils.castView(view, R.id.invite, "field 'invite'", TextView.class);
    view2131689701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from referring to views of a layout being torn down;
    // code reading them after unbind sees null.
    target.myinvitecode = null;
    target.headIcon = null;
    target.backline = null;
    target.textHeadTitle = null;
    target.question = null;
    target.layoutHeader = null;
    target.vTextView1 = null;
    target.weixin = null;
    target.friends = null;
    target.qq = null;
    target.weibo = null;
    target.amount1 = null;
    target.line1 = null;
    target.count1 = null;
    target.fangkuai1 = null;
    target.amount2 = null;
    target.line2 = null;
    target.count2 = null;
    target.fangkuai2 = null;
    target.amount3 = null;
    target.line3 = null;
    target.count3 = null;
    target.fangkuai3 = null;
    target.midd = null;
    target.amount6 = null;
    target.line4 = null;
    target.count6 = null;
    target.fangkuai4 = null;
    target.amount5 = null;
    target.line5 = null;
    target.count5 = null;
    target.fangkuai5 = null;
    target.amount4 = null;
    target.line6 = null;
    target.count4 = null;
    target.fangkuai6 = null;
    target.midd2 = null;
    target.amount7 = null;
    target.line7 = null;
    target.count7 = null;
    target.fangkuai7 = null;
    target.amount8 = null;
    target.line8 = null;
    target.count8 = null;
    target.fangkuai8 = null;
    target.amount9 = null;
    target.line9 = null;
    target.count9 = null;
    target.fangkuai9 = null;
    target.invite = null;

    // Each listener is detached before its reference is dropped, because the anonymous listeners
    // hold target and would keep the activity reachable from the view.
    view2131689904.setOnClickListener(null);
    view2131689904 = null;
    view2131689615.setOnClickListener(null);
    view2131689615 = null;
    view2131689661.setOnClickListener(null);
    view2131689661 = null;
    view2131689701.setOnClickListener(null);
    view2131689701 = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}
