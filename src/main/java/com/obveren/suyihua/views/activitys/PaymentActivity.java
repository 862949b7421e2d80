/*
 * Payment screen that lets the user pay by Alipay or WeChat. A tap on either pay row reaches
 * onClick, which checks WeChat availability for the WeChat row and then passes a channel number to
 * processPayParams. processPayParams calls alipay or weixinPay, which fill a params object with
 * the pay code for that channel. initViews creates the WeChat API and the Alipay handler and
 * registers the activity on EventBus, so RefreshWXPaySuccess events reach onEvent until onDestroy
 * unregisters it.
 */
package com.obveren.suyihua.views.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RefreshWXPaySuccess;
import com.obveren.suyihua.domain.params.PayWXParams;
import com.obveren.suyihua.domain.params.PayZFBParams;
import com.obveren.suyihua.pay.alipay.AlipayHandler;
import com.obveren.suyihua.pay.alipay.OnPayCompleteListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class PaymentActivity extends CustomBaseActivity {

    private AlipayHandler handler;
    private IWXAPI api;

    @BindView(R.id.tv_CZRQ)
    TextView tvCZRQ;
    @BindView(R.id.tv_CZHM)
    TextView tvCZHM;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews() {
        // Binding must run before tvCZRQ, tvCZHM or the OnClick handler are used; the EventBus
        // registration here is undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setToolbarTitle("支付中心");
        LinearLayout iv= (LinearLayout) findViewById(R.id.back);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        api= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The handler must exist before initEvent runs, since initEvent sets its completion
        // listener directly on it.
        handler = AlipayHandler.getAlipayHandler(this);
        initEvent();
    }


    @Override
    public void loadData() {

    }
    /**
     * Builds its own IWXAPI, registers the app id on it and returns true only when WeChat is both
     * installed and supports the API.
     */
    private boolean isWXAppInstalledAndSupported() {
        // 判断手机是否安装微信客户端
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * 支付宝支付监听事件
     */
    private void initEvent() {
        handler.setOnPayCompleteListener(new OnPayCompleteListener() {
            @Override
            public void payComplete() {
            }

            @Override
            public void payError() {
            }
        });
    }


    private void canclePayZFB(String id) {
    }

    @Subscribe
    public void onEvent(RefreshWXPaySuccess refreshWXPaySuccess) {
        // Branches on the result code carried by the event: 0, -2, and every other value.
        if (refreshWXPaySuccess.getCode() == 0) {
        } else if (refreshWXPaySuccess.getCode() == -2) {
        } else {
        }
    }


    @OnClick({R.id.ll_wexinpay, R.id.ll_zhifubaopay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wexinpay:
                // Only the WeChat row is gated: without a usable WeChat client a toast is shown
                // and no params are built.
                if (!isWXAppInstalledAndSupported()) {
                    showToast("此设备没有安装微信！");
                    return;
                }
                processPayParams("", 2);

                break;
            case R.id.ll_zhifubaopay:
                processPayParams("", 1);
                break;
        }
    }

    /**
     * 按支付方式分发：1 支付宝，2 微信
     */
    private void processPayParams(final String type, final int channel) {
        // Any channel other than 1 or 2 falls through both tests and does nothing.
        if (channel == 1) {
            alipay(type);
        } else if (channel == 2) {
            weixinPay(type);
        }
    }

    /**
     * 微信支付
     */
    private void weixinPay(String type) {
        PayWXParams payWXParams=new PayWXParams();
        // The pay field is set to "2", the same number processPayParams uses for the WeChat
        // channel.
        payWXParams.setPay("2");
        payWXParams.setPrice("");
        payWXParams.setMoney("");
        payWXParams.set_t("");
        payWXParams.setType("");
    }
    /**
     * 支付宝支付
     */
    private void alipay(String type) {
        // The loading dialog is shown before the Alipay params are built; the pay field "1"
        // matches the channel number used by processPayParams.
        DialogManager.showLoading(this);
        PayZFBParams payZFBParams=new PayZFBParams();
        payZFBParams.setPay("1");
        payZFBParams.setPrice("");
        payZFBParams.setMoney("");
        payZFBParams.set_t("");
        payZFBParams.setType("");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
