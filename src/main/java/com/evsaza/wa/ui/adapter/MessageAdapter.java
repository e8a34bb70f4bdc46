/*
 * Lists UserTaskBean entries and opens a screen when a row is tapped, choosing it by how many
 * entries there are and which row was tapped. With one entry, the row calls
 * UIHelper.showHongbaoActivity. With two entries, row 0 calls UIHelper.showXinrenActivity and row
 * 1 calls showHongbaoActivity. With any other count, tapping does nothing.
 */
package com.evsaza.wa.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.model.bean.UserTaskBean;
import com.evsaza.wa.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private List<UserTaskBean.DataBean> list = new ArrayList<>();
    private Activity context;
    int mExpandedMenuPos = -1;

    @SuppressLint("HandlerLeak")
    public MessageAdapter(Activity context, List<UserTaskBean.DataBean> list) {
        // Keeps the caller's list itself, so later changes to that list appear after a notify
        // call.
        this.list = list;
        this.context = context;
    }

    public void notifyData(List<UserTaskBean.DataBean> dataBeen) {
        this.list = dataBeen;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_renwu, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (list.size()==1){

        }
        else if (list.size()==2){
            if (position==1){
            }
        }

     viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list size is read at tap time, not bind time, so it reflects whatever list
                // the adapter holds when the user taps.
                if (list.size()==1){
                    UIHelper.showHongbaoActivity(context);

                }
                else if (list.size()==2){
                    if (position==0) {
                        UIHelper.showXinrenActivity(context);
                    }else{
                        UIHelper.showHongbaoActivity(context);

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the size under the tag xinxi each time RecyclerView asks for the count.
        Log.i("xinxi",list.size()+"");
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
       public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
