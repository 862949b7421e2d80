/*
 * Turns loan records into rows showing amount, submit time and a coloured status label, and
 * reports row taps to a listener. The hosting screen replaces the contents by calling clear and
 * then addData, and each call notifies the whole list. The tap listener must be set before any row
 * is tapped, since each row's click handler calls it directly.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.myutils.tool.DateUtil;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.result.JieKuanResult;
import com.obveren.suyihua.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class LoanRecordAdapter extends RecyclerView.Adapter<LoanRecordAdapter.LoanRecordHolder> {
    private Context context;
    private List<JieKuanResult.DataBean.BorrowBean> list;
    /**
     * Colours for the three labelled statuses, parsed once in the constructor rather than on every
     * bind.
     */
    private int huankuaning, yiwancheng, yiyuqi;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the live backing list, so changes a caller makes to it skip the notify calls that
     * addData and clear perform.
     */
    public List<JieKuanResult.DataBean.BorrowBean> getList() {
        return list;
    }

    public LoanRecordAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        huankuaning = Color.parseColor("#5f85ff");
        yiwancheng = Color.parseColor("#333333");
        yiyuqi = Color.parseColor("#ff735c");
    }

    /**
     * Appends to the current rows; callers that want a replacement call clear first.
     */
    public void addData(List<JieKuanResult.DataBean.BorrowBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public LoanRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_loanrecord, parent, false);

        return new LoanRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(LoanRecordHolder holder, int position) {
        // Only statuses "8", "9" and "13" get a label and colour. Any other value clears tvStatus,
        // which may hold the label of the record this holder showed before.
        if(list.get(position).getStatus().equals("8")){
            holder.tvStatus.setTextColor(huankuaning);
            holder.tvStatus.setText("还款中");
        }else if(list.get(position).getStatus().equals("9")){
            holder.tvStatus.setTextColor(yiwancheng);
            holder.tvStatus.setText("已完成");
        }else if(list.get(position).getStatus().equals("13")){
            holder.tvStatus.setTextColor(yiyuqi);
            holder.tvStatus.setText("已逾期");
        }else{
            holder.tvStatus.setText("");
        }

        // approvemoney is a string in cents, divided by 100 as a double; "150000" shows as
        // ￥1500.0.
        holder.tvPrice.setText("￥" + Double.parseDouble(list.get(position).getApprovemoney()) / 100);
        // submit_time is in seconds, and appending "000" turns it into milliseconds, so
        // "1500000000" becomes 1500000000000 before formatting.
        holder.tvTime.setText(DateUtil.getAuctionTimer(Long.parseLong(list.get(position).getSubmit_time() + "000")));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class LoanRecordHolder extends RecyclerView.ViewHolder {
        TextView tvPrice, tvTime, tvStatus;
        LinearLayout item;

        public LoanRecordHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            // The click is attached to this inner layout, not to itemView, so only taps inside it
            // reach the listener.
            item = (LinearLayout) itemView.findViewById(R.id.ll);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's position at tap time rather than the one
                    // it was bound with.
                    onClickListener.onClick(getAdapterPosition());

                }
            });
        }
    }
}
