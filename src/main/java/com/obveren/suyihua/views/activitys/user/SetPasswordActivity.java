/*
 * Sets a new password for the phone and code handed over by the previous screen. It reuses the
 * forget-password layout: the send-code button is hidden, the phone field takes the new password
 * and the code field takes its confirmation. On confirm, setPassword checks both entries locally,
 * then posts phone, code, token and password to LoginReposition.forgetPassword. Success closes
 * open screens and opens LoginActivity.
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
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.ValidateUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.login.ForgetPasswordParams;
import com.obveren.suyihua.domain.result.login.ForgetPasswordResult;
import com.obveren.suyihua.reposition.LoginReposition;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SetPasswordActivity extends CustomBaseActivity {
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

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget_password;
    }

    /**
     * Read from the launching Intent's phone and phoneCode extras in initVariables. They are null
     * if those extras are absent and are sent as they are.
     */
    private String phone;
    private String phoneCode;

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        phoneCode = intent.getStringExtra("phoneCode");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("设置密码");
        LinearLayout backView = (LinearLayout) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //设置输入数据初始化
        sendVerificationcode.setVisibility(View.GONE);
        // The phone and code inputs are relabelled as password and confirmation, so
        // inputPhonenumber holds the new password and inputVerificationcode the repeat.
        inputPhonenumber.setHint("请设置密码");
        inputVerificationcode.setHint("请确认密码");
        sureBtn.setText("完成");
    }

    @Override
    public void loadData() {

    }

    /**
     * Checks in order: password empty, shorter than 6 characters, confirmation empty, then the two
     * entries differ. The first failure shows its toast and returns before any dialog or request.
     * For example, "abc12" stops at the length check, while "abc123" with "abc124" stops at the
     * mismatch.
     */
    private void setPassword() {
        if (inputPhonenumber.getText().toString().equalsIgnoreCase("")) {
            showToast("请设置密码");
            return;
        }
        if(inputPhonenumber.getText().toString().length()<6){
            showToast("密码长度不能小于6位");
            return;
        }
        if (inputVerificationcode.getText().toString().equalsIgnoreCase("")) {
            showToast("请确认密码");
            return;
        }
        if (!inputPhonenumber.getText().toString().equals(inputVerificationcode.getText().toString())) {
            showToast("两次密码输入不一致");
            return;
        }
        // The loading dialog is shown only after validation passes, and both callbacks dismiss it.
        DialogManager.showLoading(this);
        LoginReposition reposition = RetrofitManger.initRetrofit().create(LoginReposition.class);
        ForgetPasswordParams passwordParams = new ForgetPasswordParams();
        passwordParams.setTel(phone);
        // Besides the new password, the request carries the phone and code received from the
        // Intent and the value getToken returns.
        passwordParams.set_t(getToken());
        passwordParams.setCode(phoneCode);
        passwordParams.setPassword(inputPhonenumber.getText().toString());
        reposition.forgetPassword(passwordParams).enqueue(new Callback<ForgetPasswordResult>() {
            @Override
            public void onResponse(Call<ForgetPasswordResult> call, Response<ForgetPasswordResult> response) {
                DialogManager.dimissDialog();
                ForgetPasswordResult result = response.body();
                // Retrofit gives a null body for non-2xx responses, and the HttpException sends
                // that case to onFailure, which shows 系统错误.
                if (result == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Flag "0" means the password was set, and the app then moves to LoginActivity.
                // Any other flag shows the server's message and leaves the screen open.
                if (result.getFlag().equals("0")) {
                    showToast("设置成功");
                    finishAllActivity();
                    startActivity(new Intent(SetPasswordActivity.this, LoginActivity.class));
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordResult> call, Throwable t) {
                DialogManager.dimissDialog();
                showToast("系统错误");
            }
        });
    }

    private boolean verifyPhone() {
        boolean flag = false;
        if (inputPhonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
            flag = true;
        } else {
            if (!ValidateUtils.isMobileNO(inputPhonenumber.getText().toString().trim())) {
                showToast("请输入正确的手机号码");
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Clicks on Reset_password run setPassword; ButterKnife routes only these two ids here.
     */
    @OnClick({R.id.send_Verificationcode, R.id.Reset_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_Verificationcode:


                break;
            case R.id.Reset_password:
                setPassword();
                break;
            default:
                break;
        }
    }

    private int time = 60;

    private void verificationTime() {
        Timer timer = new Timer();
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
                if (time == 0) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendVerificationcode.setTextColor(Color.parseColor("#333333"));
                            sendVerificationcode.setClickable(true);
                            sendVerificationcode.setText("发送验证码");
                        }
                    });
                    time = 60;
                }
            }
        }, 0, 1000);
    }

    /**
     * 设置输入框获取焦点时的背景
     */
    private void setInputFocus() {
        inputPhonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
        inputVerificationcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    llInputVerifyCode.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputVerifyCode.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }
            }
        });
    }
}
