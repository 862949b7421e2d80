/*
 * Handles phone-and-password login and routes the user to registration, password recovery or the
 * main screen. A tap on the login button shows a loading dialog, validates the inputs and sends
 * the login request. On success it stores the session and user data with Remember, subscribes to a
 * per-user YunBa topic, posts an alipayMsg event and opens MainActivity. Leaving by the back
 * control or the back key also opens MainActivity, and every finish uses the same exit animation.
 */
package com.obveren.suyihua.views.activitys.user;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.ValidateUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.alipayMsg;
import com.obveren.suyihua.domain.params.login.LoginParams;
import com.obveren.suyihua.domain.result.login.LoginResult;
import com.obveren.suyihua.reposition.LoginReposition;
import com.obveren.suyihua.utils.GlideRoundTransform;
import com.obveren.suyihua.utils.YunBaUtils;
import com.obveren.suyihua.views.activitys.MainActivity;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends CustomBaseActivity {

    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.phonenumber)
    EditText phonenumber;
    @BindView(R.id.ll_inout_password)
    LinearLayout llInoutPassword;
    @BindView(R.id.tv_register)
    TextView registerTv;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initVariables() {

    }



    @Override
    public void initViews() {
        // Fields must be bound before initViews uses logo and back_iv below.
        ButterKnife.bind(this);
        setToolbarTitle("登录");
        LinearLayout iv = (LinearLayout) findViewById(R.id.back);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish runs the overridden version, so the exit animation applies here too.
                finish();
                startActivity(new Intent(LoginActivity.this,MainActivity.class));
            }
        });
        // The launcher icon is loaded through Glide with GlideRoundTransform applied before it is
        // shown in logo.
        Glide.with(this).load(R.mipmap.ic_launcher).transform(new GlideRoundTransform(this, 5)).into(logo);
        back_iv.setImageResource(R.mipmap.close3x);
    }

    @Override
    public void loadData() {

    }


    @OnClick({R.id.Forget_password, R.id.login ,R.id.tv_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Forget_password:
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));

                break;
            case R.id.login:
                login();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void login() {
        // The loading dialog is shown before validation, so the invalid branch has to dismiss it
        // right away.
        DialogManager.showLoading(this);
        if (verifyPhone() ) {
            DialogManager.dimissDialog();
        } else {
            LoginReposition loginReposition = RetrofitManger.initRetrofit().create(LoginReposition.class);
            LoginParams params = new LoginParams();
            params.setPassword(password.getText().toString());
            params.setTel(phonenumber.getText().toString().trim());
            Call<LoginResult> call = loginReposition.login(params);
            call.enqueue(new Callback<LoginResult>() {
                @Override
                public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                    DialogManager.dimissDialog();
                    LoginResult result = response.body();
                    // A missing body, such as on an HTTP error, goes to onFailure, which also
                    // dismisses the dialog and shows the generic error.
                    if (result == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Flag "0" is success; any other flag shows the server's message and leaves
                    // the stored data untouched.
                    if (result.getFlag().equals("0")) {
                        showToast("登录成功");
                        Remember.putBoolean("login_status", true);
                        Remember.putString("token_value", result.getData().getToken());
                        LoginResult.DataBean.PassBean passBean = result.getData().getPass();
                        Remember.putString("userid", result.getData().getPass().getId());
                        // The topic name is user_ followed by the user id, e.g. user_42 for id 42.
                        YunBaUtils.subscribeUserIdTopic(LoginActivity.this,"user_"+passBean.getId());
                        // serializeNulls keeps null fields as JSON null, so the stored login_info
                        // holds every field of the user record.
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        String json = gson.toJson(result.getData().getPass());
                        Remember.putString("login_info",json);
                        finish();
                        // EventBus subscribers receive an alipayMsg only after a successful login.
                        EventBus.getDefault().post(new alipayMsg());
                        startActivity(new Intent(LoginActivity.this,MainActivity.class));


                    } else
                        showToast(result.getMsg());
                }

                @Override
                public void onFailure(Call<LoginResult> call, Throwable t) {
                    DialogManager.dimissDialog();
                    showToast("系统错误");
                }
            });
        }
    }

    /**
     * 验证手机号和密码
     *
     * @return 输入无效时返回true
     */
    private boolean verifyPhone() {
        // Checks run in order (empty phone, malformed phone, empty password) and only the first
        // failure is shown; valid input returns false.
        boolean result = true;
        if (phonenumber.getText().toString().equalsIgnoreCase("")) {
            showToast("请输入手机号码");
        } else if (!ValidateUtils.isMobileNO(phonenumber.getText().toString())) {
            showToast("请输入正确的手机号码");
        } else if (password.getText().toString().equalsIgnoreCase("")){
            showToast("请输入密码");
        }else {
            result = false;
            return false;
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // The show and hide animations replace the default transition for every finish of this
        // activity.
        overridePendingTransition(R.anim.show, R.anim.hide);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back opens MainActivity and consumes the key, so this screen is not finished by it; any
        // other key returns false without reaching the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            startActivity(new Intent(LoginActivity.this, MainActivity.class));


            return true;


        } else return false;

    }


}
