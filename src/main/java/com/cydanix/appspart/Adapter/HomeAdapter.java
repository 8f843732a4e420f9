/*
 * Binds a list of HomeData.DataBean jobs to rows inflated from item_home, each showing the job's
 * name and jianjie text, and passes row taps to the OnItemClickListener given at construction.
 * setDatas replaces the whole list and redraws every row; until it is called, the adapter shows no
 * rows.
 */
package com.cydanix.appspart.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydanix.appspart.NetWork.respond.HomeData;
import com.cydanix.appspart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per job: its name and short introduction. A tap reports the row's position.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    /**
     * Starts empty so getItemCount is 0 before any data arrives. setDatas keeps the caller's list
     * object itself, and a null list there makes getItemCount throw NullPointerException.
     */
    private List<HomeData.DataBean> datas = new ArrayList<>();

    public HomeAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDatas(List<HomeData.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_name.setText(datas.get(position).getName());
        holder.tv_jianjie.setText(datas.get(position).getJianjie());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it stays right after rows move; a row removed before the tap reports
                // RecyclerView.NO_POSITION.
                listener.onClick(holder.getBindingAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_jianjie;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_jianjie = itemView.findViewById(R.id.tv_jianjie);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, View view);
    }
}
