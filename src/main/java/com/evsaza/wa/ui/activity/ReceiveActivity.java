/*
 * Shows a paged list of records from the mymoney list endpoint, with a total amount, a count and
 * the cached user's avatar, ID and nickname in the header. onCreate requests the first page at
 * offset 0. init then wires the refresh listener, fills the header from preferences and attaches
 * the adapter to the shared list. Replies come back through the handler: HANDLER_1 replaces the
 * list and fills the totals, HANDLER_2 appends another page, and HANDLER_99 only stops the refresh
 * spinner. Pull-down repeats the first-page request, while pull-up asks for the next ten rows at
 * an offset equal to the current list size.
 */
package com.evsaza.wa.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.evsaza.wa.model.bean.ReceiveListBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.adapter.ReceiveAdapter;
import com.evsaza.wa.utils.GlideRoundTransform;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshBase;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class ReceiveActivity extends BaseActivity {

    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.userid)
    TextView userid;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.myhead)
    ImageView myhead;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.total_amount)
    TextView totalAmount;
    @BindView(R.id.recyView)
    RecyclerView recyView;
    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.question)
    TextView question;

    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.question_1)
    TextView question1;
    @BindView(R.id.nojilu)
    TextView nojilu;
    /**
     * Rows shown by the adapter. HANDLER_1 swaps this reference for the server's list, HANDLER_2
     * appends to it, and its size is the offset of the next page.
     */
    private List<ReceiveListBean.DataBean.ListBean> list = new ArrayList<>();


    /**
     * Built in init. Both response branches call notifyData on it, so init must run before any
     * reply is handled.
     */
    private ReceiveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        ButterKnife.bind(this);
        // First page: offset 0, ten rows. The handler processes replies on the main looper after
        // onCreate returns, so the adapter that init creates below already exists when they
        // arrive.
        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/mymoney/list", MainUtil.fenYe(0, 10));
        init();
    }

    /**
     * Left empty, as are the three hooks below; layout inflation and view binding happen directly
     * in onCreate.
     */
    @Override
    protected void loadViewLayout() {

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


    /**
     * Created on the main thread, so handleMessage runs there. Each of the three handled codes
     * ends the refresh animation first, so neither a finished nor a failed request leaves the
     * spinner showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_99:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                        }
                    });
                    break;
                case HttpClient.HANDLER_1:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                            ReceiveListBean listBean = (ReceiveListBean) msg.obj;
                            // A null list shows the no-record view and hides question_1, leaving
                            // the total and count as they were.
                            if (listBean.getData().getList() == null) {
                                question1.setVisibility(View.GONE);
                                nojilu.setVisibility(View.VISIBLE);
                            } else {
                                // The amount is divided by 100f before display, so 1234 shows as
                                // 12.34.
                                totalAmount.setText(listBean.getData().getTotal_amount() / 100f + "");
                                nojilu.setVisibility(View.GONE);
                                question1.setVisibility(View.VISIBLE);
                                // Replaces the reference rather than clearing it. Later appends in
                                // HANDLER_2 then go onto the server's list object, which
                                // notifyData hands to the adapter.
                                list = listBean.getData().getList();
                                count.setText(listBean.getData().getCount() + "");
                                adapter.notifyData(list);
                            }

                        }
                    });
                    break;
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.onRefreshComplete();
                            ReceiveListBean listBean = (ReceiveListBean) msg.obj;
                            // A null page is ignored; the spinner has already been stopped above.
                            if (listBean.getData().getList() != null) {
                                list.addAll(listBean.getData().getList());
                                adapter.notifyData(list);

                            }
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

    private void init() {
        textHeadTitle.setText("我收到的");
        // BOTH enables pull-down and pull-up, which the listener below splits into a first-page
        // reload and a next-page load.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/mymoney/list", MainUtil.fenYe(0, 10));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // A size that is not a multiple of ten means the last page came back short, so no
                // request is made. With 23 rows, 23 % 10 is 3 and loading stops; with 20 rows, 20
                // % 10 is 0 and a request for offset 20, size 10 goes out.
                if (list.size() % 10 > 0) {
                    scrollView.onRefreshComplete();
                } else {
                    HttpClient.getInstance().getSendLog(handler, "https://hb.redpacket.example/app/v1/hb/mymoney/list", MainUtil.fenYe(list.size(), 10));

                }
            }
        });
        // The header is filled only when cached profile JSON exists; otherwise its views keep
        // their layout defaults.
        if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString("userinfo", ""))) {
            UserInfoBean userInfoBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("userinfo", ""), UserInfoBean.class);
            // The avatar is center-cropped and then rounded by GlideRoundTransform, which is given
            // 10 as its argument.
            Glide.with(this).load(userInfoBean.getData().getUser().getAvatar()).centerCrop().transform(new CenterCrop(ReceiveActivity.this), new GlideRoundTransform(ReceiveActivity.this, 10)).into(myhead);
            userid.setText("ID: " + userInfoBean.getData().getUser().getUid());
            name.setText(userInfoBean.getData().getUser().getNick_name() + " ");
        }
        // Turning off vertical scrolling stops the RecyclerView from scrolling on its own, so the
        // enclosing pull-to-refresh scroll view moves the whole page instead.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        };
        recyView.setLayoutManager(manager);
        adapter = new ReceiveAdapter(ReceiveActivity.this, list);
        recyView.setAdapter(adapter);
        recyView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * question_1 opens the question screen through UIHelper; backline closes this activity.
     */
    @OnClick({R.id.question_1, R.id.backline})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.question_1:
                UIHelper.showQuestionActivity(this);
                break;
            case R.id.backline:
                finish();
                break;
        }
    }
}
