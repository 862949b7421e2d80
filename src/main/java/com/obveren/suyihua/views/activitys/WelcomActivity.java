/*
 * Splash screen that shows a server-supplied background picture, counts down and then opens
 * MainActivity. initViews sends one request to the activity index for the picture, then starts a
 * Timer that decrements count every second. When count reaches 0, or when the countdown text is
 * tapped, jcUpData requests the same endpoint again for the server version code and url and stores
 * them with Remember. A failure, a null body or a body with a non-null flag each go on to
 * getVersionInfo, which stores the local version code and calls judgeIsLogin to cancel the timer,
 * start MainActivity and finish. The checking flag makes the version check run only once.
 */
package com.obveren.suyihua.views.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.ActivityIndexParams;
import com.obveren.suyihua.domain.result.ActivityIndexReSult;
import com.obveren.suyihua.reposition.HomePageReposition;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启动页
 */
public class WelcomActivity extends CustomBaseActivity {
    private TextView tv_time;
    private ImageView bg,qidong;
    /**
     * With schedule(task, 0, 1000) the first tick runs at once, so the text shows 3, 2, 1 and 0 at
     * about 0, 1, 2 and 3 seconds, and the version check starts on the fourth tick.
     */
    private int count=4;
    private Timer timer;
    /** Set by the first tap or the countdown at 0; the version check runs only once. */
    private boolean checking;

    @Override
    protected int setLayoutId() {
        // OR-ing the flag into the current flags gives a translucent status bar on KitKat and
        // later without clearing flags already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
//透明状态栏
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        return  R.layout.activity_welcom;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        bg= (ImageView) findViewById(R.id.bg);
        tv_time= (TextView) findViewById(R.id.tv_time);
        qidong= (ImageView) findViewById(R.id.qidong);
        getadapterList();
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts the version check without waiting for the countdown to reach 0;
                // further taps and the countdown then start nothing more.
                jcUpData();
            }
        });
         timer=new Timer();

        qidong.setVisibility(View.GONE);
        tv_time.setVisibility(View.VISIBLE);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // count changes on the timer thread; the text update is posted to the UI thread,
                // because views must be touched there, and it reads count when it runs.
                count--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_time.setText(count+"");
                    }
                });
                // jcUpData is called here from the timer thread; cancel stops later ticks, so this
                // task never takes count below 0.
                if(count==0){
                    jcUpData();
                    timer.cancel();
                }
            }
        },0,1000);
    }

    /**
     * Cancelling covers the case where a tap started the check before count reached 0; finish
     * removes the splash so Back does not return to it.
     */
    private void judgeIsLogin() {
        if(timer!=null){
            timer.cancel();
        }
        Intent intent=new Intent(WelcomActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void loadData() {

    }
    /**
     * Synchronized because the timer thread and the UI thread can both call this; together with
     * checking, only the first caller sends the request, and checking is never reset.
     */
    private synchronized void jcUpData() {
        if(checking){
            return;
        }
        checking=true;
        HomePageReposition h=  RetrofitManger.initRetrofit().create(HomePageReposition.class);
        h.getActivityIndex(new ActivityIndexParams()).enqueue(new Callback<ActivityIndexReSult>() {
            @Override
            public void onResponse(Call<ActivityIndexReSult> call, Response<ActivityIndexReSult> response) {
                ActivityIndexReSult body = response.body();
                if(body!=null){
                    // A flag of "0" counts as success, any other flag shows the server message
                    // and goes on, and a null flag does nothing.
                    if(body.getFlag()!=null){
                        // On flag "0" the server version code is stored under service_code and the
                        // url is stored as well before moving on.
                        if(body.getFlag().equals("0")){
                            int code = body.getData().getV().getAnd().getCode();

                            Remember.putInt("service_code",code);
                            String url = body.getData().getV().getAnd().getUrl();
                            Remember.putString("",url);
                                getVersionInfo();

                        }else{
                            showToast(body.getMsg());
                            getVersionInfo();
                        }
                    }
                }else{
                    // 无返回数据时以本地版本号作为服务端版本号
                    PackageManager packageManager=getPackageManager();
                    PackageInfo packInfo = null;
                    try {
                        packInfo = packageManager.getPackageInfo(getPackageName(),0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    int versionCode=packInfo.versionCode;
                    String version=packInfo.versionName;
                    // Storing the local versionCode under service_code makes it equal to the code
                    // that getVersionInfo stores under code right after.
                    Remember.putInt("service_code",versionCode);
                    Remember.putString("","");
                    getVersionInfo();
                }
            }

            @Override
            public void onFailure(Call<ActivityIndexReSult> call, Throwable t) {
                // A failed request shows a toast and still opens MainActivity through
                // getVersionInfo, keeping the server version last stored.
                showToast("系统错误");
                getVersionInfo();
            }
        });
    }
    /**
     * Stores the installed versionCode under code and then hands off to judgeIsLogin; if the
     * package lookup throws, it returns 0 and MainActivity is not opened.
     */
    private int getVersionInfo(){
        int versionCode=0;
        try {
            PackageManager packageManager=getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
            versionCode=packInfo.versionCode;
            String version=packInfo.versionName;
            Remember.putInt("code",versionCode);
            judgeIsLogin();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Fetches the activity index only for its picture: flag "0" loads the data's pic into bg with
     * Glide, another flag shows the server message, and a null body or flag does nothing.
     */
    private void getadapterList() {
        HomePageReposition h=  RetrofitManger.initRetrofit().create(HomePageReposition.class);
        h.getActivityIndex(new ActivityIndexParams()).enqueue(new Callback<ActivityIndexReSult>() {
            @Override
            public void onResponse(Call<ActivityIndexReSult> call, Response<ActivityIndexReSult> response) {
                ActivityIndexReSult body = response.body();
                if(body!=null){
                    if(body.getFlag()!=null){
                        if(body.getFlag().equals("0")){
                            // Declared final so the Runnable below can capture it; the Glide load
                            // runs on the UI thread through runOnUiThread.
                            final String pic = body.getData().getPic();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(WelcomActivity.this).load(pic).into(bg);
                                }
                            });
                        }else{
                            showToast(body.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ActivityIndexReSult> call, Throwable t) {
                showToast("系统错误");
            }
        });
    }
}
