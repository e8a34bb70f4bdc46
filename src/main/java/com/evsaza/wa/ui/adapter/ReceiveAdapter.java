/*
 * Displays a list of received red-packet records in a RecyclerView, one inflated item_receive row
 * per entry. Each row shows the sender avatar as a rounded, center-cropped image, the amount
 * converted from hundredths, the packet count, the sender name, lucky and fast badges, and a short
 * month-day-time stamp. notifyData swaps in a new list and redraws everything. Tapping a row
 * stores that entry's id in SharedPreferences under "hb_origin_id" and then opens the details
 * screen.
 */
package com.evsaza.wa.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evsaza.wa.R;
import com.evsaza.wa.model.bean.ReceiveListBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.GlideRoundTransform;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class ReceiveAdapter extends RecyclerView.Adapter<ReceiveAdapter.ViewHolder> {
    /**
     * Starts at -1 and nothing in this adapter changes it, so getPosition returns -1.
     */
    int mExpandedMenuPos = -1;
    private Activity context;
    private List<ReceiveListBean.DataBean.ListBean> list;
    final Gson gson;
    LinkedHashMap map;
    String json;

    @SuppressLint("HandlerLeak")
    public ReceiveAdapter(Activity context, List<ReceiveListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        gson = new Gson();
        // Builds a one-entry map with an empty key and empty value and keeps its Gson JSON form in
        // json; no method here reads either field.
        map = new LinkedHashMap();
        map.put("", "");
        json = gson.toJson(map);
    }

    /**
     * Replaces the list reference itself rather than copying into it, then triggers a full rebind
     * of all visible rows.
     */
    public void notifyData(List<ReceiveListBean.DataBean.ListBean> dataBeen) {
        list = dataBeen;
        notifyDataSetChanged();
    }

    /**
     * Returns a new empty list on every call, not the adapter's data.
     */
    public List<String> getList() {
        return new ArrayList<>();
    }

    public int getPosition() {
        return mExpandedMenuPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_receive, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Both transforms run in order: CenterCrop first, then GlideRoundTransform with radius
        // argument 4 on the cropped bitmap.
        Glide.with(context)
                .load(list.get(position).getFrom_avatar())
                .centerCrop()
                .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 4)})
                .into(viewHolder.fromAvatar);

        // The stored amount is divided by 100.0F before formatting, so a value of 1234 becomes
        // 12.34 and is then passed through MainUtil.floatTwo and suffixed with 元.
        viewHolder.amounts.setText(MainUtil.floatTwo(list.get(position).getAmounts() / 100.0F) + "元");

        viewHolder.count.setText("刮了" + list.get(position).getCount() + "红包");

        // A new formatter is created per bind; the pattern has no zone field, so the quoted T is
        // matched literally and the time is read in the device's default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        viewHolder.fromNickName.setText(list.get(position).getFrom_nick_name());
        // Each badge pair is shown or hidden on every bind, so a recycled holder never keeps the
        // previous row's badges.
        viewHolder.lucky.setVisibility(list.get(position).isLucky() ? View.VISIBLE : View.GONE);
        viewHolder.luckyIcon.setVisibility(list.get(position).isLucky() ? View.VISIBLE : View.GONE);
        viewHolder.fast.setVisibility(list.get(position).isFast() ? View.VISIBLE : View.GONE);
        viewHolder.fastIcon.setVisibility(list.get(position).isFast() ? View.VISIBLE : View.GONE);
        try {
            Date date = formatter.parse(list.get(position).getCreated_at());
            // Date.getMonth is zero-based, hence the +1; minutes are padded to two digits and
            // hours are not, so month index 2 at 9:05 shows as 3月 day 9:05 with no leading zero on
            // the hour.
            viewHolder.createdAt.setText(date.getMonth() + 1 + "月" + date.getDate() + "日 " + date.getHours() + ":" + String.format("%02d", date.getMinutes()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is written before the details activity is started, so the value is
                // already stored when that screen opens.
                SharedPreferences.getInstance().putInt("hb_origin_id", list.get(position).getId());
                UIHelper.showHbdetailsActivity(ReceiveAdapter.this.context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fields are filled by ButterKnife in the constructor and must be set before onBindViewHolder
     * touches them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.from_avatar)
        ImageView fromAvatar;
        @BindView(R.id.from_nick_name)
        TextView fromNickName;
        @BindView(R.id.amounts)
        TextView amounts;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.created_at)
        TextView createdAt;
        @BindView(R.id.lucky)
        TextView lucky;
        @BindView(R.id.lucky_icon)
        ImageView luckyIcon;
        @BindView(R.id.fast_icon)
        ImageView fastIcon;
        @BindView(R.id.fast)
        TextView fast;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }


}
