/*
 * Shows the user's sent red packets in a RecyclerView, one row per ListBean: description, amount
 * in yuan, claimed count and creation time. The list comes from the constructor, and notifyData
 * swaps it out whole and redraws every row. Tapping a row first stores that packet's id under
 * "hb_origin_id" in the app's preferences, then opens the detail screen, so the stored id is
 * already in place when that screen starts.
 */
package com.evsaza.wa.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.model.bean.SendLogBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists the red packets the user sent, one row per ListBean. Tapping a row opens that packet's
 * detail screen.
 */
public class GiveoutAdapter extends RecyclerView.Adapter<GiveoutAdapter.ViewHolder> {
    private Activity context;
    private List<SendLogBean.DataBean.ListBean> list;

    public GiveoutAdapter(Activity context, List<SendLogBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the caller's list by reference instead of copying it, then redraws every row.
     */
    public void notifyData(List<SendLogBean.DataBean.ListBean> dataBeen) {
        list = dataBeen;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_giveout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.descr.setText(list.get(position).getDescr());
        // Amounts are in fen. Dividing by 100 and formatting to two decimals gives yuan, so 1250
        // shows "12.50元".
        viewHolder.amount.setText(MainUtil.floatTwo(list.get(position).getAmount() / 100.0F) + "元");
        // The claimed number is the total minus what is left, so count 10 with left_count 3 shows
        // "已领取7/10个".
        viewHolder.count.setText("已领取" + (list.get(position).getCount() - list.get(position).getLeft_count())
                + "/" + list.get(position).getCount() + "个");
        // The pattern carries no zone, so the server time is read in the device's default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date date = formatter.parse(list.get(position).getCreated_at());
            // Date months are zero-based, hence the +1. Minutes are padded to two digits and hours
            // are not, so month index 2, day 4, 9:05 shows "3月4日 9:05".
            viewHolder.createdAt.setText(date.getMonth() + 1 + "月" + date.getDate() + "日 " + date.getHours() + ":" + String.format("%02d", date.getMinutes()));
        } catch (ParseException e) {
            // When the text does not parse, the time view keeps whatever text it already had.
            e.printStackTrace();
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is looked up in the current list when the tap happens, using the position
                // captured at bind time.
                SharedPreferences.getInstance().putInt("hb_origin_id", list.get(position).getId());
                UIHelper.showHbdetailsActivity(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.descr)
        TextView descr;
        @BindView(R.id.amount)
        TextView amount;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.created_at)
        TextView createdAt;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
