/*
 * Builds the help center list. initViews inflates a header that holds a phone-number row, starts
 * initData, attaches the header and a HelpCenterAdapter to the EasyRecylerView, and wires the
 * click handlers. initData fetches the help list asynchronously through MeReposition; when the
 * flag is "0", it stores the tel bean, shows its body in the header and appends the entries to the
 * adapter. Tapping the header row asks for confirmation and then opens the dialer with the stored
 * number. Tapping an entry opens HelpWebActivity with that entry's id and name.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.HelpListParams;
import com.obveren.suyihua.domain.result.HelpListResult;
import com.obveren.suyihua.reposition.MeReposition;
import com.obveren.suyihua.utils.OnClickListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 帮助中心界面
 */
public class HelpCenterActivity extends CustomBaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    private View view;
    private TextView tv_dianhua;
    private HelpCenterAdapter adapter;
    /**
     * Set only by the help-list response and null until then; the header click checks it, so taps
     * before the response arrives are ignored.
     */
    private HelpListResult.DataBean.TelBean tel;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_helpcenter;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("帮助中心");

        // Inflated with no parent, so the root layout params from the XML are not applied to this
        // header.
        view = LayoutInflater.from(HelpCenterActivity.this).inflate(R.layout.helpcenter_head, null);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tv_dianhua = (TextView) view.findViewById(R.id.tv_dianhua);
        LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        // Starts the request before the adapter is assigned below. Retrofit delivers the callback
        // on the main thread after initViews returns, so the adapter exists by the time addData is
        // called.
        initData();
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tel != null && tel.getBody() != null) {
                    DiaLogUtils.showDialog(HelpCenterActivity.this, "提示", "确定", "是否进行拨号", new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Uri uri = Uri.parse("tel:" + tel.getBody());
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                }
            }
        });

        mEasyRecylerView.addHeaderView(view);
        adapter = new HelpCenterAdapter(this);
        mEasyRecylerView.setAdapter(adapter);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // position 包含头部视图，需减一
                Intent intent = new Intent(HelpCenterActivity.this, HelpWebActivity.class);
                // Worked example: the entry at list index 2 is reported as position 3, and
                // position - 1 reads it back from index 2.
                intent.putExtra("id", adapter.getList().get(position - 1).getId());
                intent.putExtra("title", adapter.getList().get(position - 1).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    private void initData() {

        HelpListParams params = new HelpListParams();

        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);

        m.getHelpList(params).enqueue(new Callback<HelpListResult>() {
            @Override
            public void onResponse(Call<HelpListResult> call, Response<HelpListResult> response) {
                // Retrofit gives a null body for a non-2xx response or an empty payload; both
                // cases are wrapped in an HttpException and routed to onFailure.
                HelpListResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The flag is compared as the string "0". Any other value shows the server's msg
                // as a toast and adds nothing to the list.
                if (body.getFlag().equals("0")) {
                    tel = body.getData().getTel();
                    tv_dianhua.setText(tel.getBody());
                    List<HelpListResult.DataBean.ListBean> list = body.getData().getList();
                    // Appends rather than replaces, so another run of initData would add to the
                    // entries the adapter already holds.
                    adapter.addData(list);
                } else showToast(body.getMsg());
            }

            @Override
            public void onFailure(Call<HelpListResult> call, Throwable t) {

            }
        });


    }
}
