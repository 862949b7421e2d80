package com.obveren.myutils.base.custom;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.tumblr.remember.Remember;

/**
 * Fragment 基类, 只提供 showToast 和 getToken; 子类自己 inflate 布局和绑定控件.
 */
public class CustomBaseFragment extends Fragment {

    /**
     * 短时间 Toast; 已脱离 Activity 或 msg 为 null 时不显示
     */
    public void showToast(final String msg) {
        final Activity activity = getActivity();
        if (activity == null || msg == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 登录后保存的 token, 未登录为 ""
     */
    public String getToken() {
        return Remember.getString("token_value", "");
    }
}
