package com.obveren.myutils.base.custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obveren.myutils.R;
import com.tumblr.remember.Remember;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类: onCreate 中依次 setLayoutId → setContentView → initVariables → initViews → loadData.
 * 不注册 EventBus, 不绑定 ButterKnife, 子类自己处理.
 */
public abstract class CustomBaseActivity extends AppCompatActivity {

    /**
     * 已打开的界面, onCreate 加入, onDestroy 移除
     */
    private static final List<Activity> activityStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
        // setLayoutId 里可能会改 window 的 flags, 所以放在 setContentView 之前调用
        int layoutId = setLayoutId();
        setContentView(layoutId);
        initVariables();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * 布局 id
     */
    protected abstract int setLayoutId();

    /**
     * 读取 intent 等变量
     */
    public abstract void initVariables();

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 短时间 Toast, 可在子线程调用, msg 为 null 时不显示
     */
    public void showToast(final String msg) {
        if (msg == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CustomBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 登录后保存的 token, 未登录为 ""
     */
    public String getToken() {
        return Remember.getString("token_value", "");
    }

    /**
     * 设置标题栏 (toolbar_title) 文字
     */
    public void setToolbarTitle(String title) {
        View view = findViewById(R.id.toolbar_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    /**
     * 关闭所有界面 (包括自己)
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    /**
     * 关闭除 cls 以外的所有界面
     */
    public void finishOtherActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有 cls 类的界面, 没有则什么都不做
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
