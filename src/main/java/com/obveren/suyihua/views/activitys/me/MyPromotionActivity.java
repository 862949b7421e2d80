/*
 * Shows the user's promotion page: invite code, available balance and per-order commission. It
 * also has buttons to share an invite link, withdraw, and view commission details. initViews binds
 * views, registers with EventBus, applies a bundled font to one label and calls initData, which
 * fetches the account info, fills the labels and stores icode. Any TixianMsg event runs initData
 * again so the figures reload, and the registration is dropped in onDestroy. shar depends on the
 * icode that initData stored.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.TixianMsg;
import com.obveren.suyihua.domain.params.GetInfoParams;
import com.obveren.suyihua.domain.result.GetInfoResult;
import com.obveren.suyihua.reposition.MeReposition;
import com.obveren.suyihua.views.popwindow.SharPopWindow;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Description :  我的推广
 */
public class MyPromotionActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.tv_tizi)
    TextView tvTizi;
    @BindView(R.id.tv_yaoqingma)
    TextView tvYaoQingMa;
    @BindView(R.id.tv_keyongprice)
    TextView tvKeyongprice;
    @BindView(R.id.tv_string)
    TextView tv_string;
    /**
     * Kept as a field so the popup created by shar stays referenced while shown; each share
     * replaces it with a new one.
     */
    private SharPopWindow window;
    /**
     * Null until the first successful initData; later successful loads overwrite it.
     */
    private String icode;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mypromotion;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; without the unregister the bus would keep
        // a reference to the finished activity and still deliver events to it.
        EventBus.getDefault().register(this);
        toolbarTitle.setText("我的推广");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/MFLiHei_Noncommercial-Regular.otf");
        tvTizi.setTypeface(typeface);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted TixianMsg reruns initData, so the invite code, balance and commission labels are
     * fetched again.
     */
    @Subscribe
    public void onEvent(TixianMsg msg) {
        initData();
    }

    @Override
    public void loadData() {

    }

    /**
     * One handler serves all four views, choosing the action by view id.
     */
    @OnClick({R.id.back, R.id.btn_register, R.id.tv_tixian,
            R.id.ll_mingxi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_register:   //去推广
                shar();
                break;
            case R.id.tv_tixian: //提现
                startActivity(new Intent(MyPromotionActivity.this, WithdrawalsActivity.class));
                break;
            case R.id.ll_mingxi: //佣金明细
                startActivity(new Intent(MyPromotionActivity.this, CommissionDetailsActivity.class));
                break;
        }
    }

    /**
     * Shares a register link that carries icode, with the launcher icon as the image. icode is
     * only set by a successful initData; without it nothing is shared.
     */
    private void shar() {
        if (icode == null) {
            showToast("系统错误");
            return;
        }
        // The launcher icon is decoded again for each share and passed to the popup as the share
        // image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        window = new SharPopWindow(MyPromotionActivity.this, MyPromotionActivity.this, "http://app.promo-site.example/h5/register?icode=" + icode, "",
                "最高2万额度极速申请，极速下款，比妈妈还贴心的信用钱包", bitmap);
        // The popup is anchored at the bottom centre of the ll_container view, with no offset.
        window.showAtLocation((View) findViewById(R.id.ll_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initData() {
        DialogManager.showLoading(this);
        GetInfoParams params = new GetInfoParams();
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        params.set_t(getToken());
        Call<GetInfoResult> call = m.getInfo(params);
        call.enqueue(new retrofit2.Callback<GetInfoResult>() {
            @Override
            public void onResponse(Call<GetInfoResult> call, Response<GetInfoResult> response) {
                GetInfoResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                // Unlike the loan list's response, this flag is a string and is compared with "0".
                if (body.getFlag().equals("0")) {
                    icode = body.getData().getIcode();
                    tvYaoQingMa.setText("我的邀请码" + body.getData().getIcode());
                    // Balance and order_cost arrive as strings in cents; a balance of "2550"
                    // displays as 25.5.
                    tvKeyongprice.setText("" + Double.parseDouble(body.getData().getBalance()) / 100);
                    tv_string.setText("交信用审核，您可获得" +
                            +Double.parseDouble(body.getData().getOrder_cost()) / 100 +"元佣金");
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<GetInfoResult> call, Throwable t) {
                // Only the dialog is closed on failure; the labels keep their earlier text and
                // icode keeps its earlier value.
                DialogManager.dimissDialog();
            }
        });


    }
}
