package com.obveren.suyihua.reposition;

import com.obveren.suyihua.domain.params.login.ForgetPasswordParams;
import com.obveren.suyihua.domain.params.login.LoginParams;
import com.obveren.suyihua.domain.params.login.RegisterParams;
import com.obveren.suyihua.domain.params.login.SendPhoneCodeParams;
import com.obveren.suyihua.domain.params.login.UpdatePasswordParams;
import com.obveren.suyihua.domain.result.login.ForgetPasswordResult;
import com.obveren.suyihua.domain.result.login.LoginResult;
import com.obveren.suyihua.domain.result.login.RegisterResult;
import com.obveren.suyihua.domain.result.login.SendPhoneCodeResult;
import com.obveren.suyihua.domain.result.login.UpdatePasswordResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

/**
 * Description: Login Reposition
 */
public interface LoginReposition {


    /*发送验证码接口*/
    @PUT("phone/code")
    Call<SendPhoneCodeResult> sendCode(@Body SendPhoneCodeParams params);

    /*修改密码*/
    @PUT("passport/editpassword")
    Call<UpdatePasswordResult> editPassword(@Body UpdatePasswordParams params);

    /*登录*/
    @PUT("passport/login")
    Call<LoginResult> login(@Body LoginParams params);

    /*注册*/
    @PUT("passport/register")
    Call<RegisterResult> regist(@Body RegisterParams params);

    /*忘记密码*/
    @PUT("passport/forgetpassword")
    Call<ForgetPasswordResult> forgetPassword(@Body ForgetPasswordParams params);

}
