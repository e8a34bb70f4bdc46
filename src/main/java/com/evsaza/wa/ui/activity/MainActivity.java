/*
 * Shows the main screen as four fragments in a ViewPager with a bottom RadioGroup. Taps, swipes
 * and incoming intents all go to MainViewHelper.updateUi with a page number from 1 to 4, which
 * this code pairs with pager position plus one. loadViewLayout asks the server for version info,
 * and the handler compares the reply with the installed versionCode to decide whether to show an
 * update dialog. processLogic builds the fragments and adapter through initView. onNewIntent lets
 * other screens switch tabs by sending an intent action.
 */
package com.evsaza.wa.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.VersionBean;
import com.evsaza.wa.presenter.MainViewHelper;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.dialog.Versiondialog;
import com.evsaza.wa.ui.fragment.HomeFragment;
import com.evsaza.wa.ui.fragment.MainFragment;
import com.evsaza.wa.ui.fragment.MineFragment;
import com.evsaza.wa.ui.fragment.TixianFragment;
import com.evsaza.wa.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    //标题栏
    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.line1)
    LinearLayout line1;
    //四个界面
    @BindView(R.id.relate)
    RelativeLayout relate;
    /**
     * Assigned only in initView. onNewIntent and onClick use them, so they must not run
     * before processLogic.
     */
    HomeFragment homeFragment;
    TixianFragment tixianFragment;
    MainFragment mainFragment;
    MineFragment mineFragment;
    //底部导航栏
    @BindView(R.id.main_navi_radiogroup)
    RadioGroup radioGroup;
    @BindView(R.id.news)
    RadioButton radioButton1;
    @BindView(R.id.main_navi_contact)
    RadioButton radioButton2;
    @BindView(R.id.main_navi_msg_records)
    RadioButton radioButton3;
    @BindView(R.id.main_details)
    RadioButton radioButton4;
    //气泡
    @BindView(R.id.dot)
    TextView dot;
    //声明ViewPager
    @BindView(R.id.packpager)
    ViewPager pager;
    /**
     * Filled in initView. The add order sets the pager positions: home 0, tixian 1, main 2, mine
     * 3. onPageSelected and the tab clicks depend on this order.
     */
    private List<Fragment> fragments;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //检测更新
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/version/get", "{\"type\":\"2\"}");
        // The stored userinfo is reset to an empty string every time this screen builds its
        // layout.
        SharedPreferences.getInstance().putString("userinfo","");
    }

    @Override
    protected void bindViews() {
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setEnableSwipe(false);//关闭侧滑功能
        initView();
    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //根据 action 切换到对应页面
        if(intent.getAction()!=null){
            if(intent.getAction().equals("Tixian")){
                tixianFragment.updateUi(1);
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 2);
            }else if(intent.getAction().equals("Hongbao")){
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 3);
            }else if(intent.getAction().equals("Tixian1")){
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 2);
                tixianFragment.updateUi(2);
            }else if(intent.getAction().equals("MineFragment1")){
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 4);
                mineFragment.updateUi(2);
            }else if(intent.getAction().equals("main")){
                layoutHeader.setVisibility(View.GONE);
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 1);
            }else if(intent.getAction().equals("read")){
                layoutHeader.setVisibility(View.GONE);
                homeFragment.readNews();
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 1);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_2: {
                    // Only HANDLER_2 is handled, and its obj is cast to VersionBean. Any other
                    // message code is ignored.
                    final VersionBean versionBean = (VersionBean) msg.obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A screen the user has left takes no dialog.
                            if (isFinishing()) {
                                return;
                            }
                            Versiondialog dialog = new Versiondialog(MainActivity.this);
                            int versioncode = 0;
                            PackageManager pm = MainActivity.this.getPackageManager();
                            PackageInfo pi = null;

                            // If the package lookup throws, versioncode stays 0, so any positive
                            // fix value shows the dialog.
                            try {
                                pi = pm.getPackageInfo(MainActivity.this.getPackageName(), 0);
                                versioncode = pi.versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // A dialog appears only when the installed code is below fix. For
                            // example, installed 5 and fix 7 with is_force false gives
                            // showHeaddialog(1, ...), and the same values with is_force true give
                            // mode 2. Installed 7 and fix 7 give no dialog.
                            if (versioncode < versionBean.getData().getFix()) {
                                if (versionBean.getData().isIs_force()) {
                                    dialog.showHeaddialog(2, versionBean.getData().getVersion(), versionBean.getData().getUrl());
                                } else {
                                    dialog.showHeaddialog(1, versionBean.getData().getVersion(), versionBean.getData().getUrl());
                                }
                            }

                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 初始化View控件
     */
    private void initView() {
        //缓存全部页面
        pager.setOffscreenPageLimit(4);
        //View
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        // A View keeps one click listener. If initView runs after ButterKnife.bind, this call
        // replaces the @OnClick binding for relate, so relate taps reach onClick instead of
        // onViewClicked.
        relate.setOnClickListener(this);
        backline.setVisibility(View.GONE);
        layoutHeader.setVisibility(View.GONE);
        // Page 1 is applied before the fragments and adapter exist, so updateUi runs here while
        // the pager has no adapter.
        MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 1);
        //Fragment
        homeFragment = new HomeFragment();
        mainFragment = new MainFragment();
        mineFragment = new MineFragment();
        tixianFragment = new TixianFragment();
        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(tixianFragment);
        fragments.add(mainFragment);
        fragments.add(mineFragment);
        //ViewPager
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // Swipes report through onPageSelected, which brings the radio buttons and header into
        // line with the new page.
        pager.setOnPageChangeListener(this);
        radioGroup.check(R.id.news);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Keeps the bottom bar and header in step with swiping.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                radioGroup.check(R.id.news);
                break;
            case 1:
                radioGroup.check(R.id.main_navi_contact);
                break;
            case 2:
                radioGroup.check(R.id.main_navi_msg_records);
                break;
            case 3:
                radioGroup.check(R.id.main_details);
                break;
        }
        // Only position 1, the tixian page, shows the header. For example, position 2 checks
        // main_navi_msg_records, hides the header and calls updateUi with 3. A position outside 0
        // to 3 skips the switch but still sets the header and calls updateUi.
        layoutHeader.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // relate acts like the third tab and switches to page 3.
            case R.id.relate:
                layoutHeader.setVisibility(View.GONE);
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 3);
                break;
            case R.id.news:
                layoutHeader.setVisibility(View.GONE);
                // Tapping the home tab also refreshes homeFragment before switching to page 1.
                homeFragment.update();
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 1);
                break;
            case R.id.main_navi_contact:
                // The tixian tab resets that fragment with updateUi(2) and is the only tab that
                // shows the header.
                tixianFragment.updateUi(2);
                layoutHeader.setVisibility(View.VISIBLE);
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 2);
                break;
            case R.id.main_navi_msg_records:
                layoutHeader.setVisibility(View.GONE);
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 3);
                break;
            case R.id.main_details:
                // The mine tab resets that fragment with updateUi(2) before switching to page 4.
                mineFragment.updateUi(2);
                layoutHeader.setVisibility(View.GONE);
                MainViewHelper.updateUi(this, radioButton1, radioButton2, radioButton3, radioButton4, pager, line1, question, textHeadTitle, 4);
                break;
        }
    }

    @OnClick({R.id.question, R.id.layout_header, R.id.relate})
    public void onViewClicked(View view) {
        // Only question has an action here. relate taps go to onClick once initView has replaced
        // its listener, and layout_header taps do nothing.
        switch (view.getId()) {
            case R.id.question:
                UIHelper.showQuestionActivity(MainActivity.this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
