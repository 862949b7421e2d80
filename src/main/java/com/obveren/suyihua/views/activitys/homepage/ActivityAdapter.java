/*
 * Feeds a RecyclerView with rows that each show one entry's name, inflated from the
 * item_helpcenter layout. The adapter owns its list: addData appends and clear empties it, and
 * both redraw every row. A tap on a row goes to the listener set by setOnClickListener, as the
 * holder's adapter position.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.result.ActivityIndexReSult;
import com.obveren.suyihua.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表适配器 (首页、支付成功页)
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityHolder> {

    private List<ActivityIndexReSult.DataBean.ListBean> list;
    private Context context;
    private OnClickListener onClickListener;

    public ActivityAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void addData(List<ActivityIndexReSult.DataBean.ListBean> list) {
        // Appends rather than replaces, so a refresh needs clear() first or rows repeat; a null
        // argument throws a NullPointerException.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_helpcenter, parent, false);
        return new ActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityHolder holder, int position) {
        ActivityIndexReSult.DataBean.ListBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ActivityHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout item;

        public ActivityHolder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item_hilecenter_ll);
            tv_name = (TextView) itemView.findViewById(R.id.tv_content);
            // The listener is read at tap time, so setOnClickListener must be called before the
            // first tap, or the click throws a NullPointerException.
            item.setOnClickListener(new View.OnClickListener() {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the list is
                // being redrawn, and the listener receives that value unchanged.
                @Override
                public void onClick(View v) {
                    // 位置包含列表的头部, 调用方自己减去
                    onClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
