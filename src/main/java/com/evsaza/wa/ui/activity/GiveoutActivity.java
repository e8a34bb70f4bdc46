/*
 * Shows the signed-in user's list of sent records: a header with avatar, ID and nickname taken
 * from the cached user info, a total amount and count, and a list inside a pull-to-refresh scroll
 * view. Requests go out from loadViewLayout, on pull-down (first page) and on pull-up (next page).
 * Every reply comes back through the handler, which matches the message code and replaces the
 * list, appends to it, or only ends the refresh. The list field is shared by the handler, the
 * pull-up check and the adapter. Both the back row and the back key reopen the main screen with
 * "MineFragment1" and then finish.
 */
package com.evsaza.wa.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evsaza.wa.http.FastJsonTools;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.SendLogBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.adapter.GiveoutAdapter;
import com.evsaza.wa.utils.GlideRoundTransform;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshBase;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class GiveoutActivity extends BaseActivity {

    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.myhead)
    ImageView myhead;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.userid)
    TextView userid;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.total_amount)
    TextView totalAmount;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.recyView)
    RecyclerView recyView;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.question_1)
    TextView question1;
    @BindView(R.id.nojilu)
    TextView nojilu;
    /**
     * Created in init(); it is fed the current list through notifyData after every reply.
     */
    private GiveoutAdapter adapter;
    /**
     * Holds the rows on screen. Its size is also the paging cursor read by the pull-up handler, so
     * it must only grow by whole pages.
     */
    private List<SendLogBean.DataBean.ListBean> list = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_giveout);
        ButterKnife.bind(this);
        // The handler was created on the main thread, so this reply cannot be processed until this
        // method returns. By then init() has built the adapter that the reply is handed to.
        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/send/list",
                MainUtil.fenYe(0, 9));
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

    private void init() {
        textHeadTitle.setText("我发出的");
        // BOTH turns on pull-down and pull-up, which call the two listener methods below.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/send/list",
                        MainUtil.fenYe(0, 9));

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // an incomplete last page means there is nothing more to load
                if (list.size() % 9 > 0) {
                    scrollView.onRefreshComplete();
                } else {
                    // The current size is passed as the start point. For example, with 18 rows 18
                    // % 9 is 0, so the next page is requested from 18. With 13 rows the remainder
                    // is 4 and no request is made. An empty list also gives remainder 0, so
                    // pull-up asks again from 0.
                    HttpClient.getInstance().getSendLog(handler, "https://hb.redpacket.example/app/v1/hb/send/list",
                            MainUtil.fenYe(list.size(), 9));

                }
            }
        });
        // Without cached user info, the avatar, ID and name keep whatever the layout shows.
        if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString("userinfo", ""))) {
            UserInfoBean userInfoBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("userinfo", ""),
                    UserInfoBean.class);
            Glide.with(this).load(userInfoBean.getData().getUser().getAvatar()).centerCrop()
                    .transform(new CenterCrop(this), new GlideRoundTransform(this, 10))
                    .into(myhead);
            userid.setText("ID: " + userInfoBean.getData().getUser().getUid());
            name.setText(userInfoBean.getData().getUser().getNick_name() + " ");
        }
        // Vertical scrolling is turned off so the outer pull-to-refresh scroll view does all the
        // scrolling and receives the pull gestures.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyView.setLayoutManager(manager);
        adapter = new GiveoutAdapter(this, list);
        recyView.setAdapter(adapter);
        recyView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    /**
     * Codes 99, 1 and 2 all end the refresh spinner, so a pull can never stay stuck. Only 1 and 2
     * change the data.
     */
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
                // first page loaded
                case HttpClient.HANDLER_1:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            scrollView.onRefreshComplete();
                            SendLogBean logBean = (SendLogBean) msg.obj;
                            // A null list only swaps the question link for the empty-record text.
                            // The total and count keep their earlier values.
                            if (logBean.getData().getList() == null) {
                                question1.setVisibility(View.GONE);
                                nojilu.setVisibility(View.VISIBLE);
                            } else {
                                // The amount is divided by 100 and printed as a float: 1250 shows
                                // as "12.5".
                                totalAmount.setText(logBean.getData().getTotal_amount() / 100.0f + "");
                                nojilu.setVisibility(View.GONE);
                                question1.setVisibility(View.VISIBLE);
                                // The field is replaced, not filled in, so later appends and the
                                // pull-up size check both work on this new page.
                                list = logBean.getData().getList();
                                count.setText(logBean.getData().getCount() + "");
                                adapter.notifyData(list);
                            }
                        }
                    });
                    break;
                // further page loaded
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            scrollView.onRefreshComplete();
                            SendLogBean logBean = (SendLogBean) msg.obj;
                            if (logBean.getData().getList() != null) {
                                // Appends to the list set by the last first-page reply, which
                                // moves the pull-up cursor forward by the page's length.
                                list.addAll(logBean.getData().getList());
                                adapter.notifyData(list);
                            }
                        }
                    });
                    break;

            }
        }
    };

    @OnClick({R.id.backline, R.id.question_1, R.id.question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.question:
            case R.id.question_1:
                UIHelper.showQuestionActivity(this);
                break;
            case R.id.backline:
                UIHelper.showMainActivity(this, "MineFragment1");
                finish();
                break;

        }
    }

    /**
     * The back key does the same as the back row, so the user always returns to the main screen's
     * "MineFragment1" rather than to the previous screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UIHelper.showMainActivity(this, "MineFragment1");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
