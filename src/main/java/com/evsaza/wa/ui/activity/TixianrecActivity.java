/*
 * Lists the user's past withdrawals in a RecyclerView inside a pull-to-refresh scroll view, ten
 * records per page. loadViewLayout binds views, requests the first page, and then calls init,
 * which attaches the adapter to list and registers the refresh listener. Pulling down requests the
 * first page again. Pulling up asks for the next page only while every loaded page has been full.
 * The handler replaces list on HANDLER_1, appends to it on HANDLER_2, and on HANDLER_99 only stops
 * the refresh indicator.
 */
package com.evsaza.wa.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.WithDrawListBean;
import com.evsaza.wa.ui.adapter.TixianrecordAdapter;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshBase;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class TixianrecActivity extends BaseActivity {


    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.recyView)
    RecyclerView recyView;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.nojilu)
    TextView nojilu;
    private TixianrecordAdapter adapter;
    /**
     * Shared with the adapter. HANDLER_1 replaces this field with the list from the reply, so
     * later pages are appended to that new list and not to this initial one.
     */
    private List<WithDrawListBean.DataBean.ListBean> list = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tixianrec);
        ButterKnife.bind(this);
        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/withdraw/list", "{}");
        textHeadTitle.setText("提现记录");
        init();
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }


    @OnClick(R.id.backline)
    public void onViewClicked() {
        finish();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyView.setLayoutManager(manager);
        adapter = new TixianrecordAdapter(this, list);
        recyView.setAdapter(adapter);
        recyView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // BOTH enables pull-down (reload the first page) and pull-up (load the next page).
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/withdraw/list", "{}");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Logs how many records the last page was short of a full page of ten.
                Log.i("xinxi", list.size() % 10 + "");
                // An incomplete last page means there is nothing more to load
                if (list.size() % 10 > 0) {
                    scrollView.onRefreshComplete();
                } else {
                    // With 20 records loaded, 20 % 10 is 0, so the next page is requested with
                    // MainUtil.fenYe(20, 10). An empty list also gives 0 and therefore sends a
                    // request. With 23 records, the remainder 3 only ends the refresh.
                    HttpClient.getInstance().getSendLog(handler, "https://hb.redpacket.example/app/v1/withdraw/list", MainUtil.fenYe(list.size(), 10));
                }

            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every branch below calls onRefreshComplete, so the pull indicator is cleared
            // whatever the reply type.
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpClient.HANDLER_1:
                    TixianrecActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                            WithDrawListBean withDrawListBean = (WithDrawListBean) msg.obj;
                            // A count of 0 and a null list both show the "no records" text in
                            // place of the list; any other first page shows the list again.
                            recyView.setVisibility(View.VISIBLE);
                            nojilu.setVisibility(View.GONE);
                            if (withDrawListBean.getData().getCount() == 0) {
                                recyView.setVisibility(View.GONE);
                                nojilu.setVisibility(View.VISIBLE);
                            }
                            if (withDrawListBean.getData().getList() == null) {
                                recyView.setVisibility(View.GONE);
                                nojilu.setVisibility(View.VISIBLE);
                            } else {
                                // Replaces the whole list instead of appending, so a pull-down
                                // reload drops any pages loaded earlier.
                                list = withDrawListBean.getData().getList();
                                adapter.notifyData(list);

                            }
                        }
                    });
                    break;
                case HttpClient.HANDLER_2:
                    TixianrecActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                            WithDrawListBean withDrawListBean = (WithDrawListBean) msg.obj;
                            // A later page with a null list leaves the loaded records and the
                            // visible views unchanged.
                            if (withDrawListBean.getData().getList() == null) {

                            } else {
                                list.addAll(withDrawListBean.getData().getList());
                                adapter.notifyData(list);
                            }
                        }
                    });

                    break;
                // Only stops the refresh animation. The list and the empty-state text keep their
                // previous state.
                case HttpClient.HANDLER_99:
                    TixianrecActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    });
                    break;
            }
        }
    };
}
