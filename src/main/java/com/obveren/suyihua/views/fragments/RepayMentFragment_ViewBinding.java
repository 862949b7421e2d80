/*
 * Links RepayMentFragment's three bound view fields to views found in the given root, and clears
 * them again on unbind.
 */
package com.obveren.suyihua.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;

public class RepayMentFragment_ViewBinding<T extends RepayMentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RepayMentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshRecyclerView, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.noContentLL = Utils.findRequiredViewAsType(source, R.id.ll_no_news, "field 'noContentLL'", LinearLayout.class);
    target.jiekuanBtn = Utils.findRequiredViewAsType(source, R.id.btn_jiekuan, "field 'jiekuanBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshRecyclerView = null;
    target.noContentLL = null;
    target.jiekuanBtn = null;

    this.target = null;
  }
}
