/*
 * Displays the disclaimer screen from its layout under a titled toolbar; the only behaviour is the
 * back control, which closes the screen.
 */
package com.obveren.suyihua.views.activitys.user;

import android.view.View;
import android.widget.LinearLayout;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.suyihua.R;

public class DisclaimerStatementActivity extends CustomBaseActivity {
    @Override
    protected int setLayoutId() {
        return R.layout.activity_disclaimer_statement;
    }

    @Override
    public void initVariables() {


    }

    @Override
    public void initViews() {
        setToolbarTitle("免责声明");
        // The back control is looked up by id rather than bound, and tapping it just finishes the
        // activity.
        LinearLayout iv = (LinearLayout) findViewById(R.id.back);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {

    }
}
