/*
 * Backs the help center list with an in-memory list of ListBean entries, where each row shows its
 * entry's name. addData appends and refreshes, and clear empties and refreshes. Row taps are
 * reported by adapter position to the one OnClickListener given to setOnClickListener. getList
 * exposes that same list so callers can map a position back to an entry.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.result.HelpListResult;
import com.obveren.suyihua.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心适配器
 */
public class HelpCenterAdapter extends RecyclerView.Adapter<HelpCenterAdapter.HelpCenterHolder> {

    private List<HelpListResult.DataBean.ListBean> list;
    private Context context;
    private OnClickListener onClickListener;

    public HelpCenterAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it skip
     * notifyDataSetChanged.
     */
    public List<HelpListResult.DataBean.ListBean> getList() {
        return list;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Adds after the existing items; call clear first to replace the content.
     */
    public void addData(List<HelpListResult.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public HelpCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_helpcenter, parent, false);
        HelpCenterHolder holder = new HelpCenterHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HelpCenterHolder holder, int position) {
        HelpListResult.DataBean.ListBean bean = list.get(position);

        holder.tv_content.setText(bean.getName());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HelpCenterHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        LinearLayout item;

        public HelpCenterHolder(View itemView) {
            super(itemView);

            item = (LinearLayout) itemView.findViewById(R.id.item_hilecenter_ll);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);


            // Each holder gets one listener that reads getAdapterPosition at tap time, so a
            // recycled holder reports the row it currently shows. onClickListener is used without
            // a null check, so it has to be set before the first tap.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
