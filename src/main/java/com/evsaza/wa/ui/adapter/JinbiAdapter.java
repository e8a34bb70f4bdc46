/*
 * Shows a wealth log in one row layout and picks its data source by type. Type 2 reads
 * fortuneList, which the three-argument notifyData sets. Any other type reads goldList, which the
 * two-argument notifyData sets. Until goldList is set, the row count comes from the constructor's
 * string list and those rows are bound with no content. Both notifyData methods replace their list
 * by reference and redraw every row.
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
import com.evsaza.wa.model.bean.AssetslistBean;
import com.evsaza.wa.model.bean.FortuneBean;
import com.evsaza.wa.utils.MainUtil;

import java.util.List;

/**
 * Wealth log: the gold log when type is 1, the balance (fortune) log when type is 2. Until the
 * first log arrives, the placeholder rows of the constructor's list show empty.
 */
public class JinbiAdapter extends RecyclerView.Adapter<JinbiAdapter.ViewHolder> {
    private Activity context;
    /**
     * Only its size is read, as the row count before goldList arrives.
     */
    private List<String> list;
    private List<AssetslistBean.DataBean.ListBean> goldList;
    private List<FortuneBean.DataBean.ListBean> fortuneList;
    /**
     * A value of 2 selects fortuneList; any other value selects goldList.
     */
    int type;

    public JinbiAdapter(Activity context, List<String> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void notifyData(List<AssetslistBean.DataBean.ListBean> dataBeen, int type) {
        goldList = dataBeen;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Both list parameters erase to List, so the extra int is what keeps this overload's signature
     * distinct from the gold one.
     */
    public void notifyData(List<FortuneBean.DataBean.ListBean> dataBeen, int type, int fortune) {
        fortuneList = dataBeen;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jinbi, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (type == 2) {
            FortuneBean.DataBean.ListBean bean = fortuneList.get(position);
            viewHolder.descr.setText(bean.getDescr());
            // fen shown as yuan: -1234 gives "-12.34元"
            viewHolder.amount.setText((bean.getAmount() >= 0 ? "+" : "") + MainUtil.floatTwo(bean.getAmount() / 100.0F) + "元");
            // The date and time are joined by a space in place of the ISO "T".
            viewHolder.createdAt.setText(bean.getCreated_at().replace("T", " "));
        } else if (goldList != null) {
            AssetslistBean.DataBean.ListBean bean = goldList.get(position);
            viewHolder.descr.setText(bean.getDescr());
            // Gold amounts are whole numbers shown as they are, with a plus for zero and above: 50
            // shows "+50" and -20 shows "-20".
            viewHolder.amount.setText((bean.getAmount() >= 0 ? "+" : "") + bean.getAmount());
            viewHolder.createdAt.setText(bean.getCreated_at().replace("T", " "));
        }
    }

    @Override
    public int getItemCount() {
        if (type == 2) {
            return fortuneList.size();
        }
        // A null goldList means nothing has loaded yet, so the placeholder count is used.
        return goldList == null ? list.size() : goldList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.descr)
        TextView descr;
        @BindView(R.id.amount)
        TextView amount;
        @BindView(R.id.created_at)
        TextView createdAt;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
