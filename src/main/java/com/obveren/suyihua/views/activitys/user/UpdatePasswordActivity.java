/*
 * Turns the registration layout into a change-password screen: it hides the code-sending button
 * and agreement row, and uses the three inputs as old password, new password and confirmation.
 * Every edit in any of the three fields reruns yanzheng, which sets flag and greys out or
 * highlights the button. A tap on the button goes on only when flag is set. register then checks
 * the inputs locally and sends the token and the three values through Retrofit. On success it
 * clears the stored login state, closes all activities, opens the login screen and drops the
 * user's push topic.
 */
package com.obveren.suyihua.views.activitys.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.login.UpdatePasswordParams;
import com.obveren.suyihua.domain.result.login.UpdatePasswordResult;
import com.obveren.suyihua.reposition.LoginReposition;
import com.obveren.suyihua.utils.YunBaUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UpdatePasswordActivity extends CustomBaseActivity {


    @BindView(R.id.btn_register)
    TextView btn_register;
    @BindView(R.id.ll_inout_password)
    LinearLayout llInoutPassword;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;

    /**
     * Despite its name, this field holds the old password; it is sent as old_pass.
     */
    @BindView(R.id.phonenumber)
    EditText phonenumber;
    /**
     * Holds the new password, sent as pass.
     */
    @BindView(R.id.input_Verificationcode)
    EditText input_Verificationcode;
    /**
     * Holds the confirmation of the new password, sent as pass1.
     */
    @BindView(R.id.password)
    EditText password;

    @BindView(R.id.ll_agreement)
    LinearLayout agreementLL;
    @BindView(R.id.tv_disclaime_rstatement)
    TextView tvDisclaimeRstatement;
    @BindView(R.id.send_Verificationcode)
    TextView sendVerificationcode;

    /**
     * True only while all three inputs are non-empty; onClick uses it to ignore taps on the button
     * until then.
     */
    boolean flag = false;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Must run before any bound field is touched below; until then every @BindView field is
        // null.
        ButterKnife.bind(this);
        setToolbarTitle("修改密码");
        LinearLayout backView = (LinearLayout) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvDisclaimeRstatement.setClickable(false);
        sendVerificationcode.setVisibility(View.GONE);
        agreementLL.setVisibility(View.GONE);

        phonenumber.setHint("请输入原始密码");
        input_Verificationcode.setHint("请输入新密码");
        password.setHint("请确认新密码");
        btn_register.setText("完成");

        // The three watchers are identical, so the button state follows whichever field changed
        // last.
        phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                yanzheng();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                yanzheng();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        input_Verificationcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                yanzheng();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void yanzheng() {
        // Only checks for empty text without trimming, so a field holding just a space counts as
        // filled; the full rules are left to verifyPhone.
        if (phonenumber.getText().toString().equals("") || password.getText().toString().equals("") || input_Verificationcode.getText().toString().equals("")) {
            flag = false;
            btn_register.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_grey));
        } else {
            flag = true;
            btn_register.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_blue));
        }
    }


    @Override
    public void loadData() {

    }


    @OnClick({R.id.btn_register, R.id.tv_disclaime_rstatement, R.id.back})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_register://完成
                // While flag is false a tap does nothing and shows no message.
                if (flag)
                    register();
                break;
            case R.id.tv_disclaime_rstatement://协议
                startActivity(new Intent(this, DisclaimerStatementActivity.class));
                break;

        }
    }


    /**
     * 修改密码
     */
    private void register() {
        //校验输入的密码
        DialogManager.showLoading(this);
        // This local shadows the field; true means a check failed and verifyPhone has already
        // shown its toast, so only the loading dialog needs closing.
        boolean flag = verifyPhone();
        if (flag) {
            DialogManager.dimissDialog();
            return;
        }
        LoginReposition userReposition = RetrofitManger.initRetrofit().create(LoginReposition.class);
        UpdatePasswordParams params = new UpdatePasswordParams();
        // The request is authorised by the stored token from the base activity; the server also
        // gets both copies of the new password.
        params.set_t(getToken());
        params.setOld_pass(phonenumber.getText().toString());
        params.setPass(input_Verificationcode.getText().toString());
        params.setPass1(password.getText().toString());
        userReposition.editPassword(params).enqueue(new Callback<UpdatePasswordResult>() {
            @Override
            public void onResponse(Call<UpdatePasswordResult> call, Response<UpdatePasswordResult> response) {
                DialogManager.dimissDialog();
                UpdatePasswordResult result = response.body();
                // A missing body (for example a non-2xx reply) is routed to onFailure so the user
                // still sees the generic error toast.
                if (result == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A flag of "0" means success; any other value shows the server's own message and
                // leaves the screen open.
                if (result.getFlag().equals("0")) {
                    showToast("密码修改成功,下次请使用新密码进行登录");
                    // The session is cleared first so the login screen opened below starts logged
                    // out.
                    Remember.putBoolean("login_status", false);
                    Remember.putString("token_value", "");
                    // The user id is read before teardown to build the push topic name, e.g. id 42
                    // gives "user_42".
                    String user_id = Remember.getString("userid", "");
                    // Closing every activity before opening login leaves nothing on the back stack
                    // to return to.
                    finishAllActivity();
                    startActivity(new Intent(UpdatePasswordActivity.this, LoginActivity.class));
                    YunBaUtils.unSubscribeAllTopic(UpdatePasswordActivity.this, "user_"+user_id);
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<UpdatePasswordResult> call, Throwable t) {
                DialogManager.dimissDialog();
                showToast("系统错误");
            }
        });

    }

    /**
     * 校验输入的密码
     *
     * @return 校验不通过时返回true
     */
    private boolean verifyPhone() {
        boolean flag = true;
        // The checks run in order and only the first failure is shown. For example, old "abc123"
        // with new "abc12" fails the length rule. New "abc123" with confirmation "abc124" fails
        // the match rule. Only the old-password check trims spaces.
        if(phonenumber.getText().toString().trim().equalsIgnoreCase("")){
            showToast("请输入原始密码");
        }else if(input_Verificationcode.getText().toString().length()<6){
            showToast("新密码至少6位");
        }else if(!input_Verificationcode.getText().toString().equals(password.getText().toString())){
            showToast("新密码两次输入不一致");
        }else if(phonenumber.getText().toString().equals(input_Verificationcode.getText().toString())){
            showToast("新旧密码不能相同");
        }else{
            flag = false;
        }
        return flag;
    }


}
