/*
 * Shows the user's account page: a scrolling banner of made-up loan messages, the user's name,
 * phone and avatar, and a badge for finished bank verification. After the view is created,
 * initView fills the banner and initData requests the profile. Only a profile response with a body
 * goes on to initAllInfo, which asks for the verification status. An RzMsg posted on the EventBus
 * repeats both requests, so the fragment stays registered from onCreateView until onDestroyView.
 * Tapping a menu row opens the matching activity.
 */
package com.obveren.suyihua.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.widght.StrokeCircularImageView;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RzMsg;
import com.obveren.suyihua.domain.params.GetInfoParams;
import com.obveren.suyihua.domain.params.approveInfoParams;
import com.obveren.suyihua.domain.result.GetInfoResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.reposition.MeReposition;
import com.obveren.suyihua.views.activitys.homepage.AuthenticationActivity;
import com.obveren.suyihua.views.activitys.homepage.MyNewsActivity;
import com.obveren.suyihua.views.activitys.me.GuanYuActivity;
import com.obveren.suyihua.views.activitys.me.HelpCenterActivity;
import com.obveren.suyihua.views.activitys.me.LoanRecordActivity;
import com.obveren.suyihua.views.activitys.me.MyPromotionActivity;
import com.obveren.suyihua.views.activitys.me.MySettingActivity;
import com.obveren.suyihua.views.widght.ScrollBanner;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MeFragment extends CustomBaseFragment {

    /**
     * initAllInfo makes this visible when the bank status is "1"; nothing in this class hides it
     * again.
     */
    @BindView(R.id.renzheng)
    TextView renzheng;
    @BindView(R.id.scroll_banner)
    ScrollBanner scrollBanner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        ButterKnife.bind(this, view);
        // This registration is paired with the unregister in onDestroyView. RzMsg events reach
        // onEvent for as long as the fragment stays registered.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner is filled before the network request starts, so it does not wait on the
        // server.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RzMsg re-runs the whole profile and verification chain, refreshing name, avatar, phone
     * and the badge.
     */
    @Subscribe
    public void onEvent(RzMsg msg) {
        initData();
    }

    @BindView(R.id.iv_portrait)
    StrokeCircularImageView ivPortrait;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_personal_data)
    TextView tv_personal_data;
    /**
     * Row holding the real name; it is hidden when the server returns an empty name.
     */
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    /**
     * Fills the ScrollBanner with fifteen random lines, each pairing a name with an amount, then
     * starts the scrolling.
     */
    private void initView() {
        /**
         * 模拟成功借款信息
         * @param data - 名称集合
         * @param price - 价格集合
         */
        String[] data = {"刘女士", "王先生", "王女士", "刘先生", "张先生", "李先生", "赵女士", "孙先生", "周先生", "吴先生", "孙女士", "毛先生", "朱女士", "朱先生", "李女士"};
        String[] price = {"1500", "1650", "2000", "700", "950", "2600", "2850", "2100", "1400", "600", "1000", "1100", "1250", "1750", "2650"};
        /**
         * 遍历循环取出符合随机数的正确数据，并且添加到集合中
         */
        List<String> list = new ArrayList<>();
        // The loop runs data.length (15) times. Name and amount are drawn independently and may
        // repeat. Both arrays hold 15 entries, so an index drawn over data.length also lands
        // inside price: for example d = 3 and p = 0 give "刘先生成功借款1500元".
        for (int i = 0; i < data.length; i++) {
            int d = (int) (Math.random() * data.length);
            int p = (int) (Math.random() * data.length);
            list.add(data[d] + "成功借款" +price[p] + "元");
        }
        /**
         * Data 赋值播放
         */
        scrollBanner.setList(list);
        /**
         * 开始播放
         */
        scrollBanner.startScroll();
    }



    /**
     * One handler serves the seven rows listed in the annotation and picks the target activity by
     * view id.
     */
    @OnClick({R.id.ll_withdrawals, R.id.ll_service_price, R.id.ll_me_follow, R.id.ll_me_news, R.id.ll_me_guanyu, R.id.ll_me_tuiguang, R.id.ll_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting:
                //我的设置
                startActivity(new Intent(getContext(), MySettingActivity.class));
                break;
            case R.id.ll_withdrawals:
                //认证
                Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                // The "type" extra set to "me" lets AuthenticationActivity tell that it was opened
                // from this page.
                intent.putExtra("type", "me");
                startActivity(intent);
                break;
            case R.id.ll_service_price:
                //借款记录
                startActivity(new Intent(getActivity(), LoanRecordActivity.class));
                break;
            case R.id.ll_me_follow:
                //帮助中心
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            case R.id.ll_me_news:
//                消息中心
                startActivity(new Intent(getActivity(), MyNewsActivity.class));
                break;
            case R.id.ll_me_guanyu:
//                关于我们
                startActivity(new Intent(getActivity(), GuanYuActivity.class));
                break;
            case R.id.ll_me_tuiguang:
//                我的推广
                startActivity(new Intent(getActivity(), MyPromotionActivity.class));
                break;
        }
    }


    /**
     * Sends the token to MeReposition.getInfo. On a response with a body it fills name, avatar and
     * phone, and then calls initAllInfo.
     */
    private void initData() {
        GetInfoParams params = new GetInfoParams();
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        params.set_t(getToken());
        m.getInfo(params).enqueue(new Callback<GetInfoResult>() {
            @Override
            public void onResponse(Call<GetInfoResult> call, Response<GetInfoResult> response) {
                final GetInfoResult body = response.body();
                // A missing body is passed to onFailure, which does nothing here, so the screen
                // keeps its old values and initAllInfo is not called.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

//                获取真实姓名
                String name = body.getData().getRealname();
                // A null name leaves the text view unchanged. An empty name is written and its row
                // hidden. Any other name is shown as is.
                if(name != null){
//                    返回null代制没有赋值
                    tvUsername.setText(name);
                    if(name.equals("")){
                                            ll_name.setVisibility(View.GONE);
                    }
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the avatar URL fails to load, Glide shows the head3x image instead.
                        Glide.with(getActivity()).load(body.getData().getFacepic()).error(R.mipmap.head3x).into(ivPortrait);
                    }
                });
                tv_personal_data.setText(body.getData().getTel());
                // Called only after the profile has been applied, so the verification request
                // always follows a successful profile request.
                initAllInfo();
            }
            @Override
            public void onFailure(Call<GetInfoResult> call, Throwable t) {

            }
        });
    }

    /**
     * Asks HomePageReposition.approveInfo for the verification state and uses the bank status to
     * decide whether to show renzheng.
     */
    private void initAllInfo(){
        HomePageReposition h= RetrofitManger.initRetrofit().create(HomePageReposition.class);
        approveInfoParams params=new approveInfoParams();
        params.set_t(getToken());
        h.approveInfo(params).enqueue(new Callback<approveInfoResult>() {
            @Override
            public void onResponse(Call<approveInfoResult> call, Response<approveInfoResult> response) {
                approveInfoResult body=response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Flag "0" marks success. Any other flag shows the server's msg as a toast.
                if(body.getFlag().equals("0")){

                    if(body.getData().getBank().getSt().equals("1")){
                        renzheng.setVisibility(View.VISIBLE);
                    }
                }else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<approveInfoResult> call, Throwable t) {
                // Network errors and missing bodies both end in this toast.
                showToast("System Error！");
            }
        });
    }
}
