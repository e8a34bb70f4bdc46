/*
 * Shows feedback categories as text rows from a string list. Tapping a row opens the feedback form
 * and passes only the row's index, not its label. Reordering the list therefore changes which
 * category each index refers to.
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
import com.evsaza.wa.ui.UIHelper;

import java.util.List;

/**
 * Feedback categories. Tapping row i opens the feedback form for category i.
 */
public class TousuAdapter extends RecyclerView.Adapter<TousuAdapter.ViewHolder> {
    private Activity context;
    private List<String> list;

    public TousuAdapter(Activity context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tousu, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Each row's text is simply the string at its position.
        viewHolder.name.setText(list.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound, and it becomes the
                // category index of the feedback form.
                UIHelper.showFeedbackActivity(context, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
