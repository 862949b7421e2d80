/*
 * Declares the Retrofit service behind the personal-centre screens: profile, notices and marking
 * them read, loan history, commission withdrawal and the help centre. Each method builds an
 * unexecuted PUT Call with its params object as the body. getMsg and getInfo are each overloaded,
 * and Java picks the endpoint from the argument's static type.
 */
package com.obveren.suyihua.reposition;

import com.obveren.suyihua.domain.params.GetInfoParams;
import com.obveren.suyihua.domain.params.HelpListParams;
import com.obveren.suyihua.domain.params.HelpXQParams;
import com.obveren.suyihua.domain.params.JieKuanParams;
import com.obveren.suyihua.domain.params.MsgParams;
import com.obveren.suyihua.domain.params.YDParams;
import com.obveren.suyihua.domain.params.YjTxParams;
import com.obveren.suyihua.domain.result.GetInfoResult;
import com.obveren.suyihua.domain.result.HelpListResult;
import com.obveren.suyihua.domain.result.HelpXQResult;
import com.obveren.suyihua.domain.result.JieKuanResult;
import com.obveren.suyihua.domain.result.MsgResult;
import com.obveren.suyihua.domain.result.WDResult;
import com.obveren.suyihua.domain.result.YjTxResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

/**
 * Passing YDParams selects notice/read rather than notice/all, and JieKuanParams selects
 * borrow/record rather than passport/info.
 */
public interface MeReposition {
    /*获取个人信息接口*/
    @PUT("passport/info")
    Call<GetInfoResult> getInfo(@Body GetInfoParams params);

    /*获取消息提示接口*/
    @PUT("notice/all")
    Call<MsgResult> getMsg(@Body MsgParams params);

    /*阅读消息提示接口*/
    @PUT("notice/read")
    Call<WDResult> getMsg(@Body YDParams params);

    /*借款记录接口*/
    @PUT("borrow/record")
    Call<JieKuanResult> getInfo(@Body JieKuanParams params);

    /*佣金提现*/
    @PUT("passport/promote")
    Call<YjTxResult> tixian(@Body YjTxParams params);

    /*获取帮助中心*/
    @PUT("help/list")
    Call<HelpListResult> getHelpList(@Body HelpListParams params);

    /*获取帮助中心详情*/
    @PUT("help/get")
    Call<HelpXQResult> gethelpxq(@Body HelpXQParams params);
}
