/*
 * Lets the user pick a contact from the device's call records and returns it to the caller as an
 * activity result. Records load on a worker thread into a name-to-number map. handler then turns
 * each entry into a CityBean, with the name in city and the number in citycode, and feeds the list
 * to the index bar, the adapter and the sticky-header decoration. Typing in the search field
 * filters that list by name and rebinds the same three parts. Tapping a row puts name, phone and
 * the caller's position and type in the result intent and finishes.
 */
package com.obveren.suyihua.views.widght.contact;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.indexbar.IndexBar.widget.IndexBar;
import com.obveren.myutils.indexbar.cityindex.CityAdapter;
import com.obveren.myutils.indexbar.cityindex.CityBean;
import com.obveren.myutils.indexbar.cityindex.DividerItemDecoration;
import com.obveren.myutils.indexbar.cityindex.HeaderRecyclerAndFooterWrapperAdapter;
import com.obveren.myutils.indexbar.suspension.SuspensionDecoration;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.suyihua.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactActivity extends CustomBaseActivity {
    private static final String TAG = "zxt";
    @BindView(R.id.mEasyRecylerView)
    ListView mEasyRecylerView;
    /**
     * Filled by the worker thread in initDatas and read by handler once message 0 arrives. Because
     * it is a map keyed by name, each name appears at most once in the list.
     */
    private Map<String, String> callRecords;
    private LinearLayoutManager mManager;
    private CityAdapter mAdapter;
    /**
     * Starts empty, and handler replaces it with a new list once loading ends. Until then, a
     * search filters the empty list and shows nothing.
     */
    private List<CityBean> mDatas = new ArrayList<>();
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private SuspensionDecoration mDecoration;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private List<CityBean> mSearchDatas;
    private EasyRecylerView mRv;

    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.seach)
    TextView seach;
    private int pos;
    private String type;

    private List<String> citynamelist = new ArrayList<>();
    private List<String> cityCodeList = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_cityindex;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        // position (default 0) and type play no part in loading; they are echoed back in the
        // result so the caller can match the pick to its request.
        pos =intent.getIntExtra("position",0);
        type =intent.getStringExtra("type");
    }

    @Override
    public void initViews() {
        // Must run before any @BindView field is used below.
        ButterKnife.bind(this);
        toolbarTitle.setText("选择联系人");
        mRv = (EasyRecylerView) findViewById(R.id.rv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change rebuilds the filtered list and hands it to the same adapter.
                initSearchData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        // The adapter and the decoration start on the empty mDatas. Both receive new lists later
        // through setDatas and setmDatas.
        mAdapter = new CityAdapter(this, mDatas);
        mRv.setAdapter(mHeaderAdapter);
        // 悬停标题
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        //如果add两个，那么按照先后顺序，依次渲染。
        mRv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        //indexbar初始化
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        // The bar shares the list's layout manager and shows the pressed letter in mTvSideBarHint.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // Loading starts only after the index bar, adapter and decoration exist, because handler
        // uses all three.
        initDatas();

        mAdapter.setOnClickListener(new CityAdapter.OnClickListener() {
            @Override
            public void onClick(int position, List<CityBean> mDatas) {
                Intent intent =new Intent();
                // CityBean is reused for contacts: city holds the name and citycode holds the
                // number of the row tapped.
                intent.putExtra("name",mDatas.get(position).getCity());
                intent.putExtra("phone",mDatas.get(position).getCitycode());
                intent.putExtra("position",pos);
                intent.putExtra("type",type);
                // When this activity runs inside a parent activity, the result is set on the
                // parent; otherwise it is set on this activity.
                if (getParent() == null) {
                    setResult(RESULT_OK,intent);
                } else {
                    getParent().setResult(RESULT_OK,intent);
                }
                finish();
            }
        });
    }

    private void initSearchData(String search) {
        mSearchDatas = new ArrayList<>();
        if (TextUtils.isEmpty(search)) {//输入框为空时，需要初始化搜索框
            // An empty query reuses mDatas itself, not a copy, so the full list is shown again.
            mSearchDatas = mDatas;
        } else {
            //搜索框不为空，需要匹配搜索数据
            mSearchDatas.clear();
            for (CityBean bean : mDatas) {
                String name = bean.getCity();
                //名字包含搜索内容
                if (name.indexOf(search.toString()) != -1 || bean.getCity().contains(search)) {
                    Log.e("========", "循环遍历搜索的name:" + name);
                    mSearchDatas.add(bean);
                }
            }
        }

        // Passing false makes the index bar sort the list itself before building its letters. The
        // adapter and decoration are then pointed at the same filtered list, and setAdapter
        // rebinds the view so it redraws.
        mIndexBar.setmSourceDatas(mSearchDatas)//设置数据
                .setSourceDatasAlreadySorted(false)//传入的数据是否是已经排序过了（如果是会省掉一步内部排序）
                .invalidate();
        mAdapter.setDatas(mSearchDatas);
        mDecoration.setColorTitleBg(getResources().getColor(R.color.activityBG));
        mDecoration.setmDatas(mSearchDatas);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {

    }

    private void initDatas() {
        // The loading dialog is closed by the worker thread right after it posts message 0.
        DialogManager.showLoading(ContactActivity.this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reading call records runs on a new thread, keeping the query off the main
                // thread. runOnUiThread only decides where that thread is started from.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callRecords = ConstactUtil.getAllCallRecords(ContactActivity.this);
                        handler.sendEmptyMessage(0);
                        DialogManager.dimissDialog();
                    }
                }).start();
            }
        });
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs there and may
     * touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Builds a fresh list in the map's iteration order. The index bar is told it is
                // unsorted so it orders the list, and the adapter, decoration and view are rebound
                // just as in initSearchData.
                mDatas = new ArrayList<>();
                Iterator iter = callRecords.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    String val = (String)entry.getValue();
                    CityBean bean = new CityBean();
                    bean.setCity(key);
                    bean.setCitycode(val);
                    mDatas.add(bean);
                    Log.e("==============", "handle===key:" + key + ",,,val:" + val);
                }
                mIndexBar.setmSourceDatas(mDatas)//设置数据
                        .setSourceDatasAlreadySorted(false)//传入的数据是否是已经排序过了（如果是会省掉一步内部排序）
                        .invalidate();
                mAdapter.setDatas(mDatas);
                mDecoration.setColorTitleBg(getResources().getColor(R.color.activityBG));
                mDecoration.setmDatas(mDatas);
                mRv.setAdapter(mAdapter);
            }
        }
    };
}
