/*
 * Shows a ranked list of KugongBean entries, and each row gives its rank, nickname and gold. Rows
 * come only from notifyData: the constructor keeps the handler and context but not its list
 * argument, so the adapter reports zero items until notifyData is called.
 */
package com.evsaza.wa.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.model.bean.KugongBean;

import java.util.ArrayList;
import java.util.List;

public class KuangAdapter2 extends RecyclerView.Adapter<KuangAdapter2.ViewHolder> {
    /**
     * The list starts empty rather than null, so getItemCount works before the first notifyData.
     */
    private List<KugongBean.DataBean.ListBean> list = new ArrayList<>();
    private Activity context;
    int mExpandedMenuPos = -1;
    boolean xinshou = true;
    Handler handler;

    @SuppressLint("HandlerLeak")
    public KuangAdapter2(Activity context, List<String> list,Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row, using the caller's list directly rather
     * than a copy.
     */
    public void notifyData(List<KugongBean.DataBean.ListBean> dataBeen) {
        this.list = dataBeen;

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_kugong2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The first three ranks use medal images, the rest show their rank number. A recycled
        // row loses the medal or number it showed before.
        viewHolder.count.setBackgroundResource(0);
        viewHolder.count.setText("");
        // Positions 0, 1 and 2 get the first, second and third medal. From position 3 on, the text
        // is the position plus one, so position 3 reads 4.
        if (position==0) {
            viewHolder.count.setBackgroundResource(R.mipmap.first);
        }else  if (position==1) {
            viewHolder.count.setBackgroundResource(R.mipmap.second);
        }else  if (position==2) {
            viewHolder.count.setBackgroundResource(R.mipmap.third);
        }else
        viewHolder.count.setText((position + 1) + "");

        viewHolder.taskName.setText(list.get(position).getNick_name());
        // Gold is appended to an empty string to turn the number into text, because a plain int
        // passed to setText would be taken as a string resource id.
        viewHolder.gold.setText(list.get(position).getGold() + "");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.task_name)
        TextView taskName;
        @BindView(R.id.gold)
        TextView gold;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
