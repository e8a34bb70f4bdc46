/*
 * Lists withdrawal records, one item_txrecord row per entry, showing the amount converted from
 * hundredths with a ￥ prefix, the request time reformatted, a status label and a fixed
 * payment-type label. The request time is parsed from an ISO-style string with a zone and
 * reprinted as date and time in the device's zone. Status codes 1 to 5 each map to one label.
 * notifyData swaps the list reference and redraws all rows.
 */
package com.evsaza.wa.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.model.bean.WithDrawListBean;
import com.evsaza.wa.utils.MainUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class TixianrecordAdapter extends RecyclerView.Adapter<TixianrecordAdapter.ViewHolder> {
    /**
     * Never changed here, so getPosition always returns -1.
     */
    int mExpandedMenuPos = -1;
    private Activity context;
    private List<WithDrawListBean.DataBean.ListBean> list;

    final Gson gson;
    LinkedHashMap map;
    String json;

    @SuppressLint("HandlerLeak")
    public TixianrecordAdapter(Activity context, List<WithDrawListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;

        gson = new Gson();
        // Builds a one-entry map with empty key and value and stores its Gson JSON in json;
        // nothing in this class reads them afterward.
        map = new LinkedHashMap();
        map.put("", "");
        json = gson.toJson(map);
    }

    public void notifyData(List<WithDrawListBean.DataBean.ListBean> dataBeen) {
        list = dataBeen;
        notifyDataSetChanged();
    }

    /**
     * Returns a fresh empty list each call, not the adapter's records.
     */
    public List<String> getList() {
        return new ArrayList<>();
    }

    public int getPosition() {
        return mExpandedMenuPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_txrecord, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        new DecimalFormat("##0.00");
        // The amount is divided by 100.0F, so 50000 becomes 500.0 before MainUtil.floatTwo formats
        // it.
        viewHolder.withdrawMoney.setText("￥" + MainUtil.floatTwo(list.get(position).getWithdraw_money() / 100.0F));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The X pattern letter accepts ISO 8601 zones such as Z or +08:00; sdf then prints the
        // instant in the device's default zone.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
        try {
            Date date = sd.parse(list.get(position).getCreated_at());
            viewHolder.applyTime.setText(sdf.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only codes 1 to 5 set a label; any other code leaves the text from the recycled holder.
        if (list.get(position).getState() == 1) {
            viewHolder.state.setText("申请中");
        }
        if (list.get(position).getState() == 2) {
            viewHolder.state.setText("取消提现");
        }
        if (list.get(position).getState() == 3) {
            viewHolder.state.setText("处理中");
        }
        if (list.get(position).getState() == 4) {
            viewHolder.state.setText("提现成功");
        }
        if (list.get(position).getState() == 5) {
            viewHolder.state.setText("提现失败");
        }

        viewHolder.withdrawType.setText("微信支付");


    }

    @Override
    public int getItemCount() {
        // Reads the current list reference, so it reflects whatever notifyData last set.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.withdraw_money)
        TextView withdrawMoney;
        @BindView(R.id.withdraw_type)
        TextView withdrawType;
        @BindView(R.id.apply_time)
        TextView applyTime;
        @BindView(R.id.state)
        TextView state;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }


}
