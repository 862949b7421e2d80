/*
 * Drives the sign-up screen: three text watchers turn the register button on only when phone, code
 * and password are all filled. A send button checks the phone, starts a one-second Timer that
 * locks resending, and asks the server for an SMS code. The register button checks the form again
 * and posts it. Both requests go through a LoginReposition built by RetrofitManger and answer on
 * enqueue callbacks, where a null body is passed on to onFailure. A successful sign-up stores the
 * user id, token and login status with Remember, subscribes a user topic through YunBaUtils,
 * closes open screens and opens MainActivity.
 */
package com.obveren.suyihua.views.activitys.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.ValidateUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.login.RegisterParams;
import com.obveren.suyihua.domain.params.login.SendPhoneCodeParams;
import com.obveren.suyihua.domain.result.login.RegisterResult;
import com.obveren.suyihua.domain.result.login.SendPhoneCodeResult;
import com.obveren.suyihua.reposition.LoginReposition;
import com.obveren.suyihua.utils.YunBaUtils;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.WebActivity;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RegisterActivity extends CustomBaseActivity {

    @BindView(R.id.send_Verificationcode)
    TextView sendVerificationcode;
    @BindView(R.id.btn_register)
    TextView btn_register;
    @BindView(R.id.input_Verificationcode)
    EditText input_Verificationcode;
    @BindView(R.id.phonenumber)
    EditText phonenumber;
    @BindView(R.id.password)
    EditText password;
    /**
     * Mirrors the enabled state the watchers give the register button, and is also set true when
     * register is tapped.
     */
    private boolean click;
    @BindView(R.id.iv_select_agreement)
    ImageView iv_select_agreement;
    @BindView(R.id.ll_agreement)
    LinearLayout ll_agreement;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initVariables() {

    }

    /**
     * Seconds left before the code can be resent. It is decremented on the Timer thread, read by
     * the posted UI runnables, and reset to 60 when it reaches zero.
     */
    private int time = 60;
    /**
     * Replaced by each verificationTime call and held here so onDestroy can cancel the one that is
     * running.
     */
    private Timer timer;
    /**
     * Extra condition in the watchers' check: while it is false, the register button stays grey
     * and unclickable whatever is typed.
     */
    private boolean flag = true;
    @BindView(R.id.ll_inout_password)
    LinearLayout llInoutPassword;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("注册");
        LinearLayout backView = (LinearLayout) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //设置按钮初始状态
        btn_register.setClickable(false);
        // The register button has just been made unclickable after ButterKnife.bind. That order
        // matters, because attaching a click listener makes a view clickable. From here on only
        // these watchers turn it back on. Each watcher re-checks all three fields, not only its
        // own, so clearing any one of them greys the button again.
        phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged sees the text after the edit, so the check reads current content.
                // For example, a filled phone and code with an empty password gives a grey,
                // unclickable button and the unchecked agreement icon.
                if (flag&&!phonenumber.getText().toString().equals("")&&!input_Verificationcode.getText().toString().equals("")&&!password.getText().toString().equals("")) {
                    btn_register.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_blue));
                    btn_register.setClickable(true);
                    click = true;
                    iv_select_agreement.setImageResource(R.mipmap.choice_y2x);

                } else {
                    btn_register.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_grey));
                    btn_register.setClickable(false);
                    click = false;
                    iv_select_agreement.setImageResource(R.mipmap.choice_1n3x);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same rule as the phone watcher, fired on password edits.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (flag&&!phonenumber.getText().toString().equals("")&&!input_Verificationcode.getText().toString().equals("")&&!password.getText().toString().equals("")) {
                    btn_register.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_blue));
                    btn_register.setClickable(true);
                    click = true;
                    iv_select_agreement.setImageResource(R.mipmap.choice_y2x);

                } else {
                    btn_register.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_grey));
                    btn_register.setClickable(false);
                    click = false;
                    iv_select_agreement.setImageResource(R.mipmap.choice_1n3x);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same rule again, fired on verification-code edits, so the three fields stay in step
        // whichever is typed last.
        input_Verificationcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (flag&&!phonenumber.getText().toString().equals("")&&!input_Verificationcode.getText().toString().equals("")&&!password.getText().toString().equals("")) {
                    btn_register.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_blue));
                    btn_register.setClickable(true);

                    click = true;
                    iv_select_agreement.setImageResource(R.mipmap.choice_y2x);
                } else {
                    btn_register.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_grey));
                    btn_register.setClickable(false);
                    click = false;
                    iv_select_agreement.setImageResource(R.mipmap.choice_1n3x);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
//设置协议点击事件，跳转
        ll_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement row opens DisclaimerStatementActivity, while the disclaimer text
                // view handled in onClick opens a web page instead.
                startActivity(new Intent(RegisterActivity.this, DisclaimerStatementActivity.class));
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
     * ButterKnife routes clicks from exactly these three ids to this method. Any other view needs
     * its own listener, as the back view and the agreement row have.
     */
    @OnClick({R.id.send_Verificationcode, R.id.btn_register,R.id.tv_disclaime_rstatement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_Verificationcode:
                sendVerificationCode();
                break;
            case R.id.btn_register:
                click = true;
                register();
                break;
            case R.id.tv_disclaime_rstatement:
                // Opens the user agreement page in WebActivity, passing the page title and address
                // as the title and path extras.
                Intent intent =new Intent(this,WebActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("path","http://app.example/h5/xieyi");
                startActivity(intent);
                break;
        }
    }
    /*
   1.发送验证码
    */
    public void sendVerificationCode() {
        // Checks run in order: first an empty phone, then the format via ValidateUtils.isMobileNO
        // on the trimmed text. Either failure shows a toast and returns before any countdown or
        // request.
        if(phonenumber.getText().toString().trim().equalsIgnoreCase("")){
            showToast("请输入手机号码");
            return;
        }
        if(!ValidateUtils.isMobileNO(phonenumber.getText().toString().trim())){
            showToast("请输入正确的手机号码");
            return;
        }
        // The countdown starts before the request is enqueued, so the send button is locked while
        // the request is pending and stays locked if it fails.
        verificationTime();
        LoginReposition reposition = RetrofitManger.initRetrofit().create(LoginReposition.class);
        SendPhoneCodeParams codeParams = new SendPhoneCodeParams();
        codeParams.setTel(phonenumber.getText().toString().trim());
        reposition.sendCode(codeParams).enqueue(new Callback<SendPhoneCodeResult>() {
            @Override
            public void onResponse(Call<SendPhoneCodeResult> call, Response<SendPhoneCodeResult> response) {
                // Retrofit gives a null body for non-2xx responses. Wrapping the response in an
                // HttpException sends that case down the onFailure path.
                SendPhoneCodeResult result = response.body();
                if (result == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Flag "0" means the code was sent; any other flag shows the server's message.
                if(result.getFlag().equals("0")){
                    showToast("发送验证码成功");
                }else{
                    showToast(result.getMsg());
                }
            }

            // A network failure or an HTTP error shows 系统错误; the countdown that already
            // started keeps running.
            @Override
            public void onFailure(Call<SendPhoneCodeResult> call, Throwable t) {
                showToast("系统错误");
            }
        });
    }

    private void verificationTime() {
        // Locked at once, so a second tap cannot start a second countdown before the first tick.
        sendVerificationcode.setClickable(false);
        timer = new Timer();
        // Zero delay and a 1000 ms period mean the first tick runs at once, so the label reads 59
        // straight away. The 60th tick, about 59 seconds later, brings time to 0.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                // Timer ticks run off the main thread, so view changes are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendVerificationcode.setTextColor(Color.parseColor("#b3b3b3"));
                        sendVerificationcode.setClickable(false);
                        sendVerificationcode.setText(time + "秒后重新发送");
                    }
                });
                // At zero the timer is cancelled and the button is restored as 重新发送. time goes
                // back to 60 so the next send starts a full countdown.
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
                    time = 60;
                }
            }
        }, 0, 1000);
    }
    /*
    注册
     */
    private void register(){
        // The loading dialog is shown before validation, so the early return below must dismiss
        // it.
        DialogManager.showLoading(this);
        // verifyPhone returns true when a check has failed, not when the input is valid.
        if(verifyPhone()){
            DialogManager.dimissDialog();
            return;
        }
        LoginReposition reposition = RetrofitManger.initRetrofit().create(LoginReposition.class);
        RegisterParams params = new RegisterParams();
        // Code and phone are trimmed, but the password is sent exactly as typed, spaces included.
        params.setCode(input_Verificationcode.getText().toString().trim());
        params.setPassword(password.getText().toString());
        params.setTel(phonenumber.getText().toString().trim());
        reposition.regist(params).enqueue(new Callback<RegisterResult>() {
            @Override
            public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {
                // Dismissed first so the dialog closes on a success flag and an error flag alike.
                DialogManager.dimissDialog();
                RegisterResult result = response.body();
                if (result == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (result.getFlag().equals("0")) {
                    showToast("注册成功");
                    // The id from data.pass is stored as userid and also forms the push topic; for
                    // example, id 42 gives the topic user_42.
                    Remember.putString("userid", result.getData().getPass().getId());
                    // login_status, userid and token_value are all written before MainActivity is
                    // started.
                    Remember.putBoolean("login_status", true);
                    String token = result.getData().getToken();
                    YunBaUtils.subscribeUserIdTopic(RegisterActivity.this,"user_"+result.getData().getPass().getId());
                    Remember.putString("token_value", token);
                    finishAllActivity();
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<RegisterResult> call, Throwable t) {
                DialogManager.dimissDialog();
                showToast("系统错误");
            }
        });
    }
    /**
     * Returns true on the first failed check, after showing its toast. The order is phone empty,
     * code empty, password empty, then phone format on the trimmed text. The emptiness checks do
     * not trim, so a phone made only of spaces passes the first check and reaches the format
     * check.
     */
    private boolean verifyPhone() {
        boolean flag = false;
        if (phonenumber.getText().toString().equalsIgnoreCase("")) {
            showToast("请输入手机号");
            flag = true;
        }else if(input_Verificationcode.getText().toString().equals("")){
            showToast("请输入验证码");
            flag = true;
        }else if (password.getText().toString().equalsIgnoreCase("")) {
            showToast("请输入密码");
            flag = true;
        } else {
            if (!ValidateUtils.isMobileNO(phonenumber.getText().toString().trim())) {
                showToast("请输入正确的手机号码");
                flag = true;
            }
        }
        return flag;
    }
}
