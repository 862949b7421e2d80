package com.obveren.suyihua.views.activitys;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.UpdateManager;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.MainHuanKuanMsg;
import com.obveren.suyihua.domain.event.RePayKBMsg;
import com.obveren.suyihua.domain.event.RedMsg;
import com.obveren.suyihua.domain.params.MsgParams;
import com.obveren.suyihua.domain.result.MsgResult;
import com.obveren.suyihua.reposition.MeReposition;
import com.obveren.suyihua.views.activitys.homepage.MyNewsActivity;
import com.obveren.suyihua.views.activitys.user.LoginActivity;
import com.obveren.suyihua.views.fragments.MainFragment;
import com.obveren.suyihua.views.fragments.MeFragment;
import com.obveren.suyihua.views.fragments.RepayMentFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MainActivity extends CustomBaseActivity {

    @BindView(R.id.tabs)
    CommonTabLayout tabs;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.toolbar_menu_right)
    ImageView toolbar_menu_right;
    //未读消息小红点
    @BindView(R.id.red_dian)
    View red_dian;
    private int[] mIconUnselectIds = {R.mipmap.home_n2x,
            R.mipmap.money_n2x, R.mipmap.my_n2x};
    private int[] mIconSelectIds = {R.mipmap.home_y2x,
            R.mipmap.money_1y2x, R.mipmap.my_y2x};
    public static final String[] tab = new String[]{"首页", "还款", "我的"};
    ArrayList<CustomTabEntity> list = new ArrayList<>();

    public static final int TAB_MAININDEX = 0;
    public static final int TAB_TWO = 1;
    public static final int TAB_ME = 2;
    private int currentFragment = 0;

    private Fragment[] fragments;
    private static Boolean isExit = false;

    @Override
    protected int setLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        return R.layout.activity_main;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        finishOtherActivity(MainActivity.class);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setToolbarTitle("首页");
        rl_right.setVisibility(View.VISIBLE);

        //控制返回键不显示
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setVisibility(View.GONE);
        int code = Remember.getInt("service_code", 0);
        int versionCode = Remember.getInt("code", 0);
        String downloadurl = Remember.getString("", "");
        //程序版本号不匹配提示更新
        if (code != 0 && versionCode != 0 && !downloadurl.equals("") && code != versionCode) {
            showUpDataDialog(downloadurl);
        }
        initData();
        initFragment();
        initBottomTabBar();
        //如果用户登录,初始化小红点
        boolean loginStatus = Remember.getBoolean("login_status", false);
        if (loginStatus) {
            initRedDian();
        }
        toolbar_menu_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginStatus = Remember.getBoolean("login_status", false);
                if (loginStatus) {
                    startActivity(new Intent(MainActivity.this, MyNewsActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.show, R.anim.hide);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 进入还款页面
     */
    @Subscribe
    public void onHunakuan(MainHuanKuanMsg mainHuanKuanMsg) {
        showTargetFragment(currentFragment, TAB_TWO);
        tabs.setCurrentTab(TAB_TWO);
    }

    private void initData() {
    }

    /**
     * 回到首页
     */
    @Subscribe
    public void onRePay(RePayKBMsg rePayKBMsg) {
        showTargetFragment(currentFragment,TAB_MAININDEX);
        tabs.setCurrentTab(TAB_MAININDEX);
    }

    @Override
    public void loadData() {

    }

    private Fragment newFragmentInstance(int target) {
        CustomBaseFragment f;
        switch (target) {
            case TAB_MAININDEX:
                f = MainFragment.newInstance();
                break;
            case TAB_TWO:
                f = RepayMentFragment.newInstance();
                break;
            case TAB_ME:
                f = MeFragment.newInstance();
                break;
            default:
                f = MainFragment.newInstance();
                break;
        }
        return f;
    }

    private void initFragment() {
        for (int i = 0; i < mIconUnselectIds.length; i++) {
            list.add(new TabEntity(tab[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        //按标签数创建Fragment数组
        fragments = new Fragment[tab.length];
        fragments[0] = MainFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.content_main, fragments[0]).show(fragments[0]).commit();
        //初始化当前页为第一页
        currentFragment = TAB_MAININDEX;
    }

    private void initBottomTabBar() {
        tabs.setTabData(list);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                boolean loginStatus = Remember.getBoolean("login_status", false);
                if (!loginStatus) {
                    if (position == TAB_ME || position == TAB_TWO) {
                        tabs.setCurrentTab(TAB_MAININDEX);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.show, R.anim.hide);
                    } else {
                        showTargetFragment(currentFragment, position);
                    }
                } else {
                    showTargetFragment(currentFragment, position);
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 根据目标更换fragment
     *
     * @param current 当前目标
     * @param target  更换目标
     */
    private void showTargetFragment(int current, int target) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments[target] == null) {
            //如果没有初始化这个Fragment，实例化并添加
            fragments[target] = newFragmentInstance(target);
            transaction.add(R.id.content_main, fragments[target]);
            //替换成功后，更新当前目标
            transaction.hide(fragments[current]).show(fragments[target]).commit();
            currentFragment = target;
        } else {
            transaction.hide(fragments[current]).show(fragments[target]).commit();
            currentFragment = target;
        }
        switch (target) {
            case TAB_MAININDEX:
                setToolbarTitle("首页");
                rl_right.setVisibility(View.VISIBLE);
                break;
            case TAB_TWO:
                setToolbarTitle("还款");
                rl_right.setVisibility(View.GONE);
                break;
            case TAB_ME:
                setToolbarTitle("我的");
                rl_right.setVisibility(View.GONE);
                break;
        }
    }

    private class TabEntity implements CustomTabEntity {

        private String name;
        private int selectedIcon;
        private int unselectedIcon;

        public TabEntity(String name, int selectedIcon, int unselectedIcon) {
            this.name = name;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return name;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }

    private void showUpDataDialog(String downloadurl) {
        UpdateManager manager = new UpdateManager(this, downloadurl);
        // 检查软件更新
        manager.checkUpdateInfo();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();      //调用双击退出函数

        }
        return false;
    }

    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出速易花", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }

            }, 3000); // 3秒后重置退出标记

        } else {
            finishAllActivity();
            System.exit(0);
        }
    }

    /**
     * 初始化红点
     */
    @Subscribe
    public void onRedDian(RedMsg redMsg) {
        initRedDian();
    }

    private void initRedDian() {
        MsgParams params = new MsgParams();
        params.set_t(getToken());
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        m.getMsg(params).enqueue(new Callback<MsgResult>() {
            @Override
            public void onResponse(Call<MsgResult> call, Response<MsgResult> response) {
                MsgResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    List<MsgResult.DataBean.ListBean> list = body.getData().getList();
                    int unreadCount = 0;
                    for (int i = 0; i < list.size(); i++) {
                        //判断消息状态
                        if (list.get(i).getStatus().equals("0")) {
                            unreadCount++;
                        }
                    }
                    if (unreadCount != 0) {
                        red_dian.setVisibility(View.VISIBLE);
                    } else if (unreadCount == 0) {
                        red_dian.setVisibility(View.GONE);
                    }
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<MsgResult> call, Throwable t) {

            }
        });
    }


}
