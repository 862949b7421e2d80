/*
 * Lets the user enter or edit four optional contact fields and send them to the server. On startup
 * it reads a cached JSON record from Remember to find out whether the fields were saved before.
 * When the save button is pressed, st and id from that record decide whether save creates a record
 * or updata edits the existing one. Both paths require at least one non-empty field and show a
 * loading dialog during the Retrofit call. On flag 0 they post a RenZhengMsg on EventBus and close
 * the screen.
 */
package com.obveren.suyihua.views.activitys.homepage;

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
import com.obveren.myutils.manager.DialogManager;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RenZhengMsg;
import com.obveren.suyihua.domain.params.OtherInfoParams;
import com.obveren.suyihua.domain.params.UpDataOtherInfoParams;
import com.obveren.suyihua.domain.result.OtherInfoResult;
import com.obveren.suyihua.domain.result.UpDataOtherInfoResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.reposition.HomePageReposition;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MoreInformationActivity extends CustomBaseActivity {


    @BindView(R.id.et_taobao)
    EditText taobaoEt;
    @BindView(R.id.et_email)
    EditText emailEt;
    @BindView(R.id.et_qq)
    EditText qqEt;
    @BindView(R.id.et_wx)
    EditText wxEt;
    @BindView(R.id.baocun_btn)
    TextView sureTv;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Record state read in initStData: 0 sends the save button to save, and any other value sends
     * it to updata. It must be set before any click, because onClick calls equals on it.
     */
    private String st;
    /**
     * Server id of the existing record, sent by updata; it stays empty unless st is 1.
     */
    private String id = "";
    @Override
    protected int setLayoutId() {
        return R.layout.activity_more_infomation;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Binding must come first because initStData writes into the bound EditTexts.
        ButterKnife.bind(this);
        toolbarTitle.setText("更多信息");
        initStData();

    }


    @Override
    public void loadData() {

    }


    @OnClick({R.id.baocun_btn, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baocun_btn://保存
                if (st.equals("0")) {
                    save();
                } else {
                    updata();
                }
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    private void save() {
        // A field holding only spaces counts as filled, since only the exact empty string is
        // rejected.
        if (taobaoEt.getText().toString().equals("") && emailEt.getText().toString().equals("") && qqEt.getText().toString().equals("") && wxEt.getText().toString().equals("")) {
            showToast("请填写至少一项信息");
        } else {
            DialogManager.showLoading(this);
            HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
            OtherInfoParams params = new OtherInfoParams();
            params.set_t(getToken());
            params.setEmail(emailEt.getText().toString());
            params.setQq(qqEt.getText().toString());
            params.setTaobao(taobaoEt.getText().toString());
            params.setWechat(wxEt.getText().toString());
            h.upLoadOtherInfo(params).enqueue(new Callback<OtherInfoResult>() {
                @Override
                public void onResponse(Call<OtherInfoResult> call, Response<OtherInfoResult> response) {
                    DialogManager.dimissDialog();
                    OtherInfoResult body = response.body();
                    // A missing body, for example on a non-2xx status, is handed to onFailure so
                    // it gets the same error toast as a network failure.
                    if (body == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Only flag 0 means success. Any other flag shows the server's message and
                    // keeps the screen open.
                    if (body.getFlag().equals("0")) {
                        showToast("保存成功");
                        EventBus.getDefault().post(new RenZhengMsg());
                        finish();
                    } else {
                        showToast(body.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<OtherInfoResult> call, Throwable t) {
                    showToast("System Error!");
                    DialogManager.dimissDialog();
                }
            });
        }

    }

    private void initStData() {
        // Reads the JSON string cached under this Remember key, falling back to an empty string.
        // The parsed record must contain data and more, because each level is dereferenced without
        // a null check.
        String data = Remember.getString("UIRIKDANVBSH", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        approveInfoResult result = gson.fromJson(data, approveInfoResult.class);
        approveInfoResult.DataBean resultData = result.getData();
        approveInfoResult.DataBean.MoreBean more = resultData.getMore();
        st = more.getSt();
        // Only when st is 1 is the stored info copied into the form and its id kept for updata.
        if (st.equals("1")) {
            id = more.getInfo().getId();
            taobaoEt.setText(more.getInfo().getTaobao());
            emailEt.setText(more.getInfo().getEmail());
            qqEt.setText(more.getInfo().getQq());
            wxEt.setText(more.getInfo().getWechat());
        }

    }

    private void updata() {

        if(taobaoEt.getText().toString().equals("")&&emailEt.getText().toString().equals("")&&qqEt.getText().toString().equals("")&&wxEt.getText().toString().equals("")){
            showToast("请填写至少一项信息");
        } else {
            DialogManager.showLoading(this);
            HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
            // Carries the same four fields as save, plus the record id taken in initStData.
            UpDataOtherInfoParams params = new UpDataOtherInfoParams();
            params.set_t(getToken());
            params.setId(id);
            params.setEmail(emailEt.getText().toString());
            params.setQq(qqEt.getText().toString());
            params.setTaobao(taobaoEt.getText().toString());
            params.setWechat(wxEt.getText().toString());
            h.updataOtherInfo(params).enqueue(new Callback<UpDataOtherInfoResult>() {
                @Override
                public void onResponse(Call<UpDataOtherInfoResult> call, Response<UpDataOtherInfoResult> response) {
                    DialogManager.dimissDialog();
                    UpDataOtherInfoResult body = response.body();
                    if (body == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Same outcome handling as save: flag 0 posts RenZhengMsg and finishes, and
                    // any other flag shows the server message.
                    if(body.getFlag().equals("0")){
                        showToast("修改成功");
                        EventBus.getDefault().post(new RenZhengMsg());
                        finish();
                    }else {
                        showToast(body.getMsg());
                    }
                }
                @Override
                public void onFailure(Call<UpDataOtherInfoResult> call, Throwable t) {
                    showToast("System Error!");
                    DialogManager.dimissDialog();
                }
            });
        }
    }


}
