/*
 * Lets the user withdraw account balance. On start it loads account info, keeps it in body, clears
 * the amount field and then loads verification info to show the bound bank card number. Tapping
 * the withdraw button fetches account info again and checks the typed amount against the balance,
 * a 100 minimum and multiples of 100. Only after the user agrees in a dialog does tixian() submit
 * the amount, and a successful submit broadcasts TixianMsg on EventBus and closes the screen. All
 * requests run as Retrofit callbacks that update views and show toasts.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.TixianMsg;
import com.obveren.suyihua.domain.params.GetInfoParams;
import com.obveren.suyihua.domain.params.YjTxParams;
import com.obveren.suyihua.domain.params.approveInfoParams;
import com.obveren.suyihua.domain.result.GetInfoResult;
import com.obveren.suyihua.domain.result.YjTxResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.reposition.MeReposition;
import com.obveren.suyihua.views.activitys.homepage.BankCardActivity;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WithdrawalsActivity extends CustomBaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_yinhangnumber)
    TextView tvYinhangnumber;
    @BindView(R.id.ed_tixian)
    EditText edTixian;
    @BindView(R.id.tv_kaihuhang)
    TextView tvKaihuhang;
    /**
     * Account info from the latest initData() response, or null if that response had no body;
     * initAllInfo() reads the bank card number from it.
     */
    private GetInfoResult body;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_withdrawals;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews() {
        // Binding must come before initData(), since its callbacks write to edTixian and
        // tvYinhangnumber.
        ButterKnife.bind(this);
        toolbarTitle.setText("余额提现");
        initData();

    }

    @Override
    public void loadData() {

    }

    /**
     * Handles the back arrow, the view that opens BankCardActivity, and the withdraw button. The
     * withdraw case does not reuse the stored body; it asks the server for current account info,
     * so validation uses the latest balance.
     */
    @OnClick({R.id.back, R.id.tv_updatayinhangka, R.id.btn_tixian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_updatayinhangka:
                startActivity(new Intent(this, BankCardActivity.class));
                break;
            case R.id.btn_tixian:

                GetInfoParams params = new GetInfoParams();
                MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
                params.set_t(getToken());
                m.getInfo(params).enqueue(new Callback<GetInfoResult>() {
                    @Override
                    public void onResponse(Call<GetInfoResult> call, Response<GetInfoResult> response) {

                        // This local variable shadows the field, so this response never replaces
                        // the info kept for initAllInfo().
                        GetInfoResult body = response.body();
                        if (body == null) {
                            // A missing body goes through onFailure, so it gets the same System
                            // Error toast as a network failure.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if(body.getFlag().equals("0")){
                            String balance = body.getData().getBalance();
                            String s = edTixian.getText().toString();
                            // Only plain digit strings pass, so empty text, decimals such as 150.5
                            // and negative values are rejected before parsing.
                            if(!s.matches("[0-9]+")){
                                showToast("请输入提现金额");
                                return;
                            }
                            double inputprice =Double.parseDouble(s);
                            // The server balance is divided by 100 before it is compared with the
                            // typed amount, so a balance of "25000" becomes 250.0.
                            double serviceprice = Double.parseDouble(balance)/100;
                            // With that 250.0 balance, typing 300 shows the insufficient-balance
                            // dialog and nothing is submitted; typing 200 moves on to the minimum
                            // and multiple checks.
                            if(inputprice>serviceprice){
                                DiaLogUtils.showDialog3(WithdrawalsActivity.this, "温馨提示",
                                        "确定", "余额不足", new DiaLogUtils.OnOKClickLisenter() {
                                            @Override
                                            public void OnClick() {

                                            }

                                            @Override
                                            public void dismiss() {

                                            }
                                        });
                            }else{
                                // Amounts below 100 stop here, so 50 only shows the minimum
                                // notice; any amount that passes reaches one of the two
                                // multiple-of-100 branches below.
                                if(Double.parseDouble(edTixian.getText().toString())<100){
                                    DiaLogUtils.showDialog3(WithdrawalsActivity.this, "温馨提示",
                                            "确定", "每次提现的最低额度为100元人民币", new DiaLogUtils.OnOKClickLisenter() {
                                                @Override
                                                public void OnClick() {

                                                }

                                                @Override
                                                public void dismiss() {

                                                }
                                            });
                                }else if(Double.parseDouble(edTixian.getText().toString())%100 == 0){
                                    // A whole multiple of 100, such as 200, gets the terms dialog.
                                    // Only its OnClick starts tixian(), so dismissing the dialog
                                    // submits nothing.
                                    DiaLogUtils.showDialog(WithdrawalsActivity.this, "温馨提示",
                                            "同意", "每次提现必须是100元整倍数，提现服务费（提现金额*30%，最低不得低于30元），到账金额=提现金额-提现手续费，点击同意提现表示同意本服务条款。", new DiaLogUtils.OnOKClickLisenter() {
                                                @Override
                                                public void OnClick() {
                                                    tixian();
                                                }

                                                @Override
                                                public void dismiss() {

                                                }
                                            });
                                }else if(Double.parseDouble(edTixian.getText().toString())%100 != 0){
                                    // The remaining case, such as 150 where 150 % 100 is 50, only
                                    // gets the multiple-of-100 notice.
                                    DiaLogUtils.showDialog3(WithdrawalsActivity.this, "温馨提示",
                                            "确定", "每次提现必须是100元整倍数", new DiaLogUtils.OnOKClickLisenter() {
                                                @Override
                                                public void OnClick() {

                                                }

                                                @Override
                                                public void dismiss() {

                                                }
                                            });
                                }
                            }
                        }else{
                            showToast(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetInfoResult> call, Throwable t) {
                        showToast("System Error!");
                    }
                });
                break;
        }
    }
    /**
     * Loads account info and stores it in the body field. initAllInfo() is called from the flag
     * "0" branch, so it runs only after body holds a successful response.
     */
    private void initData() {
        GetInfoParams params = new GetInfoParams();
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        params.set_t(getToken());
        m.getInfo(params).enqueue(new Callback<GetInfoResult>() {
            @Override
            public void onResponse(Call<GetInfoResult> call, Response<GetInfoResult> response) {
                // The field is assigned before the null check, so a response without a body leaves
                // it null.
                body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag().equals("0")){

                    // Clears any typed amount and restores the prompt hint each time the info
                    // loads.
                    edTixian.setText("");
                    edTixian.setHint("请输入提现金额");
                    initAllInfo();

                }else{
                    showToast(body.getMsg());
                }
            }

            // Failures here show nothing and leave the amount field and bank number as they were.
            @Override
            public void onFailure(Call<GetInfoResult> call, Throwable t) {
            }
        });
    }
    /**
     * Submits the withdrawal. It re-reads the field, so the amount sent is whatever the field
     * holds when the user agrees, sent as the typed text without the divide-by-100 step used for
     * the balance.
     */
    private void tixian() {
        // Only emptiness is checked here; the digit, balance and multiple checks run before the
        // terms dialog opens.
        if(edTixian.getText().toString().equals("")){
            showToast("请输入提现金额");
            return;
        }
        YjTxParams params = new YjTxParams();
        params.set_t(getToken());
        params.setMoney(edTixian.getText().toString()+"");

        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        m.tixian(params).enqueue(new Callback<YjTxResult>() {
            @Override
            public void onResponse(Call<YjTxResult> call, Response<YjTxResult> response) {
                YjTxResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    showToast("提现成功");
                    // Posting TixianMsg lets EventBus subscribers react to the withdrawal before
                    // this screen finishes.
                    EventBus.getDefault().post(new TixianMsg());
                    WithdrawalsActivity.this.finish();
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<YjTxResult> call, Throwable t) {
                showToast("System Error!");

            }
        });
    }

    /**
     * Loads verification info. The card status comes from this reply, but the number shown comes
     * from the account info in body, which initData() set before calling this method.
     */
    private void initAllInfo() {

        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        approveInfoParams params = new approveInfoParams();
        params.set_t(getToken());
        h.approveInfo(params).enqueue(new Callback<approveInfoResult>() {
            @Override
            public void onResponse(Call<approveInfoResult> call, Response<approveInfoResult> response) {
                approveInfoResult bodys = response.body();
                if (bodys == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (bodys.getFlag().equals("0")) {
                    //认证银行卡
                    if(bodys.getData().getBank().getSt().equals("1")){
                        // Only a status of "1" fills in the number; any other status leaves the
                        // text view unchanged.
                        tvYinhangnumber.setText(body.getData().getBank().getInfo().getBankno());
                    }
                } else {
                    showToast(bodys.getMsg());
                }
            }

            @Override
            public void onFailure(Call<approveInfoResult> call, Throwable t) {
               showToast("System Error！");
            }
        });


    }
}
