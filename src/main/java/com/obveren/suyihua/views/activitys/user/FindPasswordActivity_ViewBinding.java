/*
 * Connects FindPasswordActivity's bound fields and click handler to the views under a source view,
 * and undoes that in unbind. The constructor looks up each required view, failing if an id is
 * missing or has the wrong type, and routes taps on the send-code and reset buttons to the
 * activity's onClick. unbind must be called at most once per binding.
 */
package com.obveren.suyihua.views.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.suyihua.R;

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the target fields
   * are cleared.
   */
  private View sendVerificationcodeView;

  private View sureBtnView;

  @UiThread
  public FindPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.inputPhonenumber = Utils.findRequiredViewAsType(source, R.id.input_phonenumber, "field 'inputPhonenumber'", EditText.class);
    target.inputVerificationcode = Utils.findRequiredViewAsType(source, R.id.input_Verificationcode, "field 'inputVerificationcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_Verificationcode, "field 'sendVerificationcode' and method 'onClick'");
    target.sendVerificationcode = Utils.castView(view, R.id.send_Verificationcode, "field 'sendVerificationcode'", TextView.class);
    sendVerificationcodeView = view;
    // DebouncingOnClickListener drops further taps until its re-enable post runs, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Reset_password, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = Utils.castView(view, R.id.Reset_password, "field 'sureBtn'", TextView.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llInputPhone = Utils.findRequiredViewAsType(source, R.id.ll_input_phone, "field 'llInputPhone'", LinearLayout.class);
    target.llInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_input_verify_code, "field 'llInputVerifyCode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputPhonenumber = null;
    target.inputVerificationcode = null;
    target.sendVerificationcode = null;
    target.sureBtn = null;
    target.llInputPhone = null;
    target.llInputVerifyCode = null;

    // Removing the listeners stops the views from keeping the activity reachable through these
    // callbacks.
    sendVerificationcodeView.setOnClickListener(null);
    sendVerificationcodeView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;

    this.target = null;
  }
}
