/*
 * Shows a repayment schedule in a RecyclerView. Callers fill the adapter with addData or empty it
 * with clear, and each call redraws the whole list. onBindViewHolder writes one row per plan entry
 * with its period number and formatted due time, drawing the first row fully opaque and later rows
 * slightly faded.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.myutils.tool.DateUtil;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.result.MaxPriceResult;

import java.util.ArrayList;
import java.util.List;

public class HunkuanAdapter extends RecyclerView.Adapter<HunkuanAdapter.HunkuanHolder> {
    private Context context;
    /**
     * Plan entries in display order; the list starts empty and changes only through addData and
     * clear.
     */
    private List<MaxPriceResult.DataBean.PlanBean> list;

    public HunkuanAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void addData(List<MaxPriceResult.DataBean.PlanBean> cardBeanList) {

        list.addAll(cardBeanList);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


    @Override
    public HunkuanAdapter.HunkuanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_huankuan, parent, false);
        return new HunkuanHolder(view);
    }



    @Override
    public void onBindViewHolder(HunkuanAdapter.HunkuanHolder holder, int position) {
        // Row 0 uses opaque #333333. Later rows use #cc333333, the same gray with alpha cc.
        if(position==0){
            holder.qixian.setTextColor(Color.parseColor("#333333"));
            holder.time.setTextColor(Color.parseColor("#333333"));
        }else {
            holder.qixian.setTextColor(Color.parseColor("#cc333333"));
            holder.time.setTextColor(Color.parseColor("#cc333333"));
        }
        // Period labels are 1-based, so position 0 shows 1期： and position 2 shows 3期：.
        holder.qixian.setText((position+1)+"期：");
        // Appending 000 turns a seconds value into milliseconds before parsing, so 1500000000
        // becomes 1500000000000. A non-numeric time makes parseLong throw.
        holder.time.setText(DateUtil.formatNewsData(Long.parseLong(list.get(position).getShoudtime()+"000")));
    }

    @Override

    public int getItemCount() {
        return list.size();
    }

    class HunkuanHolder extends RecyclerView.ViewHolder {
        TextView qixian;
        TextView time ;

        public HunkuanHolder(View itemView) {
            super(itemView);
            qixian = (TextView) itemView.findViewById(R.id.tv_shiqi);
            time= (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
