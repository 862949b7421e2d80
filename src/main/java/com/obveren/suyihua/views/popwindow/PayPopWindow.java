/*
 * Shows a repayment popup that displays the amount and three payment rows. It dims the host
 * activity's window while open and restores it on dismiss. Only the ll_yinhangka row starts a
 * payment: it sends a repayment request through a Retrofit PayReposition. On a "0" flag it passes
 * the result, as JSON, to LianPayHandler, with this popup as its LianPayListener. The success and
 * fail callbacks then toast and post RePayMsg on the default EventBus; network errors and empty
 * bodies also end in fail.
 */
package com.obveren.suyihua.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RePayMsg;
import com.obveren.suyihua.domain.params.HuanKuanParams;
import com.obveren.suyihua.domain.result.LinaLianPayResult;
import com.obveren.suyihua.pay.llpay.LianPayHandler;
import com.obveren.suyihua.pay.llpay.LianPayListener;
import com.obveren.suyihua.reposition.PayReposition;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PayPopWindow extends PopupWindow implements View.OnClickListener, LianPayListener {
    private Context context;
    private Activity activity;
    private final TextView tv_price;
    private ImageView close;
    private final LinearLayout weixin;
    private final LinearLayout zhifubao;
    private final LinearLayout yinhangka;
    private final View view;
    private String price;
    private String id;
    private String token;

    /**
     * price must be a numeric string in fen, because it is parsed here and again on payment; a
     * non-numeric value throws NumberFormatException from the constructor. id and token are kept
     * only to build the repayment request.
     */
    public PayPopWindow(Context context, final Activity activity, String price, String id, String token) {
        super(context);
        this.context = context;
        this.price = price;
        this.activity = activity;
        this.id = id;
        this.token = token;

        view = LayoutInflater.from(context).inflate(R.layout.huankuan_pop, null);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        weixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        zhifubao = (LinearLayout) view.findViewById(R.id.ll_zhifubao);
        yinhangka = (LinearLayout) view.findViewById(R.id.ll_yinhangka);
        close = (ImageView) view.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        yinhangka.setOnClickListener(this);

        // Converts fen to yuan with double division and default Double formatting: "12345" shows
        // "123.45元", while "10000" shows "100.0元".
        tv_price.setText(Double.parseDouble(price) / 100 + "元");

        //设置contentView
        setContentView(view);
        //设置宽度和高度
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //让popup可以获取焦点
        setFocusable(true);
        //设置背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        //设置背景变暗
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole activity window to 0.3 alpha while the popup is up. The dismiss listener
        // below sets it back to 1, so every path that closes the popup has to go through
        // dismiss().
        params.alpha = 0.3f;
        activity.getWindow().setAttributes(params);
        //设置动画
        setAnimationStyle(R.style.livePopStyle);
        //pop消失回复透明度
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the ll_yinhangka row makes a request; the other two rows just toast their label.
        switch (v.getId()) {
            case R.id.ll_weixin:
                showToath("微信支付");
                break;
            case R.id.ll_zhifubao:
                showToath("支付宝支付");
                break;
            case R.id.ll_yinhangka:
                lianlianbaohuankuan();
                break;
        }
    }

    private void showToath(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void success() {
        // Called back by LianPayHandler when the payment ends. RePayMsg is posted on both success
        // and fail, so subscribers refresh the repayment state either way.
        showToath("还款成功!");
        EventBus.getDefault().post(new RePayMsg());
    }

    @Override
    public void fail(String msg) {
        showToath(msg);
        EventBus.getDefault().post(new RePayMsg());
    }

    /**
     * 请求还款订单，成功后交给连连支付处理
     */
    private void lianlianbaohuankuan() {
        // The request carries the stored token, the loan id and the amount; for example, price
        // "12345" sends money "123.45".
        HuanKuanParams params = new HuanKuanParams();
        params.set_t(token);
        params.setId(id);
        // The server takes yuan, the same value the popup shows (price is in fen).
        params.setMoney(Double.parseDouble(price) / 100 + "");
        PayReposition p = RetrofitManger.initRetrofit().create(PayReposition.class);
        // enqueue runs the call off the main thread, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, so the toasts and the handler message are issued from
        // there.
        p.HuanKuan(params).enqueue(new Callback<LinaLianPayResult>() {
            @Override
            public void onResponse(Call<LinaLianPayResult> call, Response<LinaLianPayResult> response) {
                LinaLianPayResult result = response.body();
                // A null body, as for a non-2xx reply, is routed into onFailure like a transport
                // error, so the user sees the generic message and RePayMsg is still posted.
                if (result == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Flag "0" hands off to LianPayHandler. Any other flag only shows the server's
                // message and posts no RePayMsg.
                if (result.getFlag().equals("0")) {
                    // serializeNulls keeps null fields in the JSON, so LianPayHandler receives
                    // every key of the result, even empty ones.
                    Gson gson = new GsonBuilder()
                            .serializeNulls()//序列化空字段值
                            .create();
                    String jsonString = gson.toJson(result);
                    Message message = new Message();
                    message.what = LianPayHandler.PAYMENT_BYSTAGES;
                    message.obj = jsonString;
                    // The handler is given the activity and this popup, so its later success() or
                    // fail() calls land in the methods above.
                    LianPayHandler.newInstance(activity, PayPopWindow.this).sendMessage(message);
                } else {
                    showToath(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<LinaLianPayResult> call, Throwable t) {
                // Every failure, including the null-body case above, goes through fail() with a
                // fixed message and posts RePayMsg.
                fail("系统错误");
            }
        });
    }
}
