/*
 * Connects SetPasswordActivity's fields to the views in its layout and routes clicks on the
 * send-code and confirm views to its onClick. The constructor looks up each id in the source view
 * and assigns the matching field. unbind reverses that by nulling the fields and detaching both
 * listeners, and it may run only once.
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

public class SetPasswordActivity_ViewBinding<T extends SetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listener after the field is
   * nulled.
   */
  private View sendVerificationcodeView;

  private View sureBtnView;

  @UiThread
  public SetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout change fails at bind time.
    target.inputPhonenumber = Utils.findRequiredViewAsType(source, R.id.input_phonenumber, "field 'inputPhonenumber'", EditText.class);
    target.inputVerificationcode = Utils.findRequiredViewAsType(source, R.id.input_Verificationcode, "field 'inputVerificationcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_Verificationcode, "field 'sendVerificationcode' and method 'onClick'");
    target.sendVerificationcode = Utils.castView(view, R.id.send_Verificationcode, "field 'sendVerificationcode'", TextView.class);
    sendVerificationcodeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the pending one is handled,
    // then forwards to target.onClick.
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
    // A second unbind throws, because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputPhonenumber = null;
    target.inputVerificationcode = null;
    target.sendVerificationcode = null;
    target.sureBtn = null;
    target.llInputPhone = null;
    target.llInputVerifyCode = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    sendVerificationcodeView.setOnClickListener(null);
    sendVerificationcodeView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;

    this.target = null;
  }
}
