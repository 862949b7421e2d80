/*
 * Shows a two-page pager whose first page hosts a RewardFragment and whose second hosts a
 * WithdrawalsFragment, with the tab titles supplied by the inner adapter. initViews binds the
 * views and sets the toolbar title. It then attaches MyPagerAdapter to the ViewPager and links the
 * TabLayout to it. Last, it reaches into the TabLayout's private tab strip by reflection to reset
 * each tab view's padding and layout params. The adapter keeps both fragments in activity fields,
 * so repeated getItem calls for a page return the same instance.
 */
package com.obveren.suyihua.views.activitys.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.suyihua.R;

import java.lang.reflect.Field;

/**
 * 佣金明细界面。
 */
public class CommissionDetailsActivity extends CustomBaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.mTablayout)
    TabLayout mTablayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Created in initViews; its getItem fills statusFragment1 and statusFragment2 on demand.
     */
    MyPagerAdapter pagerAdapter;


    /**
     * Built on the first getItem(0) and returned again on every later call for page 0;
     * statusFragment2 works the same way for page 1.
     */
    private RewardFragment statusFragment1;
    private WithdrawalsFragment statusFragment2;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_commissiondetails;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Must run before any bound field is touched, because the toolbar title, pager and tab
        // layout used below are injected here.
        ButterKnife.bind(this);
        toolbarTitle.setText("余额明细");

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // Runs after setAdapter so the TabLayout can build one tab per page, taking each title
        // from getPageTitle.
        mTablayout.setupWithViewPager(mViewPager);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // 通过反射调整 TabLayout 内部各个 tab 的边距
        Class c = mTablayout.getClass();
        try {
            // Looks the private field up on TabLayout's own class; if no field of that name
            // exists, getDeclaredField throws, the catch below only prints the trace, and the tabs
            // keep their default layout.
            Field tabStrip = c.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTablayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip's free width equally between the two tabs
                // after margins. For example, on a 1080 px strip the four 120 px margins take 480
                // px, leaving 300 px for each tab.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(120);
                params.setMarginEnd(120);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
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

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Array order fixes page order: index 0 and 1 must match the cases in getItem, and the
         * array's length is what getCount reports.
         */
        private String[] titles = new String[]{"收入", "支出"};

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position other than 0 or 1; getCount keeps the pager from asking
            // for those.
            CustomBaseFragment fragment = null;

            switch (position) {
                case 0:
                    if (statusFragment1 == null) {
                        statusFragment1 = RewardFragment.newInstance();
                    }
                    fragment = statusFragment1;
                    break;
                case 1:
                    if (statusFragment2 == null) {
                        statusFragment2 = WithdrawalsFragment.newInstance();
                    }
                    fragment = statusFragment2;
                    break;

            }


            return fragment;
        }

    }
}
