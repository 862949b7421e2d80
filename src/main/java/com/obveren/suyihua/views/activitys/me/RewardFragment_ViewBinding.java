/*
 * Connects a RewardFragment to its layout. The constructor finds the pull-to-refresh list and the
 * empty-state panel by id in source and assigns them to the target's fields. unbind() sets those
 * fields back to null and drops the target, so the views can no longer be reached through this
 * binding.
 */
package com.obveren.suyihua.views.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;

public class RewardFragment_ViewBinding<T extends RewardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RewardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshRecyclerView, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.noContentLL = Utils.findRequiredViewAsType(source, R.id.ll_no_news, "field 'noContentLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, because unbind() clears it as its last step, so a
    // second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshRecyclerView = null;
    target.noContentLL = null;

    this.target = null;
  }
}
