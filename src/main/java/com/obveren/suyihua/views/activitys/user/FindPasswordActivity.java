/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code,
 * and then moves on with both values to SetPasswordActivity. Views are bound with ButterKnife in
 * initViews, and the two buttons reach onClick through those bindings. Requesting a code validates
 * the number, starts a 60-second countdown that locks the send button, and posts the request. The
 * countdown state lives in time and timer, shared between the timer thread and the UI thread.
 */
package com.obveren.suyihua.views.activitys.user;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.ValidateUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.login.SendPhoneCodeParams;
import com.obveren.suyihua.domain.result.login.SendPhoneCodeResult;
import com.obveren.suyihua.reposition.LoginReposition;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FindPasswordActivity extends CustomBaseActivity {
    @BindView(R.id.input_phonenumber)
    EditText inputPhonenumber;
    @BindView(R.id.input_Verificationcode)
    EditText inputVerificationcode;
    @BindView(R.id.send_Verificationcode)
    TextView sendVerificationcode;
    @BindView(R.id.Reset_password)
    TextView sureBtn;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;
    @BindView(R.id.ll_input_verify_code)
    LinearLayout llInputVerifyCode;

    /**
     * Seconds left in the send-button countdown; decremented by each tick and reset to 60 when it
     * reaches zero.
     */
    private int time = 60;
    /**
     * Holds the most recent countdown so onDestroy can cancel it.
     */
    private Timer timer;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initVariables() {

    }



    @Override
    public void initViews() {
        // Binding must happen before any bound field is touched; the click handlers also depend on
        // it.
        ButterKnife.bind(FindPasswordActivity.this);
        setToolbarTitle("忘记密码");
        LinearLayout iv = (LinearLayout) findViewById(R.id.back);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void loadData() {

    }

    // A countdown still running when the screen closes is stopped with it.
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 找回密码
     */
    private void findPassword() {
        // verifyPhone returns true for invalid input, so the negation means the number passed.
        if (!verifyPhone()) {
            // The code is only checked for being non-empty here, then handed on with the number as
            // the phone and phoneCode extras.
            if (inputVerificationcode.getText().toString().equals("")) {
                showToast("验证码不能为空");
            } else {
                Intent intent = new Intent(FindPasswordActivity.this, SetPasswordActivity.class);
                intent.putExtra("phone", inputPhonenumber.getText().toString());
                intent.putExtra("phoneCode", inputVerificationcode.getText().toString());
                startActivity(intent);
            }
        }
    }

    /**
     * 验证手机号
     *
     * @return 手机号无效时返回true
     */
    private boolean verifyPhone() {
        // Each failed check shows its own toast and leaves the true result; only an accepted
        // number returns false.
        boolean result = true;
        if (inputPhonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("手机号码不能为空");
        } else if (!ValidateUtils.isMobileNO(inputPhonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
        } else {
            result = false;
            return false;
        }
        return result;
    }






    @OnClick({R.id.send_Verificationcode, R.id.Reset_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_Verificationcode:
                sendCode();
                break;
            case R.id.Reset_password:

                findPassword();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The countdown starts before the request is sent, so the button stays locked for the full
        // 60 seconds whether the request succeeds or fails.
        if (!verifyPhone()) {
            verificationTime();
            LoginReposition loginReposition = RetrofitManger.initRetrofit().create(LoginReposition.class);
            SendPhoneCodeParams params = new SendPhoneCodeParams();
            params.setTel(inputPhonenumber.getText().toString());
            Call<SendPhoneCodeResult> call = loginReposition.sendCode(params);
            call.enqueue(new Callback<SendPhoneCodeResult>() {
                @Override
                public void onResponse(Call<SendPhoneCodeResult> call, Response<SendPhoneCodeResult> response) {
                    SendPhoneCodeResult result = response.body();
                    // A response with no parsed body, such as an HTTP error, is routed to
                    // onFailure so it shows the same generic error toast.
                    if (result == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Flag "0" means the code was sent; any other flag shows the server's message.
                    if (result.getFlag().equals("0")) {
                        showToast("发送验证码成功");

                    } else
                        showToast(result.getMsg());
                }

                @Override
                public void onFailure(Call<SendPhoneCodeResult> call, Throwable t) {
                    showToast("系统错误");
                }
            });
        }
    }

    /**
     * 验证码60s重新发送
     */
    private void verificationTime() {
        // The Timer ticks on its own thread, so view changes go through runOnUiThread. The first
        // tick fires at once, with delay 0, so the label starts at 59. Ticks then follow every
        // 1000 ms. The button is locked at once, so a second tap cannot start a second countdown
        // before the first tick.
        sendVerificationcode.setClickable(false);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendVerificationcode.setTextColor(Color.parseColor("#b3b3b3"));
                        sendVerificationcode.setClickable(false);
                        sendVerificationcode.setText(time + "秒后重新发送");

                    }
                });

                // On the sixtieth tick time reaches 0: the timer is stopped, and the restore
                // runnable is posted after the tick's label update, so the button ends with the
                // resend text and is clickable again.
                if (time == 0) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendVerificationcode.setTextColor(Color.parseColor("#333333"));
                            sendVerificationcode.setClickable(true);
                            sendVerificationcode.setText("重新发送");
                        }
                    });
                    // Resetting here lets the next countdown start from 60 again.
                    time = 60;
                }
            }
        }, 0, 1000);
    }


}
