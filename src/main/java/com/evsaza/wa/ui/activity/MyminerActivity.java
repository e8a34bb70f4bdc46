/*
 * Shows an invite screen with a four-column grid fed by KuangAdapter1, a non-scrolling list fed by
 * KuangAdapter2, and a vertical ticker of six randomly generated invite-and-reward lines.
 * processLogic requests invite/list and user/get, and the one handler takes each reply by its what
 * code onto the UI thread. A user-info reply (HANDLER_1) sets the grid's count and then requests
 * invite/info. An InviteGet reply (HANDLER_2) fills the grid, a KugongBean reply (HANDLER_3) fills
 * the list, and HANDLER_4 shows a dialog and reloads invite/list. The ticker plays only between
 * onResume and onPause.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.InviteGet;
import com.evsaza.wa.model.bean.KugongBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.adapter.KuangAdapter1;
import com.evsaza.wa.ui.adapter.KuangAdapter2;
import com.evsaza.wa.ui.dialog.Dialog;
import com.evsaza.wa.utils.RandomValue;
import com.evsaza.wa.utils.StringFormatUtil;
import com.evsaza.wa.view.VerticalScrollTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyminerActivity extends BaseActivity {


    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.v_text_view)
    VerticalScrollTextView vTextView;
    @BindView(R.id.recyView1)
    RecyclerView recyView1;
    @BindView(R.id.xinline)
    LinearLayout xinline;
    @BindView(R.id.recyView2)
    RecyclerView recyView2;
    /**
     * Both adapters are built in processLogic from the same initially empty list instance, and
     * each is also given the handler.
     */
    KuangAdapter1 adapter1;
    KuangAdapter2 adapter2;
    /**
     * Receives replies from HttpClient; each case casts msg.obj to the bean its what code carries,
     * so a different object type would throw ClassCastException inside the posted Runnable.
     */
    @SuppressLint("HandlerLeak")

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_1:
                    runOnUiThread(new Runnable() {

                        public void run() {
                            UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                            // Only the valid count from the invite record reaches the grid; the
                            // invite/info request is chained here, so it starts only after user
                            // info has arrived.
                            adapter1.setCount(userInfoBean.getData().getInvite_record().getValid());
                            HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/invite/info", "{}");
                        }
                    });
                    break;
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {

                        public void run() {
                            InviteGet inviteGet = (InviteGet) msg.obj;
                            adapter1.notifyData(inviteGet.getData().getTask());
                        }
                    });
                    break;
                case HttpClient.HANDLER_3:
                    runOnUiThread(new Runnable() {

                        public void run() {

                            KugongBean kugongBean = (KugongBean) msg.obj;
                            // When the reply has no list, adapter2 is not touched at all.
                            if (kugongBean.getData().getList() != null) {
                                adapter2.notifyData(kugongBean.getData().getList());
                            }
                        }
                    });
                    break;
                case HttpClient.HANDLER_4://领取成功

                    runOnUiThread(new Runnable() {

                        public void run() {
                            // After the "lingqu" dialog with three zero arguments is shown,
                            // invite/list is requested again so the data is fetched anew after a
                            // successful claim.
                            new Dialog(MyminerActivity.this).showDialog("lingqu", 0, 0, 0);
                            HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/invite/list", "{}");

                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_myminer);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_3));
        textHeadTitle.setText("邀请挖友");

        layoutHeader.setBackgroundResource(R.color.white);
        backline.setVisibility(View.VISIBLE);
        headIcon.setImageResource(R.mipmap.back_1);
        // Both requests pass the activity's handler as the target for their replies.
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/invite/list", "{}");
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");

        List<String> list = new ArrayList<>();
        // the list itself does not scroll vertically
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Four columns for the grid in recyView1.
        GridLayoutManager mgr = new GridLayoutManager(this, 4);
        recyView1.setLayoutManager(mgr);
        recyView2.setLayoutManager(manager);
        // adapter1 and adapter2 start from this one empty list object rather than separate ones.
        adapter1 = new KuangAdapter1(this, list, handler);

        adapter2 = new KuangAdapter2(this, list, handler);

        recyView1.setAdapter(adapter1);
        recyView2.setAdapter(adapter2);
        initVTextView();
    }

    /**
     * Builds six ticker lines from random names and random numbers; none of the data comes from
     * the server.
     */
    private void initVTextView() {
        final List<SpannableStringBuilder> strList = new ArrayList<>();
        int max = 50;
        int min = 1;
        Random rand = new Random();
        for (int i = 0; i < 6; i++) {
            // nextInt(50) is 0..49, and % 50 leaves it unchanged, so invites is 1..50.
            int invites = rand.nextInt(max) % (max - min + 1) + min;
            // Three per invite, plus 1..6 extra once invites exceeds 2. For example, invites = 10
            // gives reward from 31 to 36, while invites = 2 gives exactly 6.
            int reward = invites * 3;
            if (invites > 2) {
                reward = reward + (rand.nextInt(max) % (6 - 1 + 1) + 1);
            }
            // Produces "<name>邀请挖友<invites>名，获得<reward>元", with the name taken from the "name" key
            // of RandomValue.getRandomName().
            String wholeStr = String.format(RandomValue.getRandomName().get("name") + "邀请挖友") + invites + "名，获得" + reward + "元";

            // StringFormatUtil is given the invites text and a yellow colour resource, then
            // fillColor is called again with the reward text; its SpannableStringBuilder result is
            // added to the ticker list.
            StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, invites + "", R.color.text_color_yellow_4).fillColor();
            spanStr.fillColor(reward + "");
            strList.add(spanStr.getResult());
        }
        vTextView.setDataSource(strList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a ticker field that is not bound at this point.
        if (vTextView != null) {
            vTextView.startPlay();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (vTextView != null) {
            vTextView.stopPlay();
        }
    }


    @Override
    protected void setListener() {

    }


    /**
     * The back row closes this screen.
     */
    @OnClick(R.id.backline)
    public void onViewClicked() {
        finish();
    }
}
