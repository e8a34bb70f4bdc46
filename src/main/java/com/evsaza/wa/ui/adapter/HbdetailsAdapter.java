/*
 * Shows one row per HbRecordListBean with avatar, nickname, amount, count and finish time, plus
 * two badges. The lucky badge marks rows whose amount equals the largest amount in the list, and
 * the fast badge marks rows whose count equals the largest count, so binding depends on lucky()
 * and fast() scanning the current list. notifyData swaps in a new list reference and redraws every
 * row, and the adapter reads the caller's list directly rather than a copy.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evsaza.wa.R;
import com.evsaza.wa.model.bean.HbdetailsBean;
import com.evsaza.wa.utils.GlideRoundTransform;
import com.evsaza.wa.utils.MainUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class HbdetailsAdapter extends RecyclerView.Adapter<HbdetailsAdapter.ViewHolder> {
    private List<HbdetailsBean.DataBean.HbRecordListBean> list;
    private Activity context;
    int mExpandedMenuPos = -1;
    final Gson gson;
    LinkedHashMap map;
    String json;


    @SuppressLint("HandlerLeak")
    public HbdetailsAdapter(Activity context, List<HbdetailsBean.DataBean.HbRecordListBean> list) {
        this.context = context;
        this.list = list;
        gson = new Gson();
        map = new LinkedHashMap();
        map.put("", "");
        json = gson.toJson(map);
    }

    public void notifyData(List<HbdetailsBean.DataBean.HbRecordListBean> dataBeen) {
        this.list = dataBeen;
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return new ArrayList<>();
    }

    public int getPosition() {
        return mExpandedMenuPos;
    }

    /**
     * Returns the largest count in the list, starting from 0, so an empty list or all-negative
     * counts give 0. Because ties keep the same value, several rows can match it.
     */
    public int fast(){
        int fast = 0;
        for (int i=0;i<list.size();i++){
            if (list.get(i).getCount()>=fast){
                fast= list.get(i).getCount();
            }
        }
        return fast;
    }
    /**
     * Same scan as fast() but over amounts: for amounts 120, 500 and 500 it returns 500, and both
     * rows holding 500 later show the lucky badge.
     */
    public float lucky(){
        float lucky = 0;
        for (int i=0;i<list.size();i++){
            if (list.get(i).getAmount()>=lucky){
                lucky= list.get(i).getAmount();
            }
        }
        return lucky;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_receive, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The avatar is center-cropped and then passed through GlideRoundTransform before it
        // reaches the ImageView.
        Glide.with(context).load(list.get(position).getAvatar()).centerCrop()
                .transform(new CenterCrop(context), new GlideRoundTransform(context, 4)).into(viewHolder.fromAvatar);
        // The amount is divided by 100 before formatting, so 1234 becomes 12.34f before
        // MainUtil.floatTwo turns it into text.
        viewHolder.amounts.setText(MainUtil.floatTwo(list.get(position).getAmount() / 100.0f) + "元");
        viewHolder.count.setText("刮了" + list.get(position).getCount() + "红包");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        viewHolder.fromNickName.setText(list.get(position).getNick_name());
        // Each visibility line calls lucky() or fast() again, so every bind rescans the whole
        // list, and the badges follow the list as it is at bind time.
        viewHolder.lucky.setVisibility(list.get(position).getAmount() == lucky() ? View.VISIBLE : View.GONE);
        viewHolder.luckyIcon.setVisibility(list.get(position).getAmount() == lucky() ? View.VISIBLE : View.GONE);
        viewHolder.fast.setVisibility(list.get(position).getCount()== fast() ? View.VISIBLE : View.GONE);
        viewHolder.fastIcon.setVisibility(list.get(position).getCount()== fast() ? View.VISIBLE : View.GONE);

        try {
            Date date = formatter.parse(list.get(position).getFinish_time());
            // Date.getMonth is zero-based, hence the +1. Minutes are padded to two digits while
            // hours are not, so nine hours and five minutes prints as 9:05.
            viewHolder.createdAt.setText((date.getMonth() + 1) + "月" + date.getDate() + "日 " + date.getHours() + ":" + String.format("%02d", date.getMinutes()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The fields stay package-visible so that the binding class in this package can assign them.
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

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up HbdetailsAdapter$ViewHolder_ViewBinding for this holder and fills all nine
            // view fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
