/*
 * Settings screen with back, change-password and log-out entries, all handled by one click method.
 * Log-out first asks for confirmation in a dialog. On confirmation it clears the saved login
 * state, closes every open activity, opens the login screen and unsubscribes from the user's push
 * topic.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.utils.YunBaUtils;
import com.obveren.suyihua.views.activitys.user.LoginActivity;
import com.obveren.suyihua.views.activitys.user.UpdatePasswordActivity;

/**
 * Description :  设置
 */
public class MySettingActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("个人设置");
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back, R.id.ll_updatapassword, R.id.ll_finshlogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:  //返回
                finish();
                break;
            case R.id.ll_updatapassword://修改密码
                startActivity(new Intent(MySettingActivity.this, UpdatePasswordActivity.class));
                break;
            case R.id.ll_finshlogin:  //退出登录
                // Nothing changes until the user confirms; dismissing the dialog leaves the saved
                // login state as it was.
                DiaLogUtils.showDialog(MySettingActivity.this, "提示", "确定", "是否退出登录", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void OnClick() {
                        //设置token为空
                        Remember.putBoolean("login_status",false);
                        // Both the login flag and the stored token are reset, so whatever reads
                        // either one sees the user as logged out.
                        Remember.putString("token_value","");
                        // The user id is read from local storage only to build the topic name
                        // "user_" plus that id; the stored id itself is not cleared here.
                        String id= Remember.getString("userid","");
                        // All open activities are closed before the login screen is started.
                        finishAllActivity();
                        startActivity(new Intent(MySettingActivity.this, LoginActivity.class));
                        // Unsubscribing runs last, after the login screen has been started.
                        YunBaUtils.unSubscribeAllTopic(MySettingActivity.this,"user_"+id);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
        }
    }
}
