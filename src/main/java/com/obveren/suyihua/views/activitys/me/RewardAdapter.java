/*
 * Renders income entries as rows with a label chosen by the entry's type code, a plus-prefixed
 * amount and the creation time. The owning fragment replaces the contents by calling clear and
 * then addData, each followed by a full notify. Type "2" rows show a masked phone number in place
 * of a fixed label.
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

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardHolder> {
    private Context context;
    /**
     * Filled only through addData and emptied by clear; it starts empty, so getItemCount returns 0
     * before the first load.
     */
    private List<GetInfoResult.DataBean.AddBean> list;

    public RewardAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void addData(List<GetInfoResult.DataBean.AddBean> data) {
        this.list.addAll(data);
        notifyDataSetChanged();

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

    @Override
    public void onBindViewHolder(RewardHolder holder, int position) {
        // Type codes "1" and "3" to "7" map to fixed labels, while "2" builds its text from the
        // entry's phone number.
        if (list.get(position).getType().equals("2")) {
            String tel = list.get(position).getTel();
            // Keeps characters 0–2 and 7–10 with "***" between them; for an 11-character number,
            // the middle four characters are hidden.
            String subNum=tel.substring(0,3);
            String subNum2=tel.substring(7,11);
            holder.tvName.setText(subNum+"***"+subNum2+"提交订单");
        } else if (list.get(position).getType().equals("1")) {
            holder.tvName.setText("注册");
        } else if (list.get(position).getType().equals("3")) {
            holder.tvName.setText("借款");
        } else if (list.get(position).getType().equals("4")) {
            holder.tvName.setText("充值");
        } else if (list.get(position).getType().equals("5")) {
            holder.tvName.setText("消费余额");
        } else if (list.get(position).getType().equals("6")) {
            holder.tvName.setText("奖励金");
        } else if (list.get(position).getType().equals("7")) {
            holder.tvName.setText("提现");
        }
        // money is in cents; "500" shows as +5.0, and every row gets a plus sign whatever its
        // type.
        holder.tvPrice.setText("+" + Double.parseDouble(list.get(position).getMoney())/100);
        // create_time is in seconds; appending "000" turns it into milliseconds before formatting.
        holder.tvTime.setText(DateUtil.getAuctionTimer(Long.parseLong(list.get(position).getCreate_time() + "000")));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RewardHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvPrice;

        public RewardHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
