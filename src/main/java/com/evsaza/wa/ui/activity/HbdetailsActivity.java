/*
 * Shows the details of one packet record, identified only by the "hb_origin_id" integer stored in
 * SharedPreferences. Each load sends that id as a one-field JSON body. The handler reply fills the
 * avatar, title texts, claimed count, record list and action label, and writes the id back to the
 * preferences. Loads run at start, on pull-down, in onNewIntent and on an OK result for request
 * code 1. Pull-up only closes the spinner. The action label's text also serves as state:
 * onViewClicked reads it back to pick the next screen. shareText is built from the same reply and
 * gates the share button.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.HbdetailsBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.adapter.HbdetailsAdapter;
import com.evsaza.wa.utils.GlideRoundTransform;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshBase;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HbdetailsActivity extends BaseActivity {

    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.myhead1)
    ImageView myhead;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.descr)
    TextView descr;
    @BindView(R.id.received)
    TextView received;
    @BindView(R.id.jilu)
    TextView jilu;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.hongbao)
    LinearLayout hongbao;
    @BindView(R.id.recyView)
    RecyclerView recyView;
    @BindView(R.id.record)
    TextView record;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.start_hb)
    TextView startHb;
    @BindView(R.id.xinrenhb)
    LinearLayout tixian;
    /**
     * Stays null until the first details reply; the share click checks for that.
     */
    String shareText = null;
    private HbdetailsAdapter adapter;
    /**
     * Replaced wholesale by each details reply, then handed to the adapter.
     */
    private List<HbdetailsBean.DataBean.HbRecordListBean> list = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hbdetails);
        ButterKnife.bind(this);
        Gson gson = new Gson();
        // Gson turns the raw map into a body such as {"hb_origin_id":42}. A missing stored id
        // sends 0.
        LinkedHashMap map = new LinkedHashMap();
        map.put("hb_origin_id", SharedPreferences.getInstance().getInt("hb_origin_id", 0));
        String json = gson.toJson(map);
        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/origin/get", json);
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                Gson gson = new Gson();
                LinkedHashMap map = new LinkedHashMap();
                map.put("hb_origin_id", SharedPreferences.getInstance().getInt("hb_origin_id", 0));
                String json = gson.toJson(map);
                HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/origin/get", json);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // This screen has no paging, so pull-up only closes the spinner.
                scrollView.onRefreshComplete();
            }
        });
        // Vertical scrolling is turned off so the outer pull-to-refresh view scrolls the whole
        // page and receives both pulls.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyView.setLayoutManager(manager);
        adapter = new HbdetailsAdapter(this, list);
        recyView.setAdapter(adapter);
        recyView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    @Override
    protected void bindViews() {

    }

    /**
     * Dispatches replies by code. 99 only ends the refresh, 1 replaces the details, 2 appends
     * records.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // request finished without a result
                case HttpClient.HANDLER_99:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    });
                    break;
                // details loaded
                case HttpClient.HANDLER_1:
                    final HbdetailsBean detailsBean = (HbdetailsBean) msg.obj;
                    // Assigned on the handler's thread before the UI runnable is posted, so the
                    // adapter and later appends see this list.
                    list = detailsBean.getData().getHb_record_list();
                    // share payload: fields joined with "我" as separator
                    shareText = detailsBean.getData().getHb_origin().getLimit_time() + "我" +
                            detailsBean.getData().getHb_origin().getDescr() + "我" +
                            detailsBean.getData().getHb_origin().getHb_origin_id() + "我" +
                            detailsBean.getData().getHb_origin_token() + "我" +
                            detailsBean.getData().getHb_origin().getAvatar();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Hidden even when the screen is finishing, before any other check.
                            progressBar.setVisibility(View.GONE);
                            // A screen the user has left is not filled in: Glide refuses to load
                            // into a destroyed one.
                            if (!isFinishing()) {
                                Glide.with(HbdetailsActivity.this)
                                        .load(detailsBean.getData().getHb_origin().getAvatar()).centerCrop()
                                        .transform(new CenterCrop(HbdetailsActivity.this),
                                                new GlideRoundTransform(HbdetailsActivity.this, 10))
                                        .into(myhead);
                                // Stores the returned id, so later reloads ask for the same
                                // record.
                                SharedPreferences.getInstance().putInt("hb_origin_id", detailsBean.getData().getHb_origin().getHb_origin_id());
                                scrollView.onRefreshComplete();
                                // With no record list, the two record views are hidden. The name,
                                // description, time, claimed count and action label then keep
                                // their earlier or layout values.
                                if (detailsBean.getData().getHb_record_list() == null) {
                                    record.setVisibility(View.GONE);
                                    jilu.setVisibility(View.GONE);
                                } else {
                                    adapter.notifyData(list);
                                    // States 0 and 1 offer scratching unless the user has already
                                    // applied. States 3 and 4 get the expired label, and 2 gets
                                    // the finished label. Any other state leaves the label
                                    // unchanged.
                                    if (detailsBean.getData().getHb_origin().getState() == 0 ||
                                            detailsBean.getData().getHb_origin().getState() == 1) {
                                        if (!detailsBean.getData().isUser_is_apply()) {
                                            startHb.setText("开始抢红包");
                                        } else {
                                            startHb.setText("已经刮过了,我来发一个~");
                                        }
                                    } else if (detailsBean.getData().getHb_origin().getState() ==3
                                            ||detailsBean.getData().getHb_origin().getState() ==4) {
                                        startHb.setText("红包过期了,我来发一个~");
                                    } else if (detailsBean.getData().getHb_origin().getState() ==2) {
                                        startHb.setText("红包刮完了,我来发一个~");
                                    }
                                    name.setText(detailsBean.getData().getHb_origin().getNickName());
                                    descr.setText(detailsBean.getData().getHb_origin().getDescr());
                                    // A limit time of 30 shows as "挑战时间 30s".
                                    time.setText("挑战时间 " + detailsBean.getData().getHb_origin().getLimit_time() + "s");
                                    // The claimed number is count minus left count. For example,
                                    // count 10 and left 3 show "已领取7/10个".
                                    received.setText("已领取" + (detailsBean.getData().getHb_origin().getCount() -
                                            detailsBean.getData().getHb_origin().getLeft_count()) + "/" +
                                            detailsBean.getData().getHb_origin().getCount() + "个");
                                }
                            }

                        }
                    });

                    break;

                // further records loaded
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            scrollView.onRefreshComplete();
                            HbdetailsBean detailsBean = (HbdetailsBean) msg.obj;
                            if (detailsBean.getData().getHb_record_list() != null) {
                                list.addAll(detailsBean.getData().getHb_record_list());
                                adapter.notifyData(list);
                            }
                        }
                    });
                    break;

            }
        }
    };

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.backline, R.id.start_hb, R.id.share, R.id.xinrenhb, R.id.hongbao, R.id.record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.record:
                UIHelper.showReceiveActivity(this);
                break;
            case R.id.xinrenhb:
                // Opens the main screen's "Tixian1" target and closes this one.
                UIHelper.showMainActivity(this, "Tixian1");
                finish();
                break;
            case R.id.start_hb:
                // Compares against the exact start label, so any other text, including the
                // layout's default, leads to the packet screen.
                if (startHb.getText().toString().equals("开始抢红包")) {
                    UIHelper.showHbGuaActivity(this);
                } else {
                    UIHelper.showHongbaoActivity(this);
                }
                break;
            case R.id.hongbao:
                UIHelper.showHongbaoActivity(this);
                break;
            case R.id.share:
                // shareText stays null until the first details response arrives.
                if (shareText == null) {
                    UIHelper.ToastMessage(this, "正在获取数据");
                } else {
                    UIHelper.showShareActivity(this, shareText);
                }
                break;
            case R.id.backline:
                finish();
                break;

        }
    }

    /**
     * Reloads using the stored id; the new intent's contents are not read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Gson gson = new Gson();
        LinkedHashMap map = new LinkedHashMap();
        map.put("hb_origin_id", SharedPreferences.getInstance().getInt("hb_origin_id", 0));
        String json = gson.toJson(map);

        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/origin/get", json);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with an OK result reloads. Other results leave the shown details as
        // they are.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Gson gson = new Gson();
            LinkedHashMap map = new LinkedHashMap();
            map.put("hb_origin_id", SharedPreferences.getInstance().getInt("hb_origin_id", 0));
            String json = gson.toJson(map);

            HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/origin/get", json);
        }
    }
}
