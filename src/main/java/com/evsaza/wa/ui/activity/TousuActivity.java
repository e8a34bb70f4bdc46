/*
 * Shows a feedback screen listing a fixed set of eleven question categories. loadViewLayout binds
 * the views, fills the category list and then calls init, which sets up the header and gives the
 * list to TousuAdapter in a vertical LinearLayoutManager. Umeng MobclickAgent is set up when the
 * layout loads and notified in onResume and onPause. The back row closes the screen.
 */
package com.evsaza.wa.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.evsaza.wa.ui.adapter.TousuAdapter;
import com.evsaza.wa.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TousuActivity extends BaseActivity {

    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.recyView)
    RecyclerView recyView;

    private TousuAdapter adapter;

    /**
     * Filled once in loadViewLayout; the order of the adds is the order passed to the adapter,
     * which receives this same list object.
     */
    List<String> list=new ArrayList<>();
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tousu);
        ButterKnife.bind(this);
        // Automatic activity duration tracking is turned off, so the onResume and onPause calls
        // below are the session reports this screen sends.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

         list.add("金币");
         list.add("邀请挖友");
        list.add("提现");
        list.add("账号/登陆/个人资料");
        list.add("闪退/卡顿/无响应");
        list.add("刷不了/显示异常");
        list.add("内容/推荐");
        list.add("反感广告/假广告投诉");
        list.add("其他功能异常");
        list.add("投稿/合作/举报/侵权");
        list.add("建议及其他问题");

        // Runs last because it uses the views bound above and hands the now-filled list to the
        // adapter.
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




    @Override
    public void onResume() {
        super.onResume();

        // Paired with MobclickAgent.onPause in onPause so each visible period of the screen is
        // reported as one session.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    private void init() {
        textHeadTitle.setText("反馈与建议");
        backline.setVisibility(View.VISIBLE);
        StatusBarUtil.StatusBarLightMode(TousuActivity.this);
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_5));
        headIcon.setImageResource(R.mipmap.back_1);
        LinearLayoutManager manager=new LinearLayoutManager(this);

        recyView.setLayoutManager(manager);
        adapter=new TousuAdapter(this,list);
        recyView.setAdapter(adapter);

    }

    /**
     * Only the back row is bound here, and tapping it ends the activity.
     */
    @OnClick({R.id.backline})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backline:
                finish();
                break;
        }
    }
}
