/*
 * Lists invite-reward tiers, each row showing the invitees a tier needs and its reward in whole
 * yuan. Tiers arrive through notifyData and the user's valid invitee count through setCount. Both
 * calls redraw every row, because whether a tier is reached depends on both values. Tapping a
 * reached tier posts its id to the reward endpoint with the adapter's Handler, so the reply goes
 * to whoever owns that Handler. Tapping an unreached tier opens a dialog showing how many invitees
 * are still missing.
 */
package com.evsaza.wa.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.InviteGet;
import com.evsaza.wa.ui.dialog.Dialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Invite-reward tiers. A tier is reached once the user's valid invitees (setCount) are at least
 * its count: tapping it claims the reward, whose reply goes to the activity's handler.
 */
public class KuangAdapter1 extends RecyclerView.Adapter<KuangAdapter1.ViewHolder> {
    /**
     * Starts empty, so the list shows zero rows until notifyData is called, with no null check
     * needed.
     */
    private List<InviteGet.DataBean.TaskBean> list = new ArrayList<>();
    private Activity context;
    Handler handler;
    int valid = 0;

    /**
     * Tiers come only from notifyData. The constructor keeps just the activity and the handler.
     */
    public KuangAdapter1(Activity context, List<String> list, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setCount(int valid) {
        this.valid = valid;
        notifyDataSetChanged();
    }

    public void notifyData(List<InviteGet.DataBean.TaskBean> dataBeen) {
        this.list = dataBeen;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_kuang1, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final InviteGet.DataBean.TaskBean task = list.get(position);
        viewHolder.count.setText(task.getCount() + "人");
        // Integer division drops the fen, so an amount of 150 shows "1元".
        viewHolder.amount.setText(task.getAmount() / 100 + "元");
        // Worked out at bind time and captured by the listener, so a new setCount count reaches
        // the taps only through the redraw it triggers. For example, valid 3 against count 5 is
        // not reached.
        final boolean reached = valid >= task.getCount();
        viewHolder.itemView.setBackgroundResource(reached ? R.color.text_color_yellow_4 : R.color.gray);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reached) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("id", task.getId());
                    // The body is {"id":…}, built through Gson from an insertion-ordered map.
                    HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/invite/task/reward", new Gson().toJson(map));
                } else {
                    // Passes the current count, the missing count (5 − 3 = 2 in the example above)
                    // and the reward in yuan.
                    new Dialog(context).showDialog("zhaomu", valid, task.getCount() - valid, task.getAmount() / 100);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.amount)
        TextView amount;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
