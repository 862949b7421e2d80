/*
 * Pages through a list of image paths or URLs in a ViewPager, one full-screen ImageView per page.
 * The list and the start index come from the launching Intent, and the start index is a decimal
 * string, not an int. A counter view shows the 1-based page number over the total. It is set
 * directly at start and then updated from onPageSelected. Tapping any page's image closes the
 * activity.
 */
package com.obveren.myutils.tool.pictureselection;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.myutils.R;

import java.util.List;

/**
 * 大图预览：extra "list" 为图片路径或网址列表（Serializable），
 * "position" 为起始下标（字符串）。左右滑动翻页，点图片或返回键关闭。
 */
public class ImagePreviewActivity extends Activity {
    private List<String> mList;
    private TextView tvIndex;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview);
        // The "list" extra is read as a Serializable and cast unchecked to List<String>. Elements
        // that are not strings would fail only when Glide's load call receives them.
        mList = (List<String>) getIntent().getSerializableExtra("list");
        // "position" must be a decimal string. Integer.parseInt throws NumberFormatException for
        // anything else, including a missing extra.
        int position = Integer.parseInt(getIntent().getStringExtra("position"));

        tvIndex = (TextView) findViewById(R.id.preview_index);
        ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        // The jump happens without animation. The counter is then set by hand so it is correct at
        // start without depending on onPageSelected firing for this first page.
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // The displayed page number is 1-based. Index 0 in a 5-item list shows "1/5".
        tvIndex.setText((position + 1) + "/" + mList.size());
    }

    class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a plain identity
            // check matches a view to its page. destroyItem depends on the same key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A click on any page closes the whole preview, not just that page.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 本地路径和网址都可以直接交给 Glide
            Glide.with(ImagePreviewActivity.this).load(mList.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
