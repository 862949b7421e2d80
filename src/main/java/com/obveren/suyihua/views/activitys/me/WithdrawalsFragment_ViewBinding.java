/*
 * Connects a WithdrawalsFragment to its layout. The constructor finds the list, the empty-state
 * panel and the image by id in source and assigns them to the target's fields. unbind() sets those
 * fields to null and drops the target.
 */
package com.obveren.suyihua.views.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;

public class WithdrawalsFragment_ViewBinding<T extends WithdrawalsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawalsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshRecyclerView, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.noContentLL = Utils.findRequiredViewAsType(source, R.id.ll_no_news, "field 'noContentLL'", LinearLayout.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'imgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind() has already run, because it clears the target as its last
    // step, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshRecyclerView = null;
    target.noContentLL = null;
    target.imgIv = null;

    this.target = null;
  }
}
