/*
 * Declares the Retrofit service for the home and loan-application flow: limits and activities,
 * profile, work and contact details, identity and credit checks, and borrowing from quote to
 * withdrawal. Each method returns an unexecuted Call whose relative path is resolved against the
 * Retrofit instance's base URL. Every request is an HTTP PUT with a typed params object serialized
 * as the body by the configured converter. The result type fixes how the response is parsed. The
 * borrow endpoints follow the order getmoney, getpact, signpact, withdrawal, though the interface
 * itself does not enforce that order.
 */
package com.obveren.suyihua.reposition;

import com.obveren.suyihua.domain.params.ActivityIndexParams;
import com.obveren.suyihua.domain.params.GetFQMoneyParams;
import com.obveren.suyihua.domain.params.IdOrFaceParams;
import com.obveren.suyihua.domain.params.OtherInfoParams;
import com.obveren.suyihua.domain.params.RZurlParams;
import com.obveren.suyihua.domain.params.SaveUserInfoParams;
import com.obveren.suyihua.domain.params.UpDataOtherInfoParams;
import com.obveren.suyihua.domain.params.UpDataWorkInfoParams;
import com.obveren.suyihua.domain.params.WithDrawalParams;
import com.obveren.suyihua.domain.params.WorkInfoParams;
import com.obveren.suyihua.domain.params.ZhiMaParams;
import com.obveren.suyihua.domain.params.addContactParams;
import com.obveren.suyihua.domain.params.approveInfoParams;
import com.obveren.suyihua.domain.params.getPactParams;
import com.obveren.suyihua.domain.params.singPactParams;
import com.obveren.suyihua.domain.result.ActivityIndexReSult;
import com.obveren.suyihua.domain.result.GetFQMoneyResult;
import com.obveren.suyihua.domain.result.IdOrFaceResult;
import com.obveren.suyihua.domain.result.MaxPriceResult;
import com.obveren.suyihua.domain.result.OtherInfoResult;
import com.obveren.suyihua.domain.result.RZurlResult;
import com.obveren.suyihua.domain.result.SaveUserInfoResult;
import com.obveren.suyihua.domain.result.UpDataOtherInfoResult;
import com.obveren.suyihua.domain.result.UpDataWorkInfoResult;
import com.obveren.suyihua.domain.result.WithDrawalResult;
import com.obveren.suyihua.domain.result.WorkInfoResult;
import com.obveren.suyihua.domain.result.ZhiMaResult;
import com.obveren.suyihua.domain.result.addContactResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.domain.result.getPactResult;
import com.obveren.suyihua.domain.result.singPactResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

/**
 * Retrofit generates the implementation at runtime, so each method here is one endpoint and has no
 * body of its own.
 */
public interface HomePageReposition {
    /**
     * Shares ActivityIndexParams with getActivityIndex, so the same request shape goes to two
     * paths and is parsed into different result types.
     */
    @PUT("index/index")
    Call<MaxPriceResult> getmaxPrice(@Body ActivityIndexParams params);

    @PUT("activity/index")
    Call<ActivityIndexReSult> getActivityIndex(@Body ActivityIndexParams params);

    /**
     * The add endpoints here and the later edit endpoints (editmoreinfo, editworkinfo) take
     * separate params and result types, so creating and updating a record are distinct calls.
     */
    @PUT("approve/addmoreinfo")
    Call<OtherInfoResult> upLoadOtherInfo(@Body OtherInfoParams params);

    /**
     * Work details are sent apart from the other info above, each with its own endpoint and
     * result.
     */
    @PUT("approve/addworkinfo")
    Call<WorkInfoResult> uploadWorkInfo(@Body WorkInfoParams params);

    /*编辑修改联系人*/
    @PUT("approve/addcontact")
    Call<addContactResult> addContact(@Body addContactParams params);

    /*编辑用户信息*/
    @PUT("passport/editinfo")
    Call<SaveUserInfoResult> saveUserInfo(@Body SaveUserInfoParams params);

    /*认证*/
    @PUT("approve/info")
    Call<approveInfoResult> approveInfo(@Body approveInfoParams params);

    /*获取融真支付宝URL*/
    @PUT("approve/createapprove")
    Call<RZurlResult> getRZUrl(@Body RZurlParams params);

    /*编辑获取的User修改*/
    @PUT("approve/editworkinfo")
    Call<UpDataWorkInfoResult> updataWorkInfo(@Body UpDataWorkInfoParams params);

    /*编辑获取的User修改*/
    @PUT("approve/editmoreinfo")
    Call<UpDataOtherInfoResult> updataOtherInfo(@Body UpDataOtherInfoParams params);

    /*获取芝麻url*/
    @PUT("approve/createzmurl")
    Call<ZhiMaResult> zhimaUrl(@Body ZhiMaParams params);

    /*审核选择额度*/
    @PUT("borrow/getmoney")
    Call<GetFQMoneyResult> GetFQMoney(@Body GetFQMoneyParams params);

    /*获取借款订单*/
    @PUT("borrow/getpact")
    Call<getPactResult> getPact(@Body getPactParams params);

    /*确认订单*/
    @PUT("borrow/signpact")
    Call<singPactResult> singPact(@Body singPactParams params);

    /*提现短信接口*/
    @PUT("borrow/withdrawal")
    Call<WithDrawalResult> WithDrawal(@Body WithDrawalParams params);

    /*提交idcard*/
    @PUT("approve/getidcard")
    Call<IdOrFaceResult> idface(@Body IdOrFaceParams params);

}
