/*
 * Adapter that renders repayment plan entries as rows, one per installment, each with an amount, a
 * due date, a penalty line and an action button. Callers fill it through addData, which appends
 * entries and sets one display mode for every row, or empty it with clear; both refresh the whole
 * list. Binding reads each entry's status, amounts and due time. A tap on the button is passed to
 * the listener set with setOnClickListener as an index.
 */
package com.obveren.suyihua.views.activitys.repayment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.myutils.tool.DateUtil;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.result.MaxPriceResult;
import com.obveren.suyihua.utils.OnClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RePayMentAdapter extends RecyclerView.Adapter<RePayMentAdapter.RePayMentHolder> {
    private Context context;
    private List<MaxPriceResult.DataBean.PlanBean> list;
    /**
     * Display mode shared by all rows; only "2" shows the period label, and addData overwrites it
     * on every call.
     */
    private String type = "1" ;
    private OnClickListener onClickListener;
    /**
     * Both background drawables are loaded once here and reused for every bound row.
     */
    private Drawable falses;
    private Drawable trues;
    public RePayMentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        falses = context.getResources().getDrawable(R.drawable.linearlayoutbackground_grey);
        trues = context.getResources().getDrawable(R.drawable.linearlayoutbackground_blue);

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the adapter's own backing list, so changes made through it are not followed by a
     * refresh.
     */
    public List<MaxPriceResult.DataBean.PlanBean> getList() {
        return list;
    }

    public void addData(List<MaxPriceResult.DataBean.PlanBean> list , String type) {
        this.list.addAll(list);
        this.type =type ;
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public RePayMentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repayment, parent, false);
        RePayMentHolder holder = new RePayMentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RePayMentHolder holder, int position) {
        // Status "2" gets the grey background and the repaid label; every other status gets the
        // blue button.
        if (list.get(position).getStatus().equals("2")) {
            holder.btnHuankuan.setBackground(falses);
            holder.btnHuankuan.setText("已还款");
        } else {
            holder.btnHuankuan.setBackground(trues);
            holder.btnHuankuan.setText("主动还款");
        }
        holder.tvQixian.setText("第" + (position + 1) + "期");
        // Amounts arrive as strings in hundredths: shoudmoney "50000" and lixi "250" give 500 +
        // 2.5, formatted as "502.50".
        String huankuanjine = new DecimalFormat("#0.00").format(Double.parseDouble(list.get(position).getShoudmoney()) / 100 + Double.parseDouble(list.get(position).getLixi()) / 100);
        holder.tvHuankuanPrice.setText("还款金额" + huankuanjine + "元");
        // Appending "000" turns the due time from seconds into milliseconds, e.g. "1700000000"
        // becomes 1700000000000, before it is formatted.
        holder.tvTime.setText(DateUtil.formatNewsData(Long.parseLong(list.get(position).getShoudtime() + "000")) + " 自动代扣");
        String weiyuejin = new DecimalFormat("#0.00").format(Double.parseDouble(list.get(position).getLixi()) / 100);
        holder.tvLixi.setText("违约金:" + weiyuejin + "元");
        // Status "3" always shows the penalty line; any other status shows it only once the due
        // time is earlier than the current clock.
        if (list.get(position).getStatus().equals("3")) {
            holder.tvLixi.setVisibility(View.VISIBLE);
        } else {
            //已过还款时间则显示违约金
            String shoudtime = list.get(position).getShoudtime() + "000";
            long now = System.currentTimeMillis();
            if (Long.parseLong(shoudtime) < now) {
                holder.tvLixi.setVisibility(View.VISIBLE);
            } else {
                holder.tvLixi.setVisibility(View.GONE);
            }
        }
        if (type.equals("2")) {
            holder.tvQixian.setVisibility(View.VISIBLE);
        } else {
            holder.tvQixian.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RePayMentHolder extends RecyclerView.ViewHolder {
        TextView tvQixian;
        TextView tvHuankuanPrice;
        TextView tvTime;
        TextView tvLixi;
        TextView btnHuankuan;

        public RePayMentHolder(View itemView) {
            super(itemView);
            tvQixian = (TextView) itemView.findViewById(R.id.tv_qixian);
            tvHuankuanPrice = (TextView) itemView.findViewById(R.id.tv_huankuan_price);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvLixi = (TextView) itemView.findViewById(R.id.tv_lixi);
            btnHuankuan = (TextView) itemView.findViewById(R.id.btn_huankuan);
            btnHuankuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the holder's adapter position minus two, not the row's own position.
                    onClickListener.onClick(getAdapterPosition()-2);
                }
            });
        }
    }
}
