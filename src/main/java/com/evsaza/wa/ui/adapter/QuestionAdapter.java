/*
 * Binds a list of QuestionBean to rows showing a title and its content for the help page. The
 * constructor's list is kept by reference and nothing here replaces it. If the list changes, the
 * caller must notify the adapter itself.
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
import com.evsaza.wa.model.QuestionBean;

import java.util.List;

/**
 * Help page: one question with its answer per row.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    private Activity context;
    private List<QuestionBean> list;

    public QuestionAdapter(Activity context, List<QuestionBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_question, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.title.setText(list.get(position).getTitle());
        viewHolder.content.setText(list.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // The size is read on every call, so the list must not be null.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills the package-private fields from the row view by id. Its generated
            // binder cannot set private fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
