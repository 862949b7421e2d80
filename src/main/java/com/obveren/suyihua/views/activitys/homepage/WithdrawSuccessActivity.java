/*
 * Shows the outcome of a withdrawal, based on a borrow status fetched when the screen opens.
 * initViews binds the views and calls initlist. initlist asks getmaxPrice for the borrow record
 * and stores its status, then sets the image, headline and info lines to match. For one status it
 * also builds a masked card line from bank details cached in Remember, together with the price
 * passed in the launch intent. The save button reads the same stored status to choose which
 * EventBus message to post and whether to also close MainActivity.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.MainHuanKuanMsg;
import com.obveren.suyihua.domain.event.RePayKBMsg;
import com.obveren.suyihua.domain.params.ActivityIndexParams;
import com.obveren.suyihua.domain.result.MaxPriceResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.views.activitys.MainActivity;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WithdrawSuccessActivity extends CustomBaseActivity {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.baocun_btn)
    TextView baocun_btn;
    @BindView(R.id.tv_withdraw)
    TextView withdrawTv;
    @BindView(R.id.tv_info)
    TextView infoTv;
    @BindView(R.id.tv_info2)
    TextView infoTv2;
    @BindView(R.id.tv_content3)
    TextView tv_content3;
    /**
     * Read from the launch intent's "price" extra. It is used only in the status "8" success
     * sentence.
     */
    private String price;

    /**
     * Stays null until a successful response sets it. onClick compares with "7".equals(status), so
     * a click before then, or after a failed request, takes the default branch.
     */
    private String status;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_withdraw_success;
    }

    @Override
    public void initVariables() {
        price = getIntent().getStringExtra("price");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        initlist();
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back,R.id.baocun_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.baocun_btn:
                // Statuses "7" and the default branch do the same thing: post RePayKBMsg, then
                // close both this screen and MainActivity. Status "8" posts MainHuanKuanMsg and
                // closes only this screen.
                if ("7".equals(status)){
                    EventBus.getDefault().post(new RePayKBMsg());
                    finish();
                    finishOtherActivity(MainActivity.class);
                }else if ("8".equals(status)){
                    EventBus.getDefault().post(new MainHuanKuanMsg());
                    finish();
                }else {
                    EventBus.getDefault().post(new RePayKBMsg());
                    finish();
                    finishOtherActivity(MainActivity.class);
                }

                break;
        }
    }

    private void initlist() {
        ActivityIndexParams params = new ActivityIndexParams();
        params.set_t(getToken());
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        h.getmaxPrice(params)
                .enqueue(new Callback<MaxPriceResult>() {
                    @Override
                    public void onResponse(Call<MaxPriceResult> call, Response<MaxPriceResult> response) {
                        MaxPriceResult body = response.body();
                        // A null body goes through onFailure, so the user sees "System Error!" and
                        // status stays null.
                        if (body == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (body.getFlag().equals("0")) {

                            // The success image is set first, before the status is checked. The
                            // failure branch below replaces it.
                            iv.setImageResource(R.mipmap.success3x);
                            status = body.getData().getBorrow().getStatus();
                            // Status "7" shows the in-progress headline and hides all three info
                            // views. "8" shows them and fills the bank line. Any other value shows
                            // the failure image and headline.
                            if (status.equals("7")) {
                                withdrawTv.setText("提现到账中");
                                tv_content3.setVisibility(View.GONE);
                                infoTv.setVisibility(View.GONE);
                                infoTv2.setVisibility(View.GONE);
                            } else if (status.equals("8")) {
                                tv_content3.setVisibility(View.VISIBLE);
                                infoTv.setVisibility(View.VISIBLE);
                                infoTv2.setVisibility(View.VISIBLE);
                                iv.setImageResource(R.mipmap.success3x);
                                withdrawTv.setText("提现成功");

                                // Bank card details come from the JSON cached under this key. The
                                // masked card line is filled only when it and bank info are present.
                                String bankcardinformationbean = Remember.getString("UIRIKDANVBSH", "");
                                // If nothing is cached under the key, the empty default makes Gson
                                // return null. The method then returns early: the headline and
                                // visibility set above remain, and the info lines are not filled.
                                approveInfoResult result = new GsonBuilder()
                                        .serializeNulls()
                                        .create()
                                        .fromJson(bankcardinformationbean, approveInfoResult.class);
                                if (result == null) {
                                    return;
                                }
                                approveInfoResult.DataBean data = result.getData();
                                approveInfoResult.DataBean.BankBean.InfoBean infobean = data.getBank().getInfo();
                                if (infobean != null) {
                                    String bankno = infobean.getBankno();
                                    // Only the first four and last four digits are kept around a
                                    // fixed mask. For example, "1234567890123456" is shown as
                                    // "1234*****3456".
                                    String substring = bankno.substring(0, 4);
                                    String substring2 = bankno.substring(bankno.length() - 4, bankno.length());
                                    infoTv.setText("您的" + price + "元借款已经成功打入银行");
                                    infoTv2.setText("卡（" + substring + "*****" + substring2 + "）。按时还款有");
                                }

                            } else {
                                tv_content3.setVisibility(View.GONE);
                                infoTv.setVisibility(View.GONE);
                                infoTv2.setVisibility(View.GONE);
                                iv.setImageResource(R.mipmap.tixianfailure3x);
                                withdrawTv.setText("提现失败");

                            }
                        } else {
                            // A non-"0" flag shows the server's message and leaves status unset,
                            // so the save button falls to its default branch.
                            showToast(body.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Call<MaxPriceResult> call, Throwable t) {
                        showToast("System Error!");
                    }
                });
    }
}
