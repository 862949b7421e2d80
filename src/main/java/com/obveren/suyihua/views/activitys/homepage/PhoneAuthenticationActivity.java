/*
 * Shows a phone-verification screen that fills in the device's own line number and a carrier label
 * as soon as the views are bound. initViews binds the views and then calls initphone. initphone
 * reads the line number and subscriber ID through TelephonyManager and derives the label from the
 * subscriber ID with isChinaMobile. The screen keeps one piece of state, flag, which records the
 * agreement checkbox and is flipped by clicks on the agreement row.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.suyihua.R;

public class PhoneAuthenticationActivity extends CustomBaseActivity {
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_idcard)
    EditText edIdcard;
    @BindView(R.id.ed_password)
    EditText edPassword;

    @BindView(R.id.iv_yonghuxieyi)
    ImageView ivYonghuxieyi;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_phonenumber)
    TextView tvPhonenumber;
    @BindView(R.id.tv_phonenumber_status)
    TextView tv_phonenumber_status;

    /**
     * Starts true, and each click on the agreement row flips it. While true, the next click sets
     * the choice_1n3x image; while false, it sets choice_1y3x. So two clicks bring both the image
     * and the flag back to where they started.
     */
    boolean flag = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_phoneauthentication;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Binding has to happen first, because initphone writes to tvPhonenumber and
        // tv_phonenumber_status straight after, and those fields are null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
        toolbarTitle.setText("手机认证");
        initphone();
    }

    private void initphone() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String tel = null;
        String imsi = null;
        // Without the phone-state permission, or on Android 10+ for the IMSI, these throw
        // SecurityException; what could not be read stays null.
        try {
            tel = tm.getLine1Number();//取出MSISDN，很可能为空
            imsi = tm. getSubscriberId();
        } catch (SecurityException e) {
            // left null: both show empty below
        }
        if (tel == null ){
            tvPhonenumber.setText("");
        }else {
            tvPhonenumber.setText(tel);
        }
        // The label comes from the subscriber ID alone, so when that ID could not be read (null),
        // the status view shows an empty string even if a number was found.
        String mobile = isChinaMobile(imsi);
        tv_phonenumber_status.setText(mobile);
    }

    // 根据IMSI前缀判断运营商
    public String isChinaMobile(String imsi) {
        // A non-null IMSI that matches none of the prefixes below (another network) gets no label.
        String cardname = "";
        // The first five digits pick the label, and the branches are tested in order. For example,
        // "46001..." fails the first branch and matches the second, giving that bracketed name.
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")
                    || imsi.startsWith("46007")) {
                cardname = "(中国移动)";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")
                    || imsi.startsWith("46009")) {
                cardname = "(中国联通)";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")
                    || imsi.startsWith("46011")) {
                cardname = "(中国电信)";
            }
        } else {
            cardname = "";
        }
        return cardname;
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back,R.id.ll_yonghuxieyi,R.id.btn_zhuce,R.id.tv_reMobile,R.id.baocun_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_yonghuxieyi:
                // The image is set in the same branch that flips the flag, so the checkbox picture
                // and flag never disagree after a click.
                if (flag) {
                    flag = false;
                    ivYonghuxieyi.setImageResource(R.mipmap.choice_1n3x);

                } else {
                    flag = true;
                    ivYonghuxieyi.setImageResource(R.mipmap.choice_1y3x);

                }
                break;
        }
    }


}
