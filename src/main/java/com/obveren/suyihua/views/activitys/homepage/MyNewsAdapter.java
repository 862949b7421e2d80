/*
 * Holds message items for MyNewsActivity and shows each as a title, content and relative time,
 * grayed out when the item's status is not 0. The list changes through addData, clear and upData,
 * and each is followed by notifyDataSetChanged, so every change redraws all rows.
 */
package com.obveren.suyihua.views.activitys.homepage;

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
import com.obveren.suyihua.domain.result.MsgResult;
import com.obveren.suyihua.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyNewsAdapter extends RecyclerView.Adapter<MyNewsAdapter.MyNewsHolder> {
    private List<MsgResult.DataBean.ListBean> list;
    private Context context;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MyNewsAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void addData(List<MsgResult.DataBean.ListBean> cardBeanList) {

        list.addAll(cardBeanList);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


    @Override
    public MyNewsAdapter.MyNewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mynews, parent, false);
        return new MyNewsAdapter.MyNewsHolder(view);
    }

    public List<MsgResult.DataBean.ListBean> getList() {
        // Returns the backing list itself, so edits made through it do not call
        // notifyDataSetChanged.
        return list;
    }

    /**
     * Sets type 1 on the item at position and redraws every row. Position must lie in 0..size-1,
     * or get throws.
     */
    public void upData(int position) {
        MsgResult.DataBean.ListBean listBean = list.get(position);
        listBean.setType("1");
        list.set(position, listBean);
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(final MyNewsAdapter.MyNewsHolder holder, final int position) {
        // Status 0 draws content and title in #333333, and any other status uses the lighter
        // #b3b3b3. A null status throws here.
        if (list.get(position).getStatus().equals("0")) {
            holder.tv_content.setTextColor(Color.parseColor("#333333"));
            holder.tv_status.setTextColor(Color.parseColor("#333333"));
        }else {
            holder.tv_content.setTextColor(Color.parseColor("#b3b3b3"));
            holder.tv_status.setTextColor(Color.parseColor("#b3b3b3"));
        }
        holder.tv_content.setText(list.get(position).getContent());

        // create_time is treated as seconds: appending 000 gives milliseconds, so 1600000000
        // becomes 1600000000000 before getCommentTimer formats it.
        holder.tv_time.setText(DateUtil.getCommentTimer(Long.parseLong(list.get(position).getCreate_time() + "000")));
        // The status TextView shows the item's title, not its status value.
        holder.tv_status.setText(list.get(position).getTitle());
    }

    @Override

    public int getItemCount() {
        return list.size();
    }

    class MyNewsHolder extends RecyclerView.ViewHolder {

        TextView tv_status;
        TextView tv_time;
        TextView tv_content;
        LinearLayout ll_item;

        public MyNewsHolder(View itemView) {
            super(itemView);
            tv_status = (TextView) itemView.findViewById(R.id.tv_jiekuan_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_jiekuan_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_jiekuan_neirong);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

}
