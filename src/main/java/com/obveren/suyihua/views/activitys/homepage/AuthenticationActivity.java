/*
 * Shows a checklist of authentication steps. It fetches each step's status from the server, marks
 * finished steps with another icon and "已完善", and lets a step open only after the steps before it.
 * Entries either start a local screen or ask the server for a URL that WebActivity then shows. A
 * RenZhengMsg on EventBus runs the same status fetch again, and the data field it fills is what
 * onClick checks. A one-second Timer, started in initViews and cancelled in onDestroy, drives a
 * countdown overlay (pop) that submit starts at 9; at 0 a dialog leads to TheLetterActivity.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RenZhengMsg;
import com.obveren.suyihua.domain.params.RZurlParams;
import com.obveren.suyihua.domain.params.ZhiMaParams;
import com.obveren.suyihua.domain.params.approveInfoParams;
import com.obveren.suyihua.domain.result.RZurlResult;
import com.obveren.suyihua.domain.result.ZhiMaResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.views.activitys.WebActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Relies on CustomBaseActivity for setLayoutId, the init hooks, showToast and getToken.
 */
public class AuthenticationActivity extends CustomBaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.iv_person_info)
    ImageView ivPersonInfo;
    @BindView(R.id.iv_Contacts)
    ImageView ivContacts;
    @BindView(R.id.iv_Bank_Card)
    ImageView ivBankCard;
    @BindView(R.id.iv_work_info)
    ImageView ivWorkInfo;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_gongjijin)
    ImageView ivGongjijin;
    @BindView(R.id.iv_zhima)
    ImageView ivZhima;
    @BindView(R.id.iv_xuexinwang)
    ImageView ivXuexinwang;
    @BindView(R.id.iv_Shebao)
    ImageView ivShebao;
    @BindView(R.id.iv_dianshang)
    ImageView ivDianshang;
    @BindView(R.id.iv_other)
    ImageView ivOther;
    @BindView(R.id.tv_personinfo)
    TextView tv_personinfo;
    @BindView(R.id.tv_lianxiren)
    TextView tv_lianxiren;
    @BindView(R.id.tv_bank)
    TextView tv_bank;
    @BindView(R.id.tv_gongzuo)
    TextView tv_gongzuo;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_gongjijin)
    TextView tv_gongjijin;
    @BindView(R.id.tv_zhima)
    TextView tv_zhima;
    @BindView(R.id.tv_xuexin)
    TextView tv_xuexin;
    @BindView(R.id.tv_shebao)
    TextView tv_shebao;
    @BindView(R.id.tv_dianshang)
    TextView tv_dianshang;
    @BindView(R.id.tv_gengduo)
    TextView tv_gengduo;
    /**
     * Step statuses from the last approveInfo response, null until the first response arrives; a
     * getSt() value of "1" marks that step as done, and onClick reads it for every gated entry.
     */
    private approveInfoResult.DataBean data;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void loadData() {


    }

    @Override
    public void initVariables() {
        // Read once here; initViews calls equals on it, so every launch is expected to put this
        // extra.
        type = getIntent().getStringExtra("type");
    }


    @Override
    public void initViews() {
        // Binding has to come first: every @BindView field used below, including those declared at
        // the bottom of the class, stays null until this call.
        ButterKnife.bind(this);
        toolbarTitle.setText("认证");
        // Registered before the first fetch and unregistered in onDestroy; while registered, each
        // RenZhengMsg runs initAllInfo again.
        EventBus.getDefault().register(this);
        ivLoading.setImageResource(R.drawable.progress_drawable_white);
        // The drawable must be an animation-list for this cast to succeed; the animation is
        // started once and runs until the activity goes away.
        final AnimationDrawable wanbibei_animation = (AnimationDrawable) ivLoading.getDrawable();
        wanbibei_animation.start();
        // The timer ticks from now on, even though the overlay stays hidden until submit is
        // pressed; see inittimer for why these idle ticks never open the dialog.
        inittimer();
        initAllInfo();
        if (type.equals("me")){
            submin_tv.setVisibility(View.GONE);
            // The cast needs mScrollView's parent to be a LinearLayout. The margin is cleared and
            // the params are set again so that the layout picks up the change.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
            params.bottomMargin=0;
            mScrollView.setLayoutParams(params);
        }else{
            submin_tv.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.Submit_person_info,R.id.back, R.id.Submit_phone, R.id.Submit_Contacts, R.id.Submit_Bank_Card, R.id.Submit_zhima,
            R.id.Submit_work_info, R.id.Submit_gongjijin, R.id.Submit_xuexinwang, R.id.Submit_shebao, R.id.Submit_dianshang, R.id.Submit_other,R.id.submin_tv})
    public void onClick(View view) {
        // Steps unlock in a fixed order: personal info, emergency contact, phone, bank card. Every
        // item after the bank card needs all four st values to be "1". Each toast names the first
        // missing step, and return skips the rest. Apart from personal info, back and submit,
        // these branches read data, so until initAllInfo has brought it they show "数据正在加载中".
        if (data == null && view.getId() != R.id.Submit_person_info && view.getId() != R.id.back
                && view.getId() != R.id.submin_tv) {
            showToast("数据正在加载中");
            return;
        }
        switch (view.getId()) {
            case R.id.Submit_person_info:
                startActivity(new Intent(this, PersonInfoActivity.class));
                break;
            case R.id.Submit_Contacts:
                if (data.getUser().getSt().equals("1")) {
                    startActivity(new Intent(this, EmergencyContactActivity.class));
                } else {
                    showToast("请先填写个人信息");
                    return;
                }
                break;
            case R.id.Submit_phone:
                if (data.getUser().getSt().equals("1")) {
                    if (data.getContact().getSt().equals("1")) {
                        initUrl("1","手机认证");
                    } else {
                        showToast("请先填写紧急联系人");
                        return;
                    }
                } else {
                    showToast("请先填写个人信息");
                    return;
                }
                break;
            case R.id.Submit_Bank_Card:
                if (data.getUser().getSt().equals("1")) {
                    if (data.getContact().getSt().equals("1")) {
                        if (data.getPhone().getSt().equals("1")) {
                          startActivity(new Intent(this, BankCardActivity.class));
                        } else {
                            showToast("请先填写手机认证");
                            return;
                        }
                    } else {
                        showToast("请先填写紧急联系人");
                        return;
                    }
                } else {
                    showToast("请先填写个人信息");
                    return;
                }
                break;
            case R.id.Submit_zhima:
                if (data.getUser().getSt().equals("1")) {
                    if (data.getContact().getSt().equals("1")) {
                        if (data.getPhone().getSt().equals("1")) {
                            if (data.getBank().getSt().equals("1")) {
                                initZhiMa();
                            } else {
                                showToast("请先填写银行卡信息");
                                return;
                            }
                        } else {
                            showToast("请先填写手机认证");
                            return;
                        }
                    } else {
                        showToast("请先填写紧急联系人");
                        return;
                    }
                } else {
                    showToast("请先填写个人信息");
                    return;
                }

                break;
            case R.id.Submit_work_info:
                if (data.getUser().getSt().equals("1")) {
                    if (data.getContact().getSt().equals("1")) {
                        if (data.getPhone().getSt().equals("1")) {
                            if (data.getBank().getSt().equals("1")) {
                                // This loading dialog is not dismissed here; onStop dismisses it
                                // once WorkInfoActivity covers this screen.
                                DialogManager.showLoading(this);
                                startActivity(new Intent(this, WorkInfoActivity.class));
                            } else {
                                showToast("请先填写银行卡信息");
                                return;
                            }
                        } else {
                            showToast("请先填写手机认证");
                            return;
                        }
                    } else {
                        showToast("请先填写紧急联系人");
                        return;
                    }
                } else {
                    showToast("请先填写个人信息");
                    return;
                }

                break;
            case R.id.Submit_gongjijin:
                if (data.getUser().getSt().equals("1")) {
                    if (data.getContact().getSt().equals("1")) {
                        if (data.getPhone().getSt().equals("1")) {
                            if (data.getBank().getSt().equals("1")) {
                                initUrl("3","公积金");
                            } else {
                                showToast("请先填写银行卡信息");
                                return;
                            }
                        } else {
                            showToast("请先填写手机认证");
                            return;
                        }
                    } else {
                        showToast("请先填写紧急联系人");
                        return;
                    }
                } else {
                    showToast("请先填写个人信息");
                    return;
                }

                break;
            case R.id.Submit_xuexinwang:
                if (data.getUser().getSt().equals("1")) {
                    if (data.getContact().getSt().equals("1")) {
                        if (data.getPhone().getSt().equals("1")) {
                            if (data.getBank().getSt().equals("1")) {
                                initUrl("2","学信网");
                            } else {
                                showToast("请先填写银行卡信息");
                                return;
                            }
                        } else {
                            showToast("请先填写手机认证");
                            return;
                        }
                    } else {
                        showToast("请先填写紧急联系人");
                        return;
                    }
                } else {
                    showToast("请先填写个人信息");
                    return;
                }

                break;
            case R.id.Submit_shebao:
                if (data.getUser().getSt().equals("1")) {
                    if (data.getContact().getSt().equals("1")) {
                        if (data.getPhone().getSt().equals("1")) {
                            if (data.getBank().getSt().equals("1")) {
                                initUrl("4","社保");
                            } else {
                                showToast("请先填写银行卡信息");
                                return;
                            }
                        } else {
                            showToast("请先填写手机认证");
                            return;
                        }
                    } else {
                        showToast("请先填写紧急联系人");
                        return;
                    }
                } else {
                    showToast("请先填写个人信息");
                    return;
                }

                break;
            case R.id.Submit_dianshang:
                if (data.getUser().getSt().equals("1")) {
                    if (data.getContact().getSt().equals("1")) {
                        if (data.getPhone().getSt().equals("1")) {
                            if (data.getBank().getSt().equals("1")) {
                                initUrl("5","京东数据");
                            } else {
                                showToast("请先填写银行卡信息");
                                return;
                            }
                        } else {
                            showToast("请先填写手机认证");
                            return;
                        }
                    } else {
                        showToast("请先填写紧急联系人");
                        return;
                    }
                } else {
                    showToast("请先填写个人信息");
                    return;
                }

                break;
            case R.id.Submit_other:
                if (data.getUser().getSt().equals("1")) {
                    if (data.getContact().getSt().equals("1")) {
                        if (data.getPhone().getSt().equals("1")) {
                            if (data.getBank().getSt().equals("1")) {
                               startActivity(new Intent(this, MoreInformationActivity.class));
                            } else {
                                showToast("请先填写银行卡信息");
                                return;
                            }
                        } else {
                            showToast("请先填写手机认证");
                            return;
                        }
                    } else {
                        showToast("请先填写紧急联系人");
                        return;
                    }
                } else {
                    showToast("请先填写个人信息");
                    return;
                }

                break;
            case R.id.submin_tv:
                // While data is still loading, submit too shows "数据正在加载中" instead of
                // starting the countdown.
                if (data!=null){
                    if (data.getUser().getSt().equals("1")) {
                        if (data.getContact().getSt().equals("1")) {
                            if (data.getPhone().getSt().equals("1")) {
                                if (data.getBank().getSt().equals("1")) {
                                    // Starts a countdown that the timer thread shares. The label
                                    // shows 9 at once, and each tick lowers the count until it
                                    // reaches 0 and the dialog appears, about nine seconds later.
                                    count.set(9);
                                    idTvLoadingmsg.setText("机审中"+ count.get()+"S");
                                    pop.setVisibility(View.VISIBLE);
                                } else {
                                    showToast("请先填写银行卡信息");
                                    return;
                                }
                            } else {
                                showToast("请先填写手机认证");
                                return;
                            }
                        } else {
                            showToast("请先填写紧急联系人");
                            return;
                        }
                    } else {
                        showToast("请先填写个人信息");
                        return;
                    }
                }else{
                    showToast("数据正在加载中");
                }

                break;
            case R.id.back:
                // Works like onKeyDown: the toolbar back first closes the countdown overlay, and
                // only a second press leaves the screen. Hiding the overlay does not stop the
                // count, so the dialog still appears when it reaches 0.
                if (pop.getVisibility() == View.VISIBLE) {
                    pop.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * The task runs on the Timer's own thread, once straight away and then about every 1000 ms, so
     * each view change is posted with runOnUiThread. The decrement comes before the zero check, so
     * the starting value 0 turns into -1 on the first tick and opens no dialog.
     */
    private void inittimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count.decrementAndGet();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads count again on the UI thread, so the label shows the value at the
                        // moment this runnable runs.
                        idTvLoadingmsg.setText("机审中" + count.get() + "S");
                    }
                });
                // Between countdowns the value keeps falling below zero, so only a countdown set
                // by submit passes through 0. Example: after count.set(9), ticks give 8, 7 ... 1,
                // 0, and the ninth tick hides pop and shows the dialog.
                if (count.get()==0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pop.setVisibility(View.GONE);
                            DiaLogUtils.showDialog2(AuthenticationActivity.this, "温馨提示", "确定", "小主，您初审已通过！", new DiaLogUtils.OnOKClickLisenter() {
                                @Override
                                public void OnClick() {
                                    // Confirming opens TheLetterActivity on top of this screen;
                                    // the empty dismiss callback does nothing.
                                    startActivity(new Intent(AuthenticationActivity.this, TheLetterActivity.class));
                                }
                                @Override
                                public void dismiss() {
                                }
                            });
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks from being scheduled, and the field is then cleared.
        timer.cancel();
        timer = null;
        DialogManager.dimissDialog();
        // Pairs with the register call in initViews; without it the bus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RenZhengMsg msg) {
        // Fetches all statuses again so that the icons, labels and the checks in onClick see the
        // new data.
        initAllInfo();
    }

    /**
     * type selects which URL the server returns. Callers pass "1" for phone, "2" for 学信网, "3" for
     * 公积金, "4" for 社保 and "5" for 京东数据, and title becomes the WebActivity title.
     */
    private void initUrl(String type, final String title) {
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        RZurlParams params = new RZurlParams();
        params.set_t(getToken());
        params.setType(type);
        h.getRZUrl(params).enqueue(new Callback<RZurlResult>() {
            @Override
            public void onResponse(Call<RZurlResult> call, Response<RZurlResult> response) {
                RZurlResult body = response.body();
                // Retrofit gives a null body for a non-2xx response. That case goes to onFailure,
                // so both kinds of failure show the same toast.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A flag of "0" means success; any other flag shows the server's msg and opens
                // nothing.
                if (body.getFlag().equals("0")){
                    Intent intent = new Intent(AuthenticationActivity.this, WebActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("path",body.getData().getUrl());
                    startActivity(intent);
                }else{
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<RZurlResult> call, Throwable t) {
                showToast("System Error！");
            }
        });

    }

    /**
     * Same request and response handling as initUrl, but through zhimaUrl, with no type and the
     * fixed title 芝麻信用.
     */
    private void initZhiMa() {
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        ZhiMaParams params = new ZhiMaParams();
        params.set_t(getToken());
        h.zhimaUrl(params).enqueue(new Callback<ZhiMaResult>() {
            @Override
            public void onResponse(Call<ZhiMaResult> call, Response<ZhiMaResult> response) {
                ZhiMaResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")){
                    Intent intent = new Intent(AuthenticationActivity.this, WebActivity.class);
                    intent.putExtra("title","芝麻信用");
                    intent.putExtra("path",body.getData().getUrl());
                    startActivity(intent);
                }else{
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ZhiMaResult> call, Throwable t) {
                showToast("System Error！");
            }
        });

    }

    private void initAllInfo() {
        // Either outcome closes the loading dialog shown here: the code after a body arrives does,
        // and so does onFailure, which the null-body path also reaches.
        DialogManager.showLoading(this);
        HomePageReposition h= RetrofitManger.initRetrofit().create(HomePageReposition.class);
        approveInfoParams params = new approveInfoParams();
        params.set_t(getToken());
        h.approveInfo(params).enqueue(new Callback<approveInfoResult>() {
            @Override
            public void onResponse(Call<approveInfoResult> call, Response<approveInfoResult> response) {
                approveInfoResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // data is replaced before the flag is checked, so onClick uses this response's
                // data even when the flag isn't "0".
                data = body.getData();
                DialogManager.dimissDialog();
                // Icons and labels only ever move toward the done state. A step whose st isn't "1"
                // keeps whatever it showed before, so a refresh never resets one.
                if (body.getFlag().equals("0")){
                    if (body.getData().getUser().getSt().equals("1")) {
                        ivPersonInfo.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.personal_y3x));
                        tv_personinfo.setText("已完善");
                    }
                    if (body.getData().getContact().getSt().equals("1")) {
                        ivContacts.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.addpeople_y3x));
                        tv_lianxiren.setText("已完善");
                    }
                    if (body.getData().getPhone().getSt().equals("1")) {
                        ivPhone.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.authenticationphone_y3x));
                        tv_phone.setText("已完善");
                    }
                    if (body.getData().getBank().getSt().equals("1")) {
                        ivBankCard.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.card_y3x));
                        tv_bank.setText("已完善");
                    }
                    if (body.getData().getZm().getSt().equals("1")) {
                        ivZhima.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.zhimaxinyong_y3x));
                        tv_zhima.setText("已完善");
                    }
                    if (body.getData().getWork().getSt().equals("1")) {
                        ivWorkInfo.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.workinformation_y3x));
                        tv_gongzuo.setText("已完善");
                    }
                    if (body.getData().getGjj().getSt().equals("1")) {
                        ivGongjijin.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.accumulationfund_y3x));
                        tv_gongjijin.setText("已完善");
                    }
                    if (body.getData().getXuexin().getSt().equals("1")) {
                        ivXuexinwang.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.xuexinwang_y3x));
                        tv_xuexin.setText("已完善");
                    }
                    if (body.getData().getShe().getSt().equals("1")) {
                        ivShebao.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.socialsecurity_y3x));
                        tv_shebao.setText("已完善");
                    }
                    if (body.getData().getJd().getSt().equals("1")) {
                        ivDianshang.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.data_y3x));
                        tv_dianshang.setText("已完善");
                    }
                    if (body.getData().getMore().getSt().equals("1")) {
                        ivOther.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.more_y3x));
                        tv_gengduo.setText("已完善");
                    }
                    // serializeNulls writes null fields as explicit JSON nulls, so the stored
                    // string carries every field of the response, flag and msg included. It is
                    // written only when the flag is "0".
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    String s = gson.toJson(body);
                    Remember.putString("UIRIKDANVBSH",s);

                }else{
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<approveInfoResult> call, Throwable t) {
                // Also runs for the null-body case from onResponse, which is why it must close the
                // dialog that initAllInfo opened.
                DialogManager.dimissDialog();
                showToast("System Error！");
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog when the screen leaves view, including the one onClick opens
        // before starting WorkInfoActivity.
        DialogManager.dimissDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the overlay shown, back only hides it and returns false without calling super, so
        // this press doesn't close the activity. Keys other than back also return false and never
        // reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (pop.getVisibility() == View.VISIBLE){
                pop.setVisibility(View.GONE);
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }




    @BindView(R.id.id_tv_loadingmsg)
    TextView idTvLoadingmsg;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.pop)
    LinearLayout pop;
    @BindView(R.id.mScrollView)
    ScrollView mScrollView;
    @BindView(R.id.submin_tv)
    TextView submin_tv;
    /**
     * The background thread behind the countdown; it is created in inittimer and cancelled in
     * onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown, starting at 0. Submit writes it on the UI thread and the
     * timer thread decrements it, so it is atomic.
     */
    private final AtomicInteger count = new AtomicInteger();
    /**
     * The launch mode taken from the intent extra "type"; "me" hides the submit button and clears
     * the scroll view's bottom margin.
     */
    private String type;
}
