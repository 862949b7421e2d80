/*
 * Collects a cardholder name, ID number and card number, pre-filled from cached approval data, and
 * binds the card through two server calls around a payment signing step. Saving checks the three
 * fields and posts them with the session token. The returned signing fields become a PayOrder
 * JSON, which is handed to MobileSecurePayer with the handler as callback on what 1. When the
 * handler sees ret_code "0000", it forwards the raw result string to the callback service. When
 * that service returns flag "0", the screen posts RenZhengMsg on EventBus and closes.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RenZhengMsg;
import com.obveren.suyihua.domain.params.BindCardParams;
import com.obveren.suyihua.domain.params.CallBackServiceParams;
import com.obveren.suyihua.domain.result.BindCardResult;
import com.obveren.suyihua.domain.result.CallBackServiceResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.pay.llpay.BaseHelper;
import com.obveren.suyihua.pay.llpay.MobileSecurePayer;
import com.obveren.suyihua.pay.llpay.PayOrder;
import com.obveren.suyihua.reposition.PayReposition;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 银行卡
 */

public class BankCardActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Carries the cardholder name: saveCardInfo sends its text as username, and its empty check
     * shows the name message.
     */
    @BindView(R.id.et_password)
    TextView etPassword;
    /**
     * Carries the ID number, sent as idno.
     */
    @BindView(R.id.et_idnumber)
    TextView etIdnumber;
    /**
     * Carries the bank card number, sent as bankno.
     */
    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Binding must come before initStData, which writes into these views; before binding they
        // are still null.
        ButterKnife.bind(this);
        toolbarTitle.setText("银行卡");
        initStData();
    }

    @Override
    public void loadData() {

    }

    /**
     * Both ids go through this one method; any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.baocun_btn,R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baocun_btn:
                saveCardInfo();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Copies the server's signing fields into a PayOrder unchanged. Every parameter is a String,
     * so swapping arguments at the call site would still compile while signing with wrong data.
     */
    private PayOrder constructSignCard(String urerid, String idno, String acctname, String cardno, String oid_partner, String Sign_type, String signs) {

        PayOrder order = new PayOrder();
        order.setSign_type(Sign_type);
        order.setUser_id(urerid);
        order.setId_no(idno);
        order.setAcct_name(acctname);
        order.setCard_no(cardno);
        order.setOid_partner(oid_partner);
        order.setSign(signs);

        return order;
    }

    /**
     * The checks run in the order name, ID, card, so only the first empty field is reported.
     * Whitespace-only text passes, because equals("") matches only an exactly empty string.
     */
    private void saveCardInfo() {
        if (etPassword.getText().toString().equals("")) {
            showToast("姓名不能为空");
            return;
        }
        if (etIdnumber.getText().toString().equals("")) {
            showToast("身份证号码不能为空");
            return;
        }
        if (etPhone.getText().toString().equals("")) {
            showToast("银行卡信息不能为空");
            return;
        }

        PayReposition p = RetrofitManger.initRetrofit().create(PayReposition.class);
        BindCardParams params = new BindCardParams();
        params.set_t(getToken());
        params.setBankno(etPhone.getText().toString());
        params.setIdno(etIdnumber.getText().toString());
        params.setUsername(etPassword.getText().toString());
        p.bindcard(params).enqueue(new Callback<BindCardResult>() {
            @Override
            public void onResponse(Call<BindCardResult> call, Response<BindCardResult> response) {
                BindCardResult body = response.body();
                // A missing body, such as from an error status, is sent to onFailure, so the user
                // sees the same generic error as a network failure.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Flag "0" means the server accepted the card and returned signing data; any other
                // flag shows the server's message and stops.
                if (body.getFlag().equals("0")) {
                    BindCardResult.DataBean.ListBean list = body.getData().getList();
                    PayOrder order = constructSignCard(list.getUser_id(), list.getId_no(),
                            list.getAcct_name(), list.getCard_no(), list.getOid_partner(),
                            list.getSign_type(), list.getSign());
                    // 获取要签约的 Json 字段
                    String content4Pay = BaseHelper.toJSONString(order);
                    MobileSecurePayer msp = new MobileSecurePayer();
                    // The request code 1 must match the msg.what check in the handler; the signing
                    // result arrives later through that handler, not as a return value.
                    msp.payRepaySign(content4Pay, handler, 1, BankCardActivity.this, false);
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BindCardResult> call, Throwable t) {
                showToast("System Error！");
            }
        });
    }

    /**
     * 回调接口
     */
    private void bindcard(String data, final String msg, final String type) {
        // Sends the signing result string to the server as data. On flag "0" it shows msg, and any
        // type other than "no" also broadcasts and closes the screen.
        PayReposition p = RetrofitManger.initRetrofit().create(PayReposition.class);
        CallBackServiceParams params = new CallBackServiceParams();
        params.setData(data);
        params.set_t(getToken());
        p.callbackservice(params).enqueue(new Callback<CallBackServiceResult>() {
            @Override
            public void onResponse(Call<CallBackServiceResult> call, Response<CallBackServiceResult> response) {
                CallBackServiceResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    showToast(msg);
                    // The handler passes "success", so this branch is taken and the screen
                    // finishes after a successful callback.
                    if (!type.equals("no")){
                        EventBus.getDefault().post(new RenZhengMsg());
                        finish();
                    }
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<CallBackServiceResult> call, Throwable t) {
                showToast("System Error!");
            }
        });

    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity, which is the
     * main thread, so handleMessage can show toasts and start network calls.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strRet = (String) msg.obj;
            // Messages with any other what value are ignored.
            if (msg.what == 1) {
                JSONObject objContent = BaseHelper.string2JSON(strRet);
                String retCode = objContent.optString("ret_code");
                String retMsg = objContent.optString("ret_msg");
                // Only "0000" counts as signed. Any other code shows ret_msg, which optString
                // returns as "" when the key is absent, so the toast may be blank.
                if ("0000".equals(retCode)) {
                    bindcard(strRet, "绑卡成功", "success");
                }else {
                    showToast("" + retMsg);
                }
            }
        }
    };

    private void initStData() {
        // Pre-fill the form from the cached approval data. The card field is set only when bank
        // info is present, otherwise it stays empty. With nothing cached (the hub never opened)
        // the form stays empty and the user fills it in.
        String string = Remember.getString("UIRIKDANVBSH", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        approveInfoResult json = gson.fromJson(string, approveInfoResult.class);
        if (json == null) {
            return;
        }
        approveInfoResult.DataBean data = json.getData();
        // Only info is null-checked below, so the name and ID fields are filled whenever any data
        // is cached, even without bank info.
        approveInfoResult.DataBean.BankBean.InfoBean info = data.getBank().getInfo();
        etPassword.setText(data.getUser().getRealname());
        etIdnumber.setText(data.getUser().getIdcard());
        if (info!=null){
            etPhone.setText(info.getBankno());
        }

    }
}
