/*
 * Shows a numbered task list where tapping a row expands it to show its description panel and the
 * expand arrow icon, with at most one row expanded at a time. The expanded row index lives in
 * mExpandedMenuPos and every change redraws all rows. Button labels and click actions are chosen
 * by row position and list size: a three-row list and a four-row list each have their own fixed
 * label and action sets. One action is sent to the Handler passed in at construction rather than
 * opening a screen.
 */
package com.evsaza.wa.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.model.bean.UserTaskBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.dialog.Dialog3;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter_1 extends RecyclerView.Adapter<TaskAdapter_1.ViewHolder> {
    private Activity context;
    /**
     * This initial list is replaced by the constructor argument, so it only matters if null is
     * never passed there.
     */
    private List<UserTaskBean.DataBean> list = new ArrayList<>();
    /**
     * Index of the expanded row, or -1 when none is expanded.
     */
    int mExpandedMenuPos = -1;
    Handler handler;

    @SuppressLint("HandlerLeak")
    public TaskAdapter_1(Activity context, List<UserTaskBean.DataBean> list, Handler handler) {
        this.handler = handler;
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the list reference and rebinds all rows; mExpandedMenuPos is not reset, so the same
     * index stays expanded in the new list.
     */
    public void notifyData(List<UserTaskBean.DataBean> dataBeen) {
        list = dataBeen;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_renwu, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Tapping the expanded row collapses it; tapping any other row makes it the only expanded
        // one. For example with row 1 open, tapping row 3 sets the index to 3 and the full refresh
        // hides row 1's menu and shows row 3's.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == mExpandedMenuPos) {
                    mExpandedMenuPos = -1;
                } else {
                    mExpandedMenuPos = position;
                }
                notifyDataSetChanged();
            }
        });

        // Row numbers are one-based, so position 0 displays 1.
        viewHolder.count.setText("" + (position + 1));

        viewHolder.taskName.setText(list.get(position).getTask_name());

        viewHolder.content.setText(list.get(position).getTask_descr());

        viewHolder.menu.setVisibility(position == mExpandedMenuPos ? View.VISIBLE : View.GONE);

        viewHolder.stateIcon.setImageResource(position == mExpandedMenuPos ? R.mipmap.openhb_item : R.mipmap.closehb_item);
        // A gold value of exactly zero hides both the amount and its icon; any other value,
        // negative included, shows them.
        if (list.get(position).getGold() == 0) {
            viewHolder.gold.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.gold.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.VISIBLE);
        }


        // Labels depend on list size: exactly three rows use the first set, any other size uses
        // the four-label set; positions outside the listed cases keep the label the recycled
        // holder had.
        if (list.size() == 3) {
            switch (position) {
                case 0:
                    viewHolder.startTask.setText("去阅读");
                    break;
                case 1:
                    viewHolder.startTask.setText("去签到");
                    break;
                case 2:
                    viewHolder.startTask.setText("去阅读");
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    viewHolder.startTask.setText("去邀请");
                    break;
                case 1:
                    viewHolder.startTask.setText("晒收入");
                    break;
                case 2:
                    viewHolder.startTask.setText("去邀请");
                    break;
                case 3:
                    viewHolder.startTask.setText("去分享");
                    break;
            }
        }
        // The text is set even when the view is hidden, so a row with 5 gold shows +5 and a row
        // with 0 holds +0 but is invisible.
        viewHolder.gold.setText("+" + list.get(position).getGold());

        viewHolder.startTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Actions test for size 4, while labels tested for size 3, so a list of any other
                // size gets the four-row labels but the three-row actions.
                if (list.size() == 4) {
                    if (position == 0||position==2) {
                        UIHelper.showInviteActivity(context);
                    } else if (position == 3) {
                        UIHelper.showMainActivity(context, "main");

                    } else if (position == 1) {
                        new Dialog3(context).showDialog(1, "", "");
                    }
                } else {
                    if (position == 0) {
                        UIHelper.showMainActivity(context, "main");
                    } else if (position == 1) {
                        // handleMessage is called directly, so what 7 is processed at once on the
                        // click thread instead of being queued on the handler's looper.
                        Message msg = new Message();
                        msg.what = 7;
                        handler.handleMessage(msg);
                    } else if (position == 2) {
                        UIHelper.showMainActivity(context, "main");
                    }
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
        @BindView(R.id.task_name)
        TextView taskName;
        @BindView(R.id.start_task)
        TextView startTask;
        @BindView(R.id.gold)
        TextView gold;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.state_icon)
        ImageView stateIcon;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.listview_menu_item_menu)
        LinearLayout menu;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
