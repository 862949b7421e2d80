/*
 * Shows the about page. It sets the toolbar title and loads the launcher icon into the logo view
 * through Glide with a GlideRoundTransform. It then writes the installed app's versionName, read
 * from PackageManager, into the banben text view.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.suyihua.R;
import com.obveren.suyihua.utils.GlideRoundTransform;

/**
 * 关于我们界面
 */
public class GuanYuActivity extends CustomBaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.banben)
    TextView banben;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_guanyuwomen;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("关于我们");

        // Passes 5 to GlideRoundTransform before the icon is placed in the logo view.
        Glide.with(this).load(R.mipmap.ic_launcher).transform(new GlideRoundTransform(this, 5)).into(logo);
        try {
            PackageManager manager = getApplicationContext().getPackageManager();
            // Looks up this app's own package. If NameNotFoundException is still thrown, the trace
            // is printed and banben keeps the text from its layout.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            banben.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }
}
