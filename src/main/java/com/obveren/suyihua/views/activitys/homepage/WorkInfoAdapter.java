/*
 * Shows a grid of photo sources loaded with Glide, followed by one extra "add" cell drawn from a
 * bundled bitmap, so the item count is always one more than the list size. Photo cells show a
 * close icon and the add cell does not. Taps on the image or the close icon are passed to two
 * caller-set listeners as the adapter position. The caller then edits the data through addData,
 * delete or clear, each of which refreshes the whole grid.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.obveren.suyihua.R;
import com.obveren.suyihua.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class WorkInfoAdapter extends RecyclerView.Adapter<WorkInfoAdapter.WorkInfoHolder> {
    private Context context;
    private List<String> list ;
    private OnClickListener onClickListener,onCloseClickListener;
    /**
     * Decoded once in the constructor and reused by every bind of the add cell, so the resource is
     * not decoded again on scrolling.
     */
    private final Bitmap addbitmap;

    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public WorkInfoAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
        addbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.addphoto3x);
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    /**
     * Returns the backing list itself, so changes made through it skip notifyDataSetChanged and
     * need a manual refresh.
     */
    public List<String> getList(){
        return list;
    }
    public void addData(List<String> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Expects a photo index from 0 to size minus 1; the add cell's position equals size and is out
     * of range here.
     */
    public void delete(int position){
        list.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public WorkInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_workinfo, parent, false);
        WorkInfoHolder holder = new WorkInfoHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WorkInfoHolder holder, int position) {
        // the slot after the last photo is the "add" button, hidden once 6 photos are present
        if (list.size() == 0){
            holder.ivClose.setVisibility(View.GONE);
            holder.ivBg.setVisibility(View.VISIBLE);
            holder.ivBg.setImageBitmap(addbitmap);
        }else{
            if (position == list.size()){
                holder.ivClose.setVisibility(View.GONE);
                holder.ivBg.setVisibility(View.VISIBLE);
                holder.ivBg.setImageBitmap(addbitmap);
                // The cell still counts toward getItemCount, so six photos give seven items, with
                // the seventh drawn empty.
                if (list.size() == 6){
                    holder.ivBg.setVisibility(View.GONE);
                    holder.ivClose.setVisibility(View.GONE);
                }
            }else{
                holder.ivBg.setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(position)).into(holder.ivBg);
                holder.ivClose.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add cell; for example, 3 photos give positions 0 to 2 for photos and
        // 3 for add.
        return list.size()+1;
    }
    class WorkInfoHolder extends RecyclerView.ViewHolder{
        ImageView ivBg,ivClose;
        RelativeLayout rl;
        public WorkInfoHolder(View itemView) {
            super(itemView);
            ivBg = (ImageView)itemView.findViewById(R.id.iv_bg);
            ivClose = (ImageView)itemView.findViewById(R.id.iv_close);
            rl = (RelativeLayout)itemView.findViewById(R.id.rl);
            ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A position equal to list.size() means the add cell was tapped, and any lower
                    // one means a photo; both listeners must be set before any tap.
                    onClickListener.onClick(getAdapterPosition());
                }
            });
           ivClose.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The close icon is visible only on photo cells, so this position is a valid
                   // index for delete.
                   onCloseClickListener.onClick(getAdapterPosition());
               }
           });
        }
    }
}
