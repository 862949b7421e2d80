/*
 * Binds CityBean rows, in the order of the list it is given, to item_city views showing city and
 * citycode, and forwards each row click to one OnClickListener along with the current list.
 */
package com.obveren.myutils.indexbar.cityindex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.myutils.R;

import java.util.List;

/**
 * 索引列表的适配器：每行显示 city（姓名）和 citycode（号码）。
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Held by reference; when the same object is passed to IndexBar.setmSourceDatas, its in-place
     * sort changes what this adapter shows after the next notify.
     */
    private List<CityBean> mDatas;
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        /**
         * position 是被点行的数据下标：调用方按 mDatas.get(position) 取被点的那一行。
         */
        void onClick(int position, List<CityBean> mDatas);
    }

    public CityAdapter(Context context, List<CityBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public void setDatas(List<CityBean> datas) {
        mDatas = datas;
        // Full refresh: every visible row is rebound, since no finer change information is
        // available.
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CityBean bean = mDatas.get(position);
        holder.tvCity.setText(bean.getCity());
        holder.tvCitycode.setText(bean.getCitycode());
        // A fresh click listener is set on every bind, replacing the one left from the row this
        // view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than the bind-time position, so
                // the index still matches after rows move; a listener must be set before any
                // click.
                mOnClickListener.onClick(holder.getAdapterPosition(), mDatas);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;
        TextView tvCitycode;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.item_city_name);
            tvCitycode = (TextView) itemView.findViewById(R.id.item_city_code);
        }
    }
}
