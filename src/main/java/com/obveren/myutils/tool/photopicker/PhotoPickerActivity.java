/*
 * Lists every image that MediaStore reports and whose file still exists, newest first, in a
 * three-column grid of square cells. mPaths and mSizes are filled in step, so one grid position
 * indexes both lists. Taps toggle that position in mSelected, which keeps the order of selection.
 * The adapter reads mSelected to draw a numbered badge on each selected cell. done() turns the
 * selected positions into the two result lists in the same order.
 */
package com.obveren.myutils.tool.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obveren.myutils.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册（MediaStore）选图片，按时间倒序显示在网格里，点按选中或取消，最多 PHOTONUMBER 张。
 * 点"完成"返回 RESULT_OK，extra "data" = ArrayList&lt;String&gt; 图片路径，
 * "size" = ArrayList&lt;String&gt; 对应的文件字节数（十进制字符串），两者一一对应。
 */
public class PhotoPickerActivity extends Activity {
    /** int extra：最多可选的张数 */
    public static final String PHOTONUMBER = "photo_number";

    private static final int SPAN_COUNT = 3;

    /**
     * The PHOTONUMBER extra sets this value and defaults to 1. Once this many images are selected,
     * toggle refuses further additions.
     */
    private int maxNumber;
    /**
     * mPaths and mSizes are only appended together in loadImages, so both lists always have the
     * same length.
     */
    private List<String> mPaths = new ArrayList<>();
    private List<String> mSizes = new ArrayList<>();
    // 已选中的下标，按选择先后
    private List<Integer> mSelected = new ArrayList<>();
    private PhotoAdapter mAdapter;
    private TextView tvDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker);
        maxNumber = getIntent().getIntExtra(PHOTONUMBER, 1);

        ((TextView) findViewById(R.id.toolbar_title)).setText("选择图片");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDone = (TextView) findViewById(R.id.picker_done);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        RecyclerView grid = (RecyclerView) findViewById(R.id.picker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        // This runs before any image loads, so the button reads "(0/max)" from the start.
        updateDone();
        loadImages();
    }

    // 查询相册里的图片：路径和大小，最新的在前
    private void loadImages() {
        // The query runs on the calling thread. DATE_ADDED DESC puts the newest images first,
        // which fixes the grid positions used by mSelected.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // A row with no path, or whose file has been deleted, is skipped entirely, so the
                // two lists stay aligned.
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                // When the reported size is 0 or negative, the actual file length is used instead.
                long size = cursor.getLong(sizeIndex);
                if (size <= 0) {
                    size = file.length();
                }
                mPaths.add(path);
                mSizes.add(String.valueOf(size));
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void toggle(int position) {
        // The position is boxed so that remove() removes by value (List.remove(Object)), not by
        // index. An int here would call remove(int) and drop whatever entry sits at that slot.
        Integer key = Integer.valueOf(position);
        if (mSelected.contains(key)) {
            mSelected.remove(key);
        } else if (mSelected.size() >= maxNumber) {
            Toast.makeText(this, "最多只能选择" + maxNumber + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(key);
        }
        // 选中序号会变化，整体刷新
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        tvDone.setText("完成(" + mSelected.size() + "/" + maxNumber + ")");
    }

    private void done() {
        if (mSelected.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> sizes = new ArrayList<>();
        // The selected positions are walked in the order they were tapped, so paths.get(i) and
        // sizes.get(i) describe the same image, in selection order.
        for (Integer index : mSelected) {
            paths.add(mPaths.get(index));
            sizes.add(mSizes.get(index));
        }
        Intent data = new Intent();
        data.putExtra("data", paths);
        data.putExtra("size", sizes);
        setResult(RESULT_OK, data);
        finish();
    }

    class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is made square by setting its height to screen width / SPAN_COUNT, e.g.
            // 1080 / 3 = 360 px. This assumes the grid spans the full screen width.
            View view = LayoutInflater.from(PhotoPickerActivity.this)
                    .inflate(R.layout.photo_picker_item, parent, false);
            // 正方形格子
            view.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            Glide.with(PhotoPickerActivity.this).load(new File(mPaths.get(position)))
                    .centerCrop().into(holder.ivImage);
            // The badge number comes from the selection order. With mSelected = [7, 2], position 2
            // shows "2" and position 7 shows "1". Removing 7 renumbers position 2 to "1", which is
            // why toggle refreshes the whole grid.
            int order = mSelected.indexOf(Integer.valueOf(position));
            if (order >= 0) {
                holder.vMask.setVisibility(View.VISIBLE);
                holder.tvCheck.setBackgroundColor(0xff4a8bff);
                holder.tvCheck.setText(String.valueOf(order + 1));
            } else {
                // Holders are recycled, so the unselected branch must reset the mask, colour and
                // text that a previous selected binding set.
                holder.vMask.setVisibility(View.GONE);
                holder.tvCheck.setBackgroundColor(0x55000000);
                holder.tvCheck.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return mPaths.size();
        }
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        View vMask;
        TextView tvCheck;

        PhotoHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.picker_item_image);
            vMask = itemView.findViewById(R.id.picker_item_mask);
            tvCheck = (TextView) itemView.findViewById(R.id.picker_item_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the adapter has changes not yet laid out. In
                    // that case the tap is ignored rather than toggling a wrong position.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggle(position);
                    }
                }
            });
        }
    }
}
