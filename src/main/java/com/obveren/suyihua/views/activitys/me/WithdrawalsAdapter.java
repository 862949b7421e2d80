/*
 * Shows balance records from the account info as rows, each with a type label, an amount and a
 * time. The owner fills the list with addData() and empties it with clear(), and both redraw the
 * whole list. RewardHolder caches the three text views of each row.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.myutils.tool.DateUtil;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.result.GetInfoResult;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalsAdapter extends RecyclerView.Adapter<WithdrawalsAdapter.RewardHolder> {
    private List<GetInfoResult.DataBean.PlusBean> list;
    private Context context;

    public WithdrawalsAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so a caller that reloads must call clear() first.
     */
    public void addData(  List<GetInfoResult.DataBean.PlusBean> list1) {
        list.addAll(list1);
        this.notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


    @Override
    public RewardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reward, parent, false);
        return new RewardHolder(view);
    }

    /**
     * Maps type codes 1, 3, 4, 5, 6 and 7 to their labels; any other code, including 2, gets the
     * last label. The amount is divided by 100 and shown after a minus sign, so "12345" shows as
     * -123.45.
     */
    @Override
    public void onBindViewHolder(RewardHolder holder, int position) {

        //title
        if (list.get(position).getType().equals("1")) {
            holder.tvName.setText("注册");
        } else if (list.get(position).getType().equals("3")) {
            holder.tvName.setText("借款");
        } else if (list.get(position).getType().equals("4")) {
            holder.tvName.setText("充值");

        } else if (list.get(position).getType().equals("5")) {
            holder.tvName.setText("消费余额");
        } else if (list.get(position).getType().equals("6")) {
            holder.tvName.setText("退回审批费用");
        }else  if (list.get(position).getType().equals("7") ){
            holder.tvName.setText("提现");

        }else{
            holder.tvName.setText("提现成功");
        }
        // value
        holder.tvPrice.setText("-"+Double.parseDouble(list.get(position).getMoney())/100+"");

        // time
        String create_time = list.get(position).getCreate_time() + "000";
        // Appending three zeros turns a seconds value into milliseconds before formatting, so
        // "1500000000" becomes 1500000000000.
        holder.tvTime.setText(DateUtil.getAuctionTimer(Long.parseLong(create_time)));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row views once per inflated row, so binding only has to set text.
     */
    class RewardHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvPrice;


        public RewardHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
