/*
 * Builds a borrowing home screen: a header view sits above a pull-to-refresh list of activity
 * entries, and a panel inside that header changes with a borrow status fetched from the server.
 * initMaxPrice is the hub. It posts the token to "index/index", works out the amount range into
 * maxprice and minprice, and then either shows the jilijiekuan amount and term picker or the panel
 * for the returned status code. It also reloads the activity list with type 0 or 1. getLixi and
 * getPdfHT are follow-up calls that read the borrow field set by that response. Panel views live
 * in fields shared by all these callbacks, and a pull-down refresh or an alipayMsg event re-runs
 * initMaxPrice.
 */
package com.obveren.suyihua.views.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.HttpDoneListener;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.http.RookieHttpManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.bean.JieKuanBean;
import com.obveren.suyihua.domain.event.MainHuanKuanMsg;
import com.obveren.suyihua.domain.event.alipayMsg;
import com.obveren.suyihua.domain.params.ActivityIndexParams;
import com.obveren.suyihua.domain.params.GetFQMoneyParams;
import com.obveren.suyihua.domain.params.getPactParams;
import com.obveren.suyihua.domain.result.ActivityIndexReSult;
import com.obveren.suyihua.domain.result.GetFQMoneyResult;
import com.obveren.suyihua.domain.result.MaxPriceResult;
import com.obveren.suyihua.domain.result.getPactResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.utils.OnClickListener;
import com.obveren.suyihua.views.activitys.WebActivity;
import com.obveren.suyihua.views.activitys.homepage.ActivityAdapter;
import com.obveren.suyihua.views.activitys.homepage.AuthenticationActivity;
import com.obveren.suyihua.views.activitys.homepage.HeTongActivity;
import com.obveren.suyihua.views.activitys.homepage.HomeWebActivity;
import com.obveren.suyihua.views.activitys.homepage.HunkuanAdapter;
import com.obveren.suyihua.views.activitys.user.LoginActivity;
import com.obveren.suyihua.views.widght.ScrollBanner;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Every panel and its child views are kept in fields so that whichever asynchronous callback
 * finishes can fill the panel currently attached. The header must exist before onViewCreated runs,
 * so onCreateView has to inflate it first.
 */
public class MainFragment extends CustomBaseFragment{

    /**
     * Bound by ButterKnife in onCreateView; initData later gives it the header view and the
     * ActivityAdapter.
     */
    @BindView(R.id.mPullToRefreshRecyclerView)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private ActivityAdapter adapter;
    /**
     * Header inflated in onCreateView. It is not the view handed back to the system, which is a
     * local with the same name; initViews and initData work on this field.
     */
    private View view;
    ScrollBanner scrollBanner; //滚动的模拟融资
    /**
     * Every branch of initMaxPrice removes child 0 before adding a panel, so this layout shows one
     * status panel at a time.
     */
    private LinearLayout ll_addView; //添加的布局

    /**
     * Takes no arguments and stores nothing in a Bundle, so a recreated fragment starts from the
     * same defaults.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // This local view is what the fragment returns and what ButterKnife binds
        // mPullToRefreshRecyclerView against.
        View view = inflater.inflate(R.layout.fragment_news,null);
        ButterKnife.bind(this,view);
        //注册
        EventBus.getDefault().register(this);
        // Inflated against container with attachToRoot false, so it gets layout params but no
        // parent yet; initData attaches it with addHeaderView.
        this.view = LayoutInflater.from(getActivity()).inflate(R.layout.head_immediate_borrowing,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews must run before initMaxPrice, because the request's callback
        // writes into ll_addView, tvPrice, the seek bar and the other panel fields that initViews
        // fills.
        initData();//活动列表初始化
        initViews();
        initMaxPrice();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so aliPayEvent stops being delivered once
        // the view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the activity list on every resume, using the type chosen by the last
        // initMaxPrice response (0 before any response arrives).
        getadapterList(type);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // ll_addView and the banner are looked up inside the header field, not inside the
        // fragment's returned view.
        ll_addView = (LinearLayout) view.findViewById(R.id.ll_addView);
        scrollBanner = (ScrollBanner) view.findViewById(R.id.scroll_banner);
        // The banner's text is generated locally and it starts scrolling right away, before any
        // network data exists.
        initScrollBannerData(scrollBanner);
        // Each panel is inflated once with no parent so ll_addView can take it later. initMaxPrice
        // re-inflates jilijiekuan and fenqitixian in some branches, which replaces these
        // references.
        jilijiekuan = LayoutInflater.from(getActivity()).inflate(R.layout.addview_lijijiekuan,null); //立即借款
        shenhe = LayoutInflater.from(getContext()).inflate(R.layout.addview_shenhe,null); //审核
        shenheshibai = LayoutInflater.from(getActivity()).inflate(R.layout.addview_shenheshibai,null); //审核失败
        // fenqitixian gets no setup here; its views are bound only after a status 5 or 7 response
        // arrives, in initfenqiTixian or the status 7 branch.
        fenqitixian = LayoutInflater.from(getActivity()).inflate(R.layout.addview_fenqitixian,null); //分期提现
        fenqihuankuan = LayoutInflater.from(getActivity()).inflate(R.layout.addview_fenqihuankuan,null); //分期还款
        initjilijiekuan(jilijiekuan); //立即借款的布局
        initshenhe(shenhe);//审核
        initshenheshibai(shenheshibai);//审核失败
        initFenqiHuanKuan(fenqihuankuan);//分期还款
    }

    /**
     * 分期还款
     * @param view
     */
    private void initFenqiHuanKuan(View view) {
        // Several panel layouts reuse the id tv_price, so each lookup is scoped to the view passed
        // in.
        huankuan_fenqiprice = (TextView) view.findViewById(R.id.tv_price);
        lv_huankuanriqi = (EasyRecylerView) view.findViewById(R.id.lv_huankuanriqi);
        huankuan_fenqibtn = (TextView) view.findViewById(R.id.tv_huankuan);
        huankuan_fenqibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts the event; this fragment has no subscriber for MainHuanKuanMsg, so
                // the handling is done elsewhere.
                EventBus.getDefault().post(new MainHuanKuanMsg());
            }
        });
    }

    /**
     * 分期提现
     * @param view
     */
    private void initfenqiTixian(String status, View view, final String type, final List<MaxPriceResult.DataBean.RuleBean > rule){
        // Rebinds the shared term and fee fields to the given panel. Buttons and fees are set up
        // only when status is "5", which is what the sole caller passes.
        tvtixainPrice = (TextView) view.findViewById(R.id.tv_price);
        tv_1getyue = (TextView) view.findViewById(R.id.tv_1geyur);
        tv_2geyue = (TextView) view.findViewById(R.id.tv_2geyur);
        tv_3geyue = (TextView) view.findViewById(R.id.tv_3geyue);
        tvTixian = (TextView) view.findViewById(R.id.tv_tixian);
        // Labels follow rule.size(): 1, 2 or 3 entries fill that many buttons and hide the rest;
        // any other size leaves the layout's own texts. With type "2" an airport_scale of "90"
        // shows 90/30 = "3个月", and the integer division turns "45" into 1. Other types show the
        // raw value followed by "天".
        if (status.equals("5")){
            if (rule.size()==1){
                if (type.equals("2")){
                    tv_1getyue.setText(Integer.parseInt(rule.get(0).getAirport_scale())/30+"个月");
                }else {
                    tv_1getyue.setText(rule.get(0).getAirport_scale()+"天");
                }

                tv_2geyue.setVisibility(View.GONE);
                tv_3geyue.setVisibility(View.GONE);
            }else if (rule.size()==2){
                if (type.equals("2")) {
                    tv_1getyue.setText(Integer.parseInt(rule.get(0).getAirport_scale())/30+"个月");
                    tv_2geyue.setText(Integer.parseInt(rule.get(1).getAirport_scale())/30+"个月");
                }else {
                    tv_1getyue.setText(rule.get(0).getAirport_scale()+"天");
                    tv_2geyue.setText(rule.get(1).getAirport_scale()+"天");
                }
                tv_3geyue.setVisibility(View.GONE);
            }else if (rule.size()==3){
                if (type.equals("2")) {
                    tv_1getyue.setText(Integer.parseInt(rule.get(0).getAirport_scale()) / 30 + "个月");
                    tv_2geyue.setText(Integer.parseInt(rule.get(1).getAirport_scale()) / 30 + "个月");
                    tv_3geyue.setText(Integer.parseInt(rule.get(2).getAirport_scale()) / 30 + "个月");
                }else {
                    tv_1getyue.setText(rule.get(0).getAirport_scale()+"天");
                    tv_2geyue.setText(rule.get(1).getAirport_scale()+"天");
                    tv_3geyue.setText(rule.get(2).getAirport_scale()+"天");
                }
            }
            tv_qitianlixi = (TextView) view.findViewById(R.id.tv_qitianlixi);
            tv_guanlifei = (TextView)view.findViewById(R.id.tv_guanlifei);
            tv_daozhangjine = (TextView) view.findViewById(R.id.tv_daozhangjine);
            tv_fengxianguanli = (TextView) view.findViewById(R.id.tv_fengxianguanli);
            Drawable blue = getActivity().getResources().getDrawable(R.drawable.linearlayoutbackground_blue);
            Drawable baise = getActivity().getResources().getDrawable(R.drawable.textmouth_false);
            // Defaults jiekuantime to the first rule's term, so getPdfHT sends a term even if no
            // button is tapped.
            if (status.equals("5")){
                if (rule.size() != 0){
                    jiekuantime = rule.get(0).getAirport_scale();
                }
            }
            // Each term button highlights itself, resets the other two, stores its rule entry's
            // airport_scale in jiekuantime, then calls getLixi to refetch the fees for that term.
            tv_1getyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_1getyue.setBackground(blue);
                    tv_2geyue.setBackground(baise);
                    tv_3geyue.setBackground(baise);
                    tv_1getyue.setTextColor(Color.parseColor("#ffffff"));
                    tv_2geyue.setTextColor(Color.parseColor("#4a8bff"));
                    tv_3geyue.setTextColor(Color.parseColor("#4a8bff"));
                    jiekuantime = rule.get(0).getAirport_scale();
                    getLixi(rule.get(0).getAirport_scale());
                }
            });
            tv_2geyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_1getyue.setBackground(baise);
                    tv_2geyue.setBackground(blue);
                    tv_3geyue.setBackground(baise);
                    tv_1getyue.setTextColor(Color.parseColor("#4a8bff"));
                    tv_2geyue.setTextColor(Color.parseColor("#ffffff"));
                    tv_3geyue.setTextColor(Color.parseColor("#4a8bff"));
                    jiekuantime = rule.get(1).getAirport_scale();
                    getLixi(rule.get(1).getAirport_scale());
                }
            });
            tv_3geyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_1getyue.setBackground(baise);
                    tv_2geyue.setBackground(baise);
                    tv_3geyue.setBackground(blue);
                    tv_1getyue.setTextColor(Color.parseColor("#4a8bff"));
                    tv_2geyue.setTextColor(Color.parseColor("#4a8bff"));
                    tv_3geyue.setTextColor(Color.parseColor("#ffffff"));
                    jiekuantime = rule.get(2).getAirport_scale();
                    getLixi(rule.get(2).getAirport_scale());
                }
            });
            // getPdfHT reads jiekuantime and daozhangjine at tap time, so it sends the last term
            // picked and the amount from the latest getLixi result.
            tvTixian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPdfHT();
                }
            });
        }

    }

    /**
     * 审核失败
     * @param view
     */
    private void initshenheshibai(View view) {
        // The id shenhe_tv_time also exists in the shenhe layout; this lookup is scoped to the
        // shenheshibai view.
        shenheshibai_time =(TextView) view.findViewById(R.id.shenhe_tv_time); //审核时间
        fanhuishouye = (TextView)view.findViewById(R.id.tv_fanhuishouye); //返回首页
        fanhuishouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting mainstatus to "1" and then posting alipayMsg makes aliPayEvent re-run
                // initMaxPrice. For status 3 or 6 the non-empty mainstatus then picks the branch
                // that shows a fresh jilijiekuan instead of shenheshibai.
                Remember.putString("mainstatus","1");
                EventBus.getDefault().post(new alipayMsg());
            }
        });
    }

    /**
     * 审核
     * @param view
     */
    private void initshenhe(View view) {
        // Only the time view is bound for this panel; it has no click handling.
        shenhe_time = (TextView) view.findViewById(R.id.shenhe_tv_time);
    }

    /**
     * 立即借款
     * @param jilijiekuan
     */
    private void initjilijiekuan(View jilijiekuan) {
        // Also called from initMaxPrice with a freshly inflated view, which rebinds all of these
        // fields and listeners to the new panel.
        tvPrice = (TextView) jilijiekuan.findViewById(R.id.tv_price);
        mediacontrollerProgress = (SeekBar) jilijiekuan.findViewById(R.id.mediacontroller_progress);
        tvThree = (TextView) jilijiekuan.findViewById(R.id.tv_three);
        tvSix = (TextView) jilijiekuan.findViewById(R.id.tv_six);
        tvNine = (TextView) jilijiekuan.findViewById(R.id.tv_nine);
        tvShier = (TextView) jilijiekuan.findViewById(R.id.tv_shier);
        tv_jiekuan = (TextView) jilijiekuan.findViewById(R.id.tv_jiekuan);
        //获取样式
        Drawable blue = getActivity().getResources().getDrawable(R.drawable.linearlayoutbackground_blue);
        Drawable baise = getActivity().getResources().getDrawable(R.drawable.textmouth_false);
        // The four term buttons set jiekuantime to "90", "180", "270" or "360". The field's
        // initial "90" covers the case where no button is tapped, even though no button starts
        // highlighted here.
        tvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvThree.setBackground(blue);
                tvSix.setBackground(baise);
                tvNine.setBackground(baise);
                tvShier.setBackground(baise);
                tvThree.setTextColor(Color.parseColor("#ffffff"));
                tvSix.setTextColor(Color.parseColor("#4a8bff"));
                tvNine.setTextColor(Color.parseColor("#4a8bff"));
                tvShier.setTextColor(Color.parseColor("#4a8bff"));
                jiekuantime = "90";
            }
        });
        tvSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvThree.setBackground(baise);
                tvSix.setBackground(blue);
                tvNine.setBackground(baise);
                tvShier.setBackground(baise);
                tvThree.setTextColor(Color.parseColor("#4a8bff"));
                tvSix.setTextColor(Color.parseColor("#ffffff"));
                tvNine.setTextColor(Color.parseColor("#4a8bff"));
                tvShier.setTextColor(Color.parseColor("#4a8bff"));
                jiekuantime = "180";
            }
        });
        tvNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvThree.setBackground(baise);
                tvSix.setBackground(baise);
                tvNine.setBackground(blue);
                tvShier.setBackground(baise);
                tvThree.setTextColor(Color.parseColor("#4a8bff"));
                tvSix.setTextColor(Color.parseColor("#4a8bff"));
                tvNine.setTextColor(Color.parseColor("#ffffff"));
                tvShier.setTextColor(Color.parseColor("#4a8bff"));
                jiekuantime = "270";
            }
        });
        tvShier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvThree.setBackground(baise);
                tvSix.setBackground(baise);
                tvNine.setBackground(baise);
                tvShier.setBackground(blue);
                tvThree.setTextColor(Color.parseColor("#4a8bff"));
                tvSix.setTextColor(Color.parseColor("#4a8bff"));
                tvNine.setTextColor(Color.parseColor("#4a8bff"));
                tvShier.setTextColor(Color.parseColor("#ffffff"));
                jiekuantime = "360";
            }
        });
        tv_jiekuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users who are not logged in are sent to LoginActivity with a custom transition.
                // Logged-in users must have a tvPrice other than "0" and a jiekuantime other than
                // "0"; otherwise a toast names the missing choice.
                boolean loginStatus = Remember.getBoolean("login_status", false);
                if (loginStatus){
                    if (!tvPrice.getText().toString().equals("0")){
                        if(!jiekuantime.equals("0")){
                            JieKuanBean jieKuanBean = new JieKuanBean();
                            jieKuanBean.setPrice(tvPrice.getText().toString());
                            jieKuanBean.setMouth(jiekuantime);
                            // serializeNulls keeps null bean fields as explicit nulls. The JSON is
                            // stored under "Immediateborrowing" for AuthenticationActivity, which
                            // is opened with type "home".
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            String json = gson.toJson(jieKuanBean);
                            Remember.putString("Immediateborrowing",json);
                            Intent intent = new Intent(getActivity(),AuthenticationActivity.class);
                            intent.putExtra("type","home");
                            startActivity(intent);
                        }else{
                            showToast("请选择贷款时间");
                        }
                    }else {
                        showToast("请选择借款金额");
                    }
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.show,R.anim.hide);
                }
            }
        });
    }

    /**
     * 初始化滚动条
     * @param scrollBanner
     */
    private void initScrollBannerData(ScrollBanner scrollBanner) {
        // Builds 100 random entries, none taken from server data: four random digits and a random
        // amount.
        List<String > li = new ArrayList<>();
        for (int i = 0;i<100;i++){
            int random1 = (int) ((Math.random()*(9-0+1))+0); //得到0-9之间随机数
            int random2 = (int) ((Math.random()*(9-0+1))+0); //得到0-9之间随机数
            int random3 = (int) ((Math.random()*(9-0+1))+0); //得到0-9之间随机数
            int random4 = (int) ((Math.random()*(9-0+1))+0); //得到0-9之间随机数
            // Math.random()*190 truncates to 0..189, plus 10 gives 10..199, and the appended "00"
            // puts the shown amount between 1000 and 19900. For example, 0.5 gives 95+10 = 105,
            // shown as "10500元".
            int randomRongzi = (int) (Math.random()*190)+10; //得到10-199之间融资
            String shuju = "尾号"+random1+random2+random3+random4+"成功借款"+randomRongzi+"00元";
            li.add(shuju);
        }
        scrollBanner.setList(li);
        scrollBanner.startScroll();
    }

    /**
     * maxprice is filled from the list entry's least field and minprice from its maximum field,
     * each divided by 100.
     */
    private String maxprice;
    private String minprice;
    /**
     * Sends only the token. requestFailed is empty, so on failure the current panel and list stay
     * as they are.
     */
    private void initMaxPrice() {
        ActivityIndexParams activityIndexParams = new ActivityIndexParams();
        activityIndexParams.set_t(getToken());
        RookieHttpManger.executePut(getActivity(), "index/index", activityIndexParams, new HttpDoneListener() {
            @Override
            public void requestSuccess(String string) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                    JSONObject data = jsonObject.getJSONObject("data");
                    try {
                        // Used as a branch: getJSONObject throws JSONException when "borrow" is
                        // missing or not an object, which jumps to the catch below that builds the
                        // picker from the raw list.
                        data.getJSONObject("borrow");
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        MaxPriceResult maxPriceResult = gson.fromJson(string, MaxPriceResult.class);
                        // Only list entry 0 is read in this path.
                        final MaxPriceResult.DataBean.ListBean listBean = maxPriceResult.getData().getList().get(0);
                        maxprice = listBean.getLeast();
                        minprice = listBean.getMaximum();
                        try {
                            // The integer parse does integer division, so "50000" gives "500" and
                            // "50050" also gives "500". A value with a decimal point fails that
                            // parse and goes through double division instead, so "500.5" gives
                            // "5.005".
                            maxprice = (Integer.parseInt(maxprice) / 100) + "";
                        } catch (NumberFormatException e) {
                            maxprice = (Double.parseDouble(maxprice) / 100) + "";
                        }
                        try {
                            minprice = (Integer.parseInt(minprice) / 100) + "";
                        } catch (NumberFormatException e) {
                            minprice = (Double.parseDouble(minprice) / 100) + "";
                        }
                        // Stored for later: getLixi and getPdfHT both read borrow.getId().
                        borrow = maxPriceResult.getData().getBorrow();
                        // A null borrow is handled like statuses 0, 9, 10, 11 and 12: list type 0,
                        // mainstatus cleared and the jilijiekuan picker shown.
                        if (borrow == null) {
                            type = 0;
                            getadapterList(type);
                            Remember.putString("mainstatus","");
                            if (ll_addView.getChildCount() != 0){
                                ll_addView.removeView(ll_addView.getChildAt(0));
                            }
                            ll_addView.addView(jilijiekuan);
                            tvPrice.setText(maxprice);
                            // Max and progress are both set to maxprice, so the bar starts at its
                            // right end. The (int) cast truncates, so "5.005" becomes 5.
                            mediacontrollerProgress.setMax((int) Double.parseDouble(maxprice));
                            mediacontrollerProgress.setProgress((int) Double.parseDouble(maxprice));
                            mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                                    // Below minprice the text shows minprice itself. Otherwise the
                                    // value is rounded down to a multiple of 100: with minprice
                                    // "1000", progress 2345 shows "2300" and progress 800 shows
                                    // "1000".
                                    if (i < Double.parseDouble(minprice)) {

                                        tvPrice.setText(minprice + "");
                                    } else {
                                        i = i / 100;
                                        i = i*100;
                                        tvPrice.setText(i + "");
                                    }
                                }
                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });
                        }else{
                            // Any status not named in these branches changes nothing: no panel
                            // swap, no list reload and no change to type.
                            if (borrow.getStatus().equals("0") || borrow.getStatus().equals("9")|| borrow.getStatus().equals("10")
                                    || borrow.getStatus().equals("11") || borrow.getStatus().equals("12")){ //立即借款
                                // Clearing mainstatus means a later status 3 or 6 response shows
                                // shenheshibai again instead of the picker.
                                Remember.putString("mainstatus","");
                                type = 0;
                                getadapterList(type);
                                if (ll_addView.getChildCount() != 0){
                                    ll_addView.removeView(ll_addView.getChildAt(0));
                                }
                                ll_addView.addView(jilijiekuan);
                                tvPrice.setText(maxprice);
                                mediacontrollerProgress.setMax((int) Double.parseDouble(maxprice));
                                mediacontrollerProgress.setProgress((int) Double.parseDouble(maxprice));
                                mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                                        if (i < Double.parseDouble(minprice)) {

                                            tvPrice.setText(minprice + "");
                                        } else {
                                            i = i / 100;
                                            i = i*100;
                                            tvPrice.setText(i + "");
                                        }
                                    }
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                    }
                                });
                            }else if (borrow.getStatus().equals("3") || borrow.getStatus().equals("6")){ //审核失败
                                // mainstatus decides the panel. An empty value shows shenheshibai
                                // with list type 1. A non-empty value, set to "1" by the
                                // fanhuishouye button, shows a fresh picker with the term reset to
                                // "90" and leaves mainstatus unchanged.
                                String statu = Remember.getString("mainstatus", "");
                                if (statu.equals("")){
                                    type = 1;
                                    getadapterList(type);
                                    if (ll_addView.getChildCount() != 0){
                                        ll_addView.removeView(ll_addView.getChildAt(0));
                                    }
                                    ll_addView.addView(shenheshibai);
                                }else {
                                    jiekuantime = "90";
                                    type = 0;
                                    getadapterList(type);
                                    // Re-inflating gives a panel with no term highlighted.
                                    // initjilijiekuan then points tvPrice, the seek bar and the
                                    // buttons at the new view, and the old panel's listeners go
                                    // with it.
                                    jilijiekuan = LayoutInflater.from(getActivity()).inflate(R.layout.addview_lijijiekuan, null);
                                    initjilijiekuan(jilijiekuan);
                                    if (ll_addView.getChildCount() != 0){
                                        ll_addView.removeView(ll_addView.getChildAt(0));
                                    }
                                    ll_addView.addView(jilijiekuan);
                                    tvPrice.setText(maxprice);
                                    mediacontrollerProgress.setMax((int) Double.parseDouble(maxprice));
                                    mediacontrollerProgress.setProgress((int) Double.parseDouble(maxprice));
                                    mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                                            if (i < Double.parseDouble(minprice)) {

                                                tvPrice.setText(minprice + "");
                                            } else {
                                                i = i / 100;
                                                i = i*100;
                                                tvPrice.setText(i + "");
                                            }
                                        }
                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }
                                    });
                                }

                            }else if (borrow.getStatus().equals("1")){ //审核中
                                // Statuses 1 and 2 lead to the same result: mainstatus cleared,
                                // list type 1 and the shenhe panel.
                                Remember.putString("mainstatus","");
                                type = 1;
                                getadapterList(type);
                                if (ll_addView.getChildCount() != 0){
                                    ll_addView.removeView(ll_addView.getChildAt(0));
                                }
                                ll_addView.addView(shenhe);
                            }else if (borrow.getStatus().equals("2")){ //审核中
                                Remember.putString("mainstatus","");
                                type = 1;
                                getadapterList(type);
                                if (ll_addView.getChildCount() != 0){
                                    ll_addView.removeView(ll_addView.getChildAt(0));
                                }
                                ll_addView.addView(shenhe);
                            }else if (borrow.getStatus().equals("7")){ //提现到账中
                                // Status 7 reuses the current fenqitixian, either the one from
                                // initViews or one inflated by an earlier status 5 response. It
                                // shows fixed term labels with the first one highlighted, then
                                // makes the buttons and tvTixian non-clickable. Because
                                // setClickable comes after any setOnClickListener, taps are
                                // ignored even though listeners may be attached.
                                type = 1;
                                getadapterList(type);
                                Remember.putString("mainstatus","");
                                if (ll_addView.getChildCount() != 0){
                                    ll_addView.removeView(ll_addView.getChildAt(0));
                                }
                                tvtixainPrice = (TextView) fenqitixian.findViewById(R.id.tv_price);
                                tv_1getyue = (TextView) fenqitixian.findViewById(R.id.tv_1geyur);
                                tv_2geyue = (TextView) fenqitixian.findViewById(R.id.tv_2geyur);
                                tv_3geyue = (TextView) fenqitixian.findViewById(R.id.tv_3geyue);
                                tvTixian = (TextView) fenqitixian.findViewById(R.id.tv_tixian);
                                if(borrow.getType().equals("2")){
                                    tv_1getyue.setText("1个月");
                                    tv_2geyue.setText("2个月");
                                    tv_3geyue.setText("3个月");
                                }else{
                                    tv_1getyue.setText("7天");
                                    tv_2geyue.setText("14天");
                                    tv_3geyue.setVisibility(View.GONE);
                                }
                                Drawable blue = getActivity().getResources().getDrawable(R.drawable.linearlayoutbackground_blue);
                                Drawable baise = getActivity().getResources().getDrawable(R.drawable.textmouth_false);
                                tv_1getyue.setBackground(blue);
                                tv_2geyue.setBackground(baise);
                                tv_3geyue.setBackground(baise);
                                tv_1getyue.setTextColor(Color.parseColor("#ffffff"));
                                tv_2geyue.setTextColor(Color.parseColor("#4a8bff"));
                                tv_3geyue.setTextColor(Color.parseColor("#4a8bff"));
                                tv_1getyue.setClickable(false);
                                tv_2geyue.setClickable(false);
                                tv_3geyue.setClickable(false);
                                tvTixian.setText("提现到账中");
                                tvTixian.setClickable(false);
                                tvTixian.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_grey));
                                tv_qitianlixi = (TextView) fenqitixian.findViewById(R.id.tv_qitianlixi);
                                tv_guanlifei = (TextView)fenqitixian.findViewById(R.id.tv_guanlifei);
                                tv_daozhangjine = (TextView) fenqitixian.findViewById(R.id.tv_daozhangjine);
                                tv_fengxianguanli = (TextView) fenqitixian.findViewById(R.id.tv_fengxianguanli);
                                // Fetches fees for the term saved under "daozhanging" by the
                                // status 5 branch; the value is empty if no such response has been
                                // seen, or after status 8 or 13 cleared it.
                                String daozhanging = Remember.getString("daozhanging", "");
                                getLixi(daozhanging);
                                ll_addView.addView(fenqitixian);
                            }else if (borrow.getStatus().equals("5")){ //分期提现
                                type = 1;
                                getadapterList(type);
                                // A new fenqitixian is inflated each time, so its highlights and
                                // visibility start from the layout and not from an earlier status
                                // 7 view.
                                fenqitixian = LayoutInflater.from(getActivity()).inflate(R.layout.addview_fenqitixian,null); //分期提现

                                Remember.putString("mainstatus","");
                                if (ll_addView.getChildCount() != 0){
                                    ll_addView.removeView(ll_addView.getChildAt(0));
                                }
                                ll_addView.addView(fenqitixian);
                                initfenqiTixian(borrow.getStatus(),fenqitixian,borrow.getType(),maxPriceResult.getData().getRule());
                                // Reads rule entry 0 directly, so the fees first shown are for the
                                // first term. The same term is saved under "daozhanging" for a
                                // later status 7 screen, whichever button the user picks
                                // afterwards.
                                getLixi(maxPriceResult.getData().getRule().get(0).getAirport_scale());
                                Remember.putString("daozhanging",maxPriceResult.getData().getRule().get(0).getAirport_scale());
                            }else if (borrow.getStatus().equals("8") || borrow.getStatus().equals("13")) { //分期还款
                                // Statuses 8 and 13 clear the saved "daozhanging" term and show
                                // avabackmoney divided by 100 as a double, for example "123456" as
                                // "1234.56". A new HunkuanAdapter is built for each response and
                                // filled with the plan list.
                                type = 1;
                                getadapterList(type);
                                Remember.putString("mainstatus","");
                                Remember.putString("daozhanging","");
                                if (ll_addView.getChildCount() != 0){
                                    ll_addView.removeView(ll_addView.getChildAt(0));
                                }
                                huankuan_fenqiprice.setText((Double.parseDouble(maxPriceResult.getData().getAvabackmoney()) / 100) + "");
                                ll_addView.addView(fenqihuankuan); //分期还款

                                List<MaxPriceResult.DataBean.PlanBean> plan = maxPriceResult.getData().getPlan();
                                HunkuanAdapter hunkuanAdpater = new HunkuanAdapter(getActivity());
                                lv_huankuanriqi.setLayoutManager(new LinearLayoutManager(getContext()));
                                lv_huankuanriqi.setAdapter(hunkuanAdpater);
                                hunkuanAdpater.addData(plan);//填充数据
                            }

                        }

                    } catch (JSONException e) {
                        // Reached when data has no borrow object. Each list entry overwrites
                        // maxprice and minprice and re-adds the picker, so the last entry's range
                        // is the one left on screen; its id is set on the bean but not used.
                        try {
                            type = 0;
                            getadapterList(type);
                            JSONArray list = data.getJSONArray("list");
                            for (int i = 0;i<list.length();i++){
                                JSONObject item = list.getJSONObject(i);
                                MaxPriceResult.DataBean.ListBean listBean = new MaxPriceResult.DataBean.ListBean();
                                listBean.setId(item.optString("id"));
                                listBean.setLeast(item.optString("least"));
                                listBean.setMaximum(item.optString("maximum"));
                                maxprice = listBean.getLeast();
                                minprice = listBean.getMaximum();
                                try {
                                    maxprice = (Integer.parseInt(maxprice) / 100) + "";
                                } catch (NumberFormatException g) {
                                    maxprice = (Double.parseDouble(maxprice) / 100) + "";
                                }
                                try {
                                    minprice = (Integer.parseInt(minprice) / 100) + "";
                                } catch (NumberFormatException g) {
                                    minprice = (Double.parseDouble(minprice) / 100) + "";
                                }
                                if (ll_addView.getChildCount() != 0){
                                    ll_addView.removeView(ll_addView.getChildAt(0));
                                }
                                ll_addView.addView(jilijiekuan);
                                Remember.putString("mainstatus","");
                                tvPrice.setText(maxprice);
                                mediacontrollerProgress.setMax((int) Double.parseDouble(maxprice));
                                mediacontrollerProgress.setProgress((int) Double.parseDouble(maxprice));
                                mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                                        if (i < Double.parseDouble(minprice)) {

                                            tvPrice.setText(minprice + "");
                                        } else {
                                            i = i / 100;
                                            i = i*100;
                                            tvPrice.setText(i + "");
                                        }
                                    }
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                    }
                                });
                            }

                        } catch (JSONException e1) {
                            // Reached when data also has no "list" array; the screen is left
                            // unchanged apart from the list reload already started with type 0.
                            e1.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the response is not JSON or has no "data" object; nothing on
                    // screen changes.
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailed(int statusCode, String t) {

            }
        });
    }

    /**
     * Holds the selected amount as text; the tv_jiekuan click reads it back and compares it
     * against "0".
     */
    TextView tvPrice;
    SeekBar mediacontrollerProgress;
    TextView tvThree;
    TextView tvSix;
    TextView tvNine;
    TextView tvShier;
    TextView tv_jiekuan;
    TextView tv_guanlifei;
    private TextView shenhe_time;
    private TextView shenheshibai_time;

    /**
     * Panel roots swapped into ll_addView. jilijiekuan and fenqitixian can be replaced by
     * re-inflated views, so code holding the old references sees detached panels.
     */
    View jilijiekuan; //立即借款View
    View shenhe; //审核View
    View shenheshibai; //审核失败view
    View fenqitixian; //分期提现view
    View fenqihuankuan; //分期还款view

    /**
     * Term sent by the tv_jiekuan flow and by getPdfHT. It starts at "90", and the check against
     * "0" only fails if a rule entry's airport_scale is "0".
     */
    private String jiekuantime = "90";
    /**
     * Set by getLixi from the displayed amount text and passed as "price" to HeTongActivity; it
     * stays "0" until a getLixi call succeeds.
     */
    private String daozhangjine = "0";
    /**
     * Null until a response with a borrow object arrives. getLixi and getPdfHT call borrow.getId()
     * without a null check, so they must only run after such a response.
     */
    private MaxPriceResult.DataBean.BorrowBean borrow; //借款数据
    private void initData() {

        // The header is added before the adapter is set, so the status panels appear above the
        // activity rows.
        mPullToRefreshRecyclerView.addHeaderView(view);
        adapter = new ActivityAdapter(getContext());
        mPullToRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPullToRefreshRecyclerView.setAdapter(adapter);
        mPullToRefreshRecyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms, starts initMaxPrice and ends the refresh animation right away,
                // without waiting for the request to finish.
                mPullToRefreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initMaxPrice();
                        mPullToRefreshRecyclerView.setRefreshComplete();
                    }
                },500);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * List mode chosen by initMaxPrice: 0 shows every activity and 1 drops the first one. It is
     * kept in a field so that onResume reuses the last choice.
     */
    private int type = 0;
    private void getadapterList(final int type) {
        // A new Retrofit service is created on each call. Unlike the other requests, the params
        // carry no token.
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        h.getActivityIndex(new ActivityIndexParams()).enqueue(new Callback<ActivityIndexReSult>() {
            @Override
            public void onResponse(Call<ActivityIndexReSult> call, Response<ActivityIndexReSult> response) {
                final ActivityIndexReSult body = response.body();
                // A null body or flag is ignored silently. Flag "0" means success; any other flag
                // shows the server's msg as a toast.
                if (body!=null &&body.getFlag()!=null){
                    if (body.getFlag().equals("0")){
                        List<ActivityIndexReSult.DataBean.ListBean> list = body.getData().getList();
                        // Clearing before adding makes each call replace the rows instead of
                        // appending to them.
                        adapter.clear();
                        if (type == 1){
                            if (list.size() != 0){
                                list.remove(0);
                            }
                        }
                        adapter.addData(list);
                        mPullToRefreshRecyclerView.setLoadingMoreEnabled(false);
                        adapter.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(int position) {
                                if (body.getData().getList().get(position-2).getContent().equals("")){
                                    String path = "";
                                    if (body.getData().getList().get(position - 2).getUrl().startsWith("http")){
                                        path = body.getData().getList().get(position - 2).getUrl();
                                    }else {
                                        path = "http://"+body.getData().getList().get(position - 2).getUrl();
                                    }
                                    Intent i = new Intent(getActivity(), WebActivity.class);
                                    i.putExtra("title", body.getData().getList().get(position - 2).getName());
                                    i.putExtra("path", path);
                                    startActivity(i);
                                } else{
                                    Intent intent = new Intent(getActivity(), HomeWebActivity.class);
                                    intent.putExtra("content", body.getData().getList().get(position - 2).getContent());
                                    intent.putExtra("title", body.getData().getList().get(position - 2).getName());
                                    startActivity(intent);
                                }

                            }
                        });
                    }else {
                        showToast(body.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ActivityIndexReSult> call, Throwable t) {
                // Network or parse failures only show a generic toast; the previous rows stay.
                showToast("系统错误");
            }
        });
    }

    /**
     * Holds the url field from the last successful contract response.
     */
    private String url;
    private void getPdfHT() {
        // Needs borrow to be set by initMaxPrice. A null body is passed to the empty onFailure,
        // and a flag other than "0" is ignored, so in both cases nothing visible happens.
        HomePageReposition p = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        getPactParams getPactParams = new getPactParams();
        getPactParams.set_t(getToken());
        getPactParams.setBorrowid(borrow.getId());
        p.getPact(getPactParams).enqueue(new Callback<getPactResult>() {
            @Override
            public void onResponse(Call<getPactResult> call, Response<getPactResult> response) {
                getPactResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")){
                    url = body.getData().getUrl();
                    Intent intent = new Intent(getActivity(),HeTongActivity.class);
                    // The activity gets two addresses: "path" from getUrl1 and "url" from getUrl.
                    // It also gets the borrow id, the current jiekuantime and daozhangjine.
                    intent.putExtra("path",body.getData().getUrl1());
                    intent.putExtra("url",url);
                    intent.putExtra("id",borrow.getId());
                    intent.putExtra("time",jiekuantime);
                    intent.putExtra("price",daozhangjine);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<getPactResult> call, Throwable t) {

            }
        });
    }


    /**
     * 收到事件后刷新首页数据
     * */
    @Subscribe
    public void aliPayEvent(alipayMsg event){
        // The fanhuishouye button posts this event too, so tapping it reloads the whole screen
        // through initMaxPrice.
        initMaxPrice();
    }

    /**
     * 分期提现的利息计息
     */
    private void getLixi(String day) {
        // Needs borrow set by initMaxPrice and the fenqitixian fee fields bound by initfenqiTixian
        // or the status 7 branch before the response arrives, since both are used without checks.
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        GetFQMoneyParams getFQMoneyParams = new GetFQMoneyParams();
        getFQMoneyParams.setBorrowid(borrow.getId());
        getFQMoneyParams.set_t(getToken());
        getFQMoneyParams.setDay(day);
        h.GetFQMoney(getFQMoneyParams).enqueue(new Callback<GetFQMoneyResult>() {
            @Override
            public void onResponse(Call<GetFQMoneyResult> call, Response<GetFQMoneyResult> response) {
                GetFQMoneyResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")){
                    // approvemoney is divided by 100 as a Double, so "150000" shows "1500.0".
                    // daozhangjine copies this shown text for getPdfHT.
                    Double price = Double.parseDouble(body.getData().getBorrow().getApprovemoney()) / 100;
                    tvtixainPrice.setText(price+"");
                    daozhangjine = tvtixainPrice.getText().toString();
                    double li;
                    // li is cut to its first 6 characters before parsing. The (int) cast applies
                    // before *100, so fractions are dropped: "1234.567" becomes "1234.5", then
                    // 1234, then 123400/100.0 = 1234.0, shown as li/100 = "12.34元".
                    if (body.getData().getFee().getLi().length() > 6){
                        li = (int)Double.parseDouble(body.getData().getFee().getLi().substring(0,6))*100 / 100.0;
                    }else {
                        li = (int)Double.parseDouble(body.getData().getFee().getLi())*100 / 100.0;
                    }

                    double guan = (int)Double.parseDouble(body.getData().getFee().getGuan())*100/ 100.0;
                    double dao = (int)Double.parseDouble(body.getData().getFee().getDao())*100 / 100.0;
                    // Each fee goes to the view that shows its label: li goes to tv_guanlifei,
                    // guan to tv_daozhangjine, fengxian to tv_qitianlixi and dao to
                    // tv_fengxianguanli, each divided by 100 when shown.
                    tv_guanlifei.setText("借款利息 :" + (li/100) + "元");
                    tv_daozhangjine.setText("账户管理费:" + (guan/100) + "元");
                    double fengxain = (int)Double.parseDouble(body.getData().getFee().getFengxian())*100 / 100.0;
                    tv_qitianlixi.setText("建立档案费:" + (fengxain/100) + "元");
                    tv_fengxianguanli.setText("到账金额:" + (dao / 100) + "元");

                }else {
                    showToast(body.getMsg());
                }
            }

            // Also reached from onResponse for a null body; the fee texts keep their previous
            // values.
            @Override
            public void onFailure(Call<GetFQMoneyResult> call, Throwable t) {

            }
        });
    }

    /**
     * Fee and term views of fenqitixian, rebound whenever a status 5 or 7 response attaches that
     * panel; getLixi writes into whichever panel they last pointed at.
     */
    TextView tv_qitianlixi;
    TextView tv_daozhangjine;
    TextView tv_fengxianguanli;
    private TextView tv_3geyue;
    private TextView tv_1getyue;
    private TextView tv_2geyue;
    TextView tvTixian;
    private TextView fanhuishouye;
    /**
     * Bound once in initViews to the fenqihuankuan panel, which is never re-inflated, so statuses
     * 8 and 13 always fill that same view.
     */
    private TextView huankuan_fenqiprice;
    private EasyRecylerView lv_huankuanriqi;
    private TextView huankuan_fenqibtn;
    TextView tvtixainPrice;
}
