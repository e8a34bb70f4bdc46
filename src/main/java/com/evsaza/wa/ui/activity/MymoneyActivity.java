/*
 * Shows the wealth screen: balance and gold from the user info saved in SharedPreferences, gold
 * and miner income figures, and a non-scrolling list that switches between two logs through radio1
 * and radio2. processLogic checks radio1 and then requests the assets log (limit 10), the fortune
 * log and the income figures. The handler keeps the AssetslistBean (HANDLER_2) and FortuneBean
 * (HANDLER_3) replies in fields and writes the IncomeBean (HANDLER_4) figures to two texts. The
 * assets log is shown on arrival only while radio1 is checked, and each radio click shows its
 * stored log if it has arrived. A six-line random ticker plays between onResume and onPause.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.http.FastJsonTools;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.AssetslistBean;
import com.evsaza.wa.model.bean.FortuneBean;
import com.evsaza.wa.model.bean.IncomeBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.adapter.JinbiAdapter;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.RandomValue;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.utils.StringFormatUtil;
import com.evsaza.wa.view.VerticalScrollTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MymoneyActivity extends BaseActivity {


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
    @BindView(R.id.mymoney)
    LinearLayout mymoney;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.tixian)
    TextView tixian;
    @BindView(R.id.gold)
    TextView gold;
    @BindView(R.id.toutiao)
    TextView toutiao;
    @BindView(R.id.zhaomu)
    TextView zhaomu;
    @BindView(R.id.duihuan)
    TextView duihuan;
    @BindView(R.id.lastshouru)
    LinearLayout lastshouru;
    @BindView(R.id.miner)
    TextView miner;
    @BindView(R.id.gold_2)
    TextView gold2;
    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.radio2)
    RadioButton radio2;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.recyView)
    RecyclerView recyView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {

                        public void run() {
                            // Kept so that tapping radio1 later can show this log again. It is shown
                            // now only while radio1 is checked.
                            assetslistBean = (AssetslistBean) msg.obj;
                            if (radio1.isChecked()) {
                                adapter.notifyData(assetslistBean.getData().getList(), 1);
                            }
                        }
                    });

                    break;

                case HttpClient.HANDLER_3:
                    // Only stored and never shown here; the fortune log appears when radio2 is
                    // tapped, so no UI-thread hop is made.
                    fortuneBean = (FortuneBean) msg.obj;
                    break;
                case HttpClient.HANDLER_4:
                    runOnUiThread(new Runnable() {

                        public void run() {
                            IncomeBean incomeBean = (IncomeBean) msg.obj;
                            // Both values get a leading plus sign, so a gold of 12 shows as "+12".
                            gold2.setText("+" + incomeBean.getData().getGold());
                            miner.setText("+" + incomeBean.getData().getMiner());
                        }
                    });
                    break;
            }
        }
    };
    /**
     * adapter shows one log at a time; the second argument to notifyData selects which kind.
     */
    JinbiAdapter adapter;
    /**
     * Both beans stay null until their replies arrive; the radio click cases check for null before
     * using them.
     */
    AssetslistBean assetslistBean = null;
    FortuneBean fortuneBean = null;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mymoney);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(final Bundle savedInstanceState) {
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_3));
        textHeadTitle.setText("我的财富");
        layoutHeader.setBackgroundResource(R.color.white);
        question.setVisibility(View.VISIBLE);
        backline.setVisibility(View.VISIBLE);
        headIcon.setImageResource(R.mipmap.back_1);
        // Fully opaque ARGB colour for the question text.
        question.setTextColor(0xFFF86C3E);
        // Checked before the requests go out, so the assets log reply is shown as soon as it
        // arrives.
        radiogroup.check(R.id.radio1);
        Gson gson = new Gson();
        // Serialises to {"limit":10} as the body of the assets log request.
        Map<String, Object> map = new LinkedHashMap<>();
        map.clear();
        map.put("limit", 10);
        String jsonstr = gson.toJson(map);

        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/assets/log", jsonstr);
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/fortune/log", "{}");

        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/qm/income", "{}");
        try {
            // Any exception while reading or parsing the saved "userinfo" string is swallowed, and
            // balance and gold keep their layout text.
            UserInfoBean userInfoBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("userinfo", ""), UserInfoBean.class);
            // The stored balance is divided by 100 before formatting, so 1234 becomes 12.34 before
            // MainUtil.floatTwo is applied.
            balance.setText(MainUtil.floatTwo(userInfoBean.getData().getUser_fortune().getBalance() / 100f) + "");
            gold.setText(userInfoBean.getData().getUser_assets().getGold() + "");
        } catch (Exception e) {

        }
        // the list itself does not scroll vertically
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyView.setLayoutManager(manager);
        // Three placeholder entries fill the list with type 1 until a log reply replaces them
        // through notifyData.
        List<String> list = new ArrayList<>();
        list.add("d");
        list.add("d");
        list.add("d");
        adapter = new JinbiAdapter(this, list, 1);
        recyView.setAdapter(adapter);
        initVTextView();
    }

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Same ticker construction as on the invite screen, but with wider random ranges for both
     * numbers.
     */
    private void initVTextView() {
        final List<SpannableStringBuilder> strList = new ArrayList<>();
        int max = 500;
        int min = 7;
        Random rand = new Random();
        for (int i = 0; i < 6; i++) {
            // nextInt(500) % 96 is 0..95, so invites is 7..102.
            int invites = rand.nextInt(max) % 96 + min;
            // nextInt(500) % 494 is 0..493 (for example, 499 wraps to 5), so reward is 7..500.
            int reward = rand.nextInt(max) % (max - min + 1) + min;
            // Produces "<name>邀请挖友<invites>名，获得<reward>元"; the two numbers are then coloured
            // through StringFormatUtil.
            String wholeStr = String.format(RandomValue.getRandomName().get("name") + "邀请挖友") + invites + "名，获得" + reward + "元";

            StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, invites + "", R.color.text_color_yellow_4).fillColor();
            spanStr.fillColor(reward + "");
            strList.add(spanStr.getResult());
        }
        vTextView.setDataSource(strList);
    }


    @Override
    protected void setListener() {

    }


    /**
     * One handler covers seven view ids and branches on the clicked view's id.
     */
    @OnClick({R.id.backline, R.id.question, R.id.tixian, R.id.toutiao, R.id.zhaomu,
            R.id.radio2, R.id.radio1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backline:
                finish();
                break;
            case R.id.question:
                UIHelper.showQueusActivity(this);
                break;
            case R.id.tixian:
                UIHelper.showTixianActivity(this);
                break;
            // Opens the main screen with "main" and finishes this one, so it is not left beneath
            // on the back stack.
            case R.id.toutiao:
                UIHelper.showMainActivity(this, "main");
                finish();
                break;
            case R.id.zhaomu:
                UIHelper.showInviteActivity(this);
                break;
            // Shows the stored assets log again; it does nothing if the reply has not arrived.
            case R.id.radio1:
                if(assetslistBean!=null){
                    adapter.notifyData(assetslistBean.getData().getList(), 1);
                }
                break;
            case R.id.radio2:
                if(fortuneBean!=null){
                    // The fortune log uses the three-argument notifyData with 2 and 2, unlike the
                    // assets log's single 1.
                    adapter.notifyData(fortuneBean.getData().getList(), 2, 2);
                }
                break;
        }
    }

    /**
     * loadViewLayout also calls ButterKnife.bind; this call binds the same fields again from the
     * current content view after super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
