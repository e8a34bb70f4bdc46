package com.evsaza.wa.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.model.bean.HbInfos;

/**
 * The seven check-in days with their gold, the days already checked marked. Each update sends
 * the check text to the handler as message 8.
 */
public class CheckrecAdapter extends RecyclerView.Adapter<CheckrecAdapter.ViewHolder> {
    private Activity context;
    private HbInfos.DataBean.CheckInfoBean checkInfo;
    Handler handler;

    public CheckrecAdapter(Activity context, HbInfos.DataBean.CheckInfoBean checkInfo, Handler handler) {
        this.context = context;
        this.checkInfo = checkInfo;
        this.handler = handler;
    }

    public void notifyData(HbInfos.DataBean.CheckInfoBean checkInfo) {
        this.checkInfo = checkInfo;
        notifyDataSetChanged();
        // Whether today is checked or not, the gold shown is the next day's.
        int days = checkInfo.getCheck_in().getCheck_in_days();
        int gold = checkInfo.getGold().get(days % checkInfo.getGold().size());
        Message msg = new Message();
        msg.what = 8;
        if (checkInfo.getCheck_in().isIs_check_in_today()) {
            msg.obj = "明日签到可获得" + gold + "金币";
        } else {
            msg.obj = "今日签到可获得" + gold + "金币";
        }
        handler.handleMessage(msg);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_checkrec, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.day.setText((position + 1) + "天");
        viewHolder.gold.setText("+" + checkInfo.getGold().get(position));
        boolean done = position < checkInfo.getCheck_in().getCheck_in_days();
        viewHolder.itemView.setBackgroundResource(done ? R.color.text_color_yellow_4 : R.color.gray);
    }

    /**
     * The bean the fragment starts with is empty, so there is no row until notifyData.
     */
    @Override
    public int getItemCount() {
        return checkInfo.getGold() == null ? 0 : checkInfo.getGold().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.day)
        TextView day;
        @BindView(R.id.gold)
        TextView gold;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
