/*
 * Declares the Retrofit service for payment and repayment calls: bank-card binding and its server
 * notify, order creation, balance payment and repayment. Each method returns an unexecuted PUT
 * Call with the params object as the body.
 */
package com.obveren.suyihua.reposition;

import com.obveren.suyihua.domain.params.BindCardParams;
import com.obveren.suyihua.domain.params.CallBackServiceParams;
import com.obveren.suyihua.domain.params.HuanKuanParams;
import com.obveren.suyihua.domain.params.YuePayParams;
import com.obveren.suyihua.domain.params.ZhifubaoPayParams;
import com.obveren.suyihua.domain.result.BindCardResult;
import com.obveren.suyihua.domain.result.CallBackServiceResult;
import com.obveren.suyihua.domain.result.LinaLianPayResult;
import com.obveren.suyihua.domain.result.YuePayResult;
import com.obveren.suyihua.domain.result.ZhifubaoPayResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

/**
 * lianlianpay and zfbpay hit the same borrow/create path with the same params type, so the
 * caller's choice of method only decides which result type the response is parsed into. HuanKuan
 * also reuses LinaLianPayResult.
 */
public interface PayReposition {
    /*连连认证提交的接口*/
    @PUT("approve/addbankinfo")
    Call<BindCardResult> bindcard(@Body BindCardParams params);

    /*连连回调服务器*/
    @PUT("approve/banknotify")
    Call<CallBackServiceResult> callbackservice(@Body CallBackServiceParams params);

    /*连连支付下单*/
    @PUT("borrow/create")
    Call<LinaLianPayResult> lianlianpay(@Body ZhifubaoPayParams params);

    /*支付宝调起支付宝*/
    @PUT("borrow/create")
    Call<ZhifubaoPayResult> zfbpay(@Body ZhifubaoPayParams params);

    /*余额支付*/
    @PUT("borrow/balancecreate")
    Call<YuePayResult> yuePay(@Body YuePayParams params);

    /*还款*/
    @PUT("borrow/backmoney")
    Call<LinaLianPayResult> HuanKuan(@Body HuanKuanParams params);

}
