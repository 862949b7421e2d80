/*
 * Runs the paid credit-review step: the user picks a review speed and a payment method, and the
 * chosen fee is then charged by one of three server-side paths. initVariables loads a cached loan
 * bean, whose price and month go into every payment request, so it must run before initViews.
 * initViews also starts a balance request that fills the balance line asynchronously. Pressing
 * save calls withdraw, which turns the selections into a title and a path. The balance path checks
 * the balance first and then calls YUePay. The Alipay path opens the returned payment page in
 * PayWebActivity. The third path hands the response to LianPayHandler, which reports back through
 * success() or fail(), because this activity is its listener.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.bean.JieKuanBean;
import com.obveren.suyihua.domain.event.alipayMsg;
import com.obveren.suyihua.domain.params.GetInfoParams;
import com.obveren.suyihua.domain.params.YuePayParams;
import com.obveren.suyihua.domain.params.ZhifubaoPayParams;
import com.obveren.suyihua.domain.result.GetInfoResult;
import com.obveren.suyihua.domain.result.LinaLianPayResult;
import com.obveren.suyihua.domain.result.YuePayResult;
import com.obveren.suyihua.domain.result.ZhifubaoPayResult;
import com.obveren.suyihua.pay.llpay.LianPayHandler;
import com.obveren.suyihua.pay.llpay.LianPayListener;
import com.obveren.suyihua.reposition.MeReposition;
import com.obveren.suyihua.reposition.PayReposition;
import com.obveren.suyihua.views.activitys.PayWebActivity;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TheLetterActivity extends CustomBaseActivity implements LianPayListener{
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_wenhao)
    ImageView iv_wenhao;
    @BindView(R.id.iv_normal_letter)
    ImageView normalLetterIv;
    @BindView(R.id.iv_quick_letter)
    ImageView quickLetterIv;
    @BindView(R.id.et_invite_code)
    EditText inviteCodeEt;
    @BindView(R.id.tv_money_num)
    TextView moneyNumTv;
    @BindView(R.id.tv_yueprice)
    TextView tv_yueprice;
    @BindView(R.id.iv_choose_weixin)
    ImageView chooseWeixinIv;
    @BindView(R.id.iv_choose_zhifubao)
    ImageView chooseZhifubaoIv;
    @BindView(R.id.iv_choose_union)
    ImageView chooseUnionIv;
    @BindView(R.id.ll_weixin)
    LinearLayout weixinLL;
    @BindView(R.id.ll_zhifubao)
    LinearLayout zhifubaoLL;
    @BindView(R.id.ll_union)
    LinearLayout unionLL;
    /**
     * These defaults match what the iv_quick_letter click sets (quick review, fee "50") and the
     * third payment row. So pressing save without touching any option pays 50 by the third path.
     */
    private int chooseWay = 2;//1.普通信审 2.极速信审
    private int payWay = 3;//1.微信 2.支付宝 3.银联
    /**
     * The fee in yuan, kept as a string. inityue parses it with Integer.parseInt, so it must stay
     * a plain integer string.
     */
    private String paymoney="50";
    /**
     * Deserialised in initVariables. initData takes the displayed price and the month from it.
     */
    private JieKuanBean bean;
    /**
     * Copied from the bean in initData and sent as applymouth in all three payment requests.
     */
    private String mouth;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_the_letter;
    }

    @Override
    public void initVariables() {
        // The JSON must already be cached under this key before the screen starts, because
        // initData reads price and month from the resulting bean right after the views are bound.
        String string = Remember.getString("Immediateborrowing", "");
        bean = new GsonBuilder().serializeNulls().create().fromJson(string, JieKuanBean.class);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("信审");

        // The question-mark icon opens an informational dialog about the service fee. Both of its
        // callbacks are empty, so closing it changes nothing on the screen.
        iv_wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiaLogUtils.showDialog2(TheLetterActivity.this, "温馨提示", "确定", "资料服务费用于平台日常管理和运营（包含但不限于手机运营商认证、银行卡认证、征信评估、推送信息费、第三方平台数据收集所支付的费用）及撮合出借方和借款方的需求。资料服务费缴纳后将无法退回，请务必自行评估后再决定是否申请。", new DiaLogUtils.OnOKClickLisenter() {
                    @Override
                    public void dismiss() {

                    }
                    @Override
                    public void OnClick() {

                    }
                });
            }
        });


        // initData relies on the bean set in initVariables. initYue only sends a request, and
        // tv_yueprice is filled later, when that response arrives.
        initData();

        initYue();
    }



    private void initData() {
        // This displayed text is read back with getText() and sent as applymoney in every payment
        // request, so what the view shows is what the server receives.
        moneyNumTv.setText(bean.getPrice());
        mouth = bean.getMouth();
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back,R.id.iv_normal_letter,R.id.iv_quick_letter,R.id.ll_weixin,R.id.ll_zhifubao,R.id.ll_union,R.id.baocun_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The two review options are kept exclusive by setting both images on each click, and
            // the fee and chooseWay always change together. Normal review costs "30" and quick
            // review "50".
            case R.id.iv_normal_letter:
                normalLetterIv.setImageResource(R.mipmap.choice_y3x);
                quickLetterIv.setImageResource(R.mipmap.choice_n3x);
                paymoney="30";
                chooseWay = 1;
                break;
            case R.id.iv_quick_letter:
                normalLetterIv.setImageResource(R.mipmap.choice_n3x);
                quickLetterIv.setImageResource(R.mipmap.choice_y3x);
                paymoney="50";
                chooseWay = 2;
                break;
            // Each payment-row case sets all three images, so exactly one row shows as selected,
            // and payWay records which one.
            case R.id.ll_weixin:
                chooseWeixinIv.setImageResource(R.mipmap.choice_y3x);
                chooseZhifubaoIv.setImageResource(R.mipmap.choice_n3x);
                chooseUnionIv.setImageResource(R.mipmap.choice_n3x);
                payWay = 1;
                break;
            case R.id.ll_zhifubao:
                chooseWeixinIv.setImageResource(R.mipmap.choice_n3x);
                chooseZhifubaoIv.setImageResource(R.mipmap.choice_y3x);
                chooseUnionIv.setImageResource(R.mipmap.choice_n3x);
                payWay = 2;
                break;
            case R.id.ll_union:
                chooseWeixinIv.setImageResource(R.mipmap.choice_n3x);
                chooseZhifubaoIv.setImageResource(R.mipmap.choice_n3x);
                chooseUnionIv.setImageResource(R.mipmap.choice_y3x);
                payWay = 3;
                break;

            case R.id.baocun_btn:

                if (payWay == 1||payWay == 2||payWay == 3){
                    // withdraw receives the current selection. It maps chooseWay to a title and
                    // payWay to one of the three payment paths.
                    withdraw(chooseWay,payWay);
                }else {
                    showToast("请选择支付方式");
                }


                break;
        }
    }

    private void withdraw(int chooseWay,int payWay) {
        String title = "";
            if (chooseWay==1){
                title = "普通信审";
            }else if (chooseWay==2){
                title = "极速信审";
            }
            if (payWay==1){//微信选项，走余额支付
                // Balance payment is two requests in sequence: inityue first fetches the balance,
                // and only calls YUePay when the balance covers the fee.
                inityue(title,paymoney);
            }else if (payWay==2){//支付宝支付
                zhifubaopay(title,paymoney);
            }else if (payWay==3){//连连支付
                lianlianpay(title,paymoney);
            }


    }

    //支付宝支付
    private void zhifubaopay(String title, String money) {
        // Pay code "1" marks this path. On a "0" flag, the response carries a page address that
        // PayWebActivity opens from the "path" extra. This method does not handle how that payment
        // finishes.
        PayReposition p = RetrofitManger.initRetrofit().create(PayReposition.class);
        ZhifubaoPayParams params = new ZhifubaoPayParams();
        params.set_t(getToken());
        params.setApplymoney(moneyNumTv.getText().toString());
        params.setApplymouth(mouth);
        params.setPay("1");
        params.setTitle(title);
        params.setMoney(money);
        params.setIcode(inviteCodeEt.getText().toString());
        p.zfbpay(params)
                .enqueue(new Callback<ZhifubaoPayResult>() {
                    @Override
                    public void onResponse(Call<ZhifubaoPayResult> call, Response<ZhifubaoPayResult> response) {
                        ZhifubaoPayResult body = response.body();
                        // A missing body is passed to onFailure as an HttpException. Retrofit's
                        // body() is null for non-2xx responses, so transport errors and HTTP
                        // errors show the same toast.
                        if (body == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Only flag "0" counts as success. Any other flag shows the server's own
                        // message and starts no payment.
                        if (body.getFlag().equals("0")) {
                            String alipay = body.getData().getPay().getAlipay();
                            Intent intent = new Intent(TheLetterActivity.this, PayWebActivity.class);
                            intent.putExtra("path", alipay);
                            startActivity(intent);
                        }else {
                            showToast(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<ZhifubaoPayResult> call, Throwable t) {
                        showToast("System Error!");
                    }
                });
    }

    //连连支付
    private void lianlianpay(String title, String money) {
        PayReposition p = RetrofitManger.initRetrofit().create(PayReposition.class);
        // This reuses the Alipay parameter class with pay code "2". Every other field is filled
        // exactly as in zhifubaopay.
        ZhifubaoPayParams params = new ZhifubaoPayParams();
        params.set_t(getToken());
        params.setApplymoney(moneyNumTv.getText().toString());
        params.setApplymouth(mouth);
        params.setPay("2");
        params.setTitle(title);
        params.setMoney(money);
        params.setIcode(inviteCodeEt.getText().toString());
        p.lianlianpay(params)
                .enqueue(new Callback<LinaLianPayResult>() {
                    @Override
                    public void onResponse(Call<LinaLianPayResult> call, Response<LinaLianPayResult> response) {
                        LinaLianPayResult body = response.body();
                        if (body == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (body.getFlag().equals("0")) {
                            // The whole response is serialised back to JSON and sent to
                            // LianPayHandler as a PAYMENT_CERTIFIED message. Because this activity
                            // is passed as both the context and the listener, the result returns
                            // through success() or fail().
                            String payJson = new GsonBuilder().serializeNulls().create().toJson(body);
                            Message message = new Message();
                            message.what = LianPayHandler.PAYMENT_CERTIFIED;
                            message.obj = payJson;
                            LianPayHandler.newInstance(TheLetterActivity.this, TheLetterActivity.this).sendMessage(message);
                        }else {
                            showToast(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<LinaLianPayResult> call, Throwable t) {
                        showToast("System Error!");
                    }
                });
    }

    //连连支付的回调方法
    @Override
    public void success() {
        // Posting alipayMsg notifies any EventBus subscribers. Finishing afterwards removes the
        // payment screen, so Back from PaySuccessActivity does not return here.
        EventBus.getDefault().post(new alipayMsg());
        showToast("支付成功！");
        startActivity(new Intent(TheLetterActivity.this,PaySuccessActivity.class));
        finish();
    }

    @Override
    public void fail(String msg) {
        showToast(msg);
    }



    //余额支付
    private void YUePay(String title, String money) {
        // Pay code "3" with YuePayParams, and reached only from inityue after the balance check.
        // On success it opens PaySuccessActivity and posts alipayMsg, but unlike success() it does
        // not finish this screen.
        YuePayParams params = new YuePayParams();

        params.set_t(getToken());
        params.setApplymoney(moneyNumTv.getText().toString());
        params.setApplymouth(mouth);
        params.setPay("3");
        params.setTitle(title);
        params.setMoney(money);
        params.setIcode(inviteCodeEt.getText().toString());

        PayReposition p = RetrofitManger.initRetrofit().create(PayReposition.class);
        p.yuePay(params)
                .enqueue(new Callback<YuePayResult>() {
                    @Override
                    public void onResponse(Call<YuePayResult> call, Response<YuePayResult> response) {
                        YuePayResult body = response.body();
                        if (body == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (body.getFlag().equals("0")) {
                            showToast("支付成功");
                            startActivity(new Intent(TheLetterActivity.this, PaySuccessActivity.class));
                            EventBus.getDefault().post(new alipayMsg());

                        } else {
                            showToast(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<YuePayResult> call, Throwable t) {

                    }
                });
    }

    //判断余额是否够用
    private void inityue(String title, String money) {
        // This is the same user-info request as initYue, but its balance is used for the
        // comparison below rather than for display.
        GetInfoParams params = new GetInfoParams();
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        params.set_t(getToken());

        m.getInfo(params).enqueue(new Callback<GetInfoResult>() {
            @Override
            public void onResponse(Call<GetInfoResult> call, Response<GetInfoResult> response) {
                GetInfoResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    String balance = body.getData().getBalance();
                    // The balance arrives as an integer string in hundredths of a yuan, and
                    // integer division drops the remainder. For example, "4999" becomes 49, which
                    // is below a fee of 50, so the toast reports 49 and nothing is charged. "5000"
                    // becomes 50, which is not below 50, so YUePay runs.
                    int balanceYuan = Integer.parseInt(balance) / 100;
                    // This compares against the paymoney field, not the money argument; withdraw
                    // passes paymoney in, so both hold the same value.
                    int fee = Integer.parseInt(paymoney);
                    if (balanceYuan < fee) {
                        showToast("余额不足！您当前余额为"+balanceYuan+"元");
                    } else {
                        YUePay(title,money);
                    }

                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<GetInfoResult> call, Throwable t) {

            }
        });
    }

    /**
     * Display only: it fills the balance line and never triggers a payment.
     */
    private void initYue(){
        GetInfoParams params = new GetInfoParams();
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        params.set_t(getToken());

        m.getInfo(params).enqueue(new Callback<GetInfoResult>() {
            @Override
            public void onResponse(Call<GetInfoResult> call, Response<GetInfoResult> response) {
                GetInfoResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    // Double division keeps the fraction here, so "12345" is shown as 123.45,
                    // while inityue's integer check would treat the same balance as 123.
                    double yue=Double.parseDouble(body.getData().getBalance());
                    tv_yueprice.setText("余额："+yue/100+"元");
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<GetInfoResult> call, Throwable t) {

            }
        });
    }

}
