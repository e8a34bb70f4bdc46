/*
 * Shows a fixed list of frequently asked questions in a RecyclerView through QuestionAdapter.
 * loadViewLayout builds all the entries, filling the fee and withdrawal answers from the
 * "hbconfig" JSON cached in SharedPreferences. When no config is cached, it falls back to built-in
 * figures. It then calls init to style the header and attach the list. The tousu control opens the
 * complaint screen and backline closes this one.
 */
package com.evsaza.wa.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.evsaza.wa.http.FastJsonTools;
import com.evsaza.wa.model.QuestionBean;
import com.evsaza.wa.model.bean.HbconfigBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.adapter.QuestionAdapter;
import com.evsaza.wa.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity {
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.tousu)
    TextView tousu;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.recyView)
    RecyclerView recyView;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    private QuestionAdapter adapter;
    List<QuestionBean> list = new ArrayList<>();
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);
        // Stays null when no "hbconfig" string is cached; each config-dependent answer then uses
        // fixed text (2% fee, 2 yuan minimum, 1 withdrawal per day).
        HbconfigBean hbconfigBean = null;
        if(!TextUtils.isEmpty(SharedPreferences.getInstance().getString("hbconfig",""))){
            hbconfigBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("hbconfig",""),HbconfigBean.class);
        }
        // A new QuestionBean is created for each entry so the list items are distinct objects, and
        // the order of the adds is the display order.
        QuestionBean questionBean = new QuestionBean();
        questionBean.setTitle("【挖头条】怎么玩？");
        questionBean.setContent("您可以设置一个带奖励的红包，通过限制时间、数量增加游戏趣味，好友挑战成功才能领到奖励，限定时间内可以刮多个；");
        list.add(questionBean);
        questionBean = new QuestionBean();
        questionBean.setTitle("我支付了但没有发出去？");
        questionBean.setContent("请在【我的记录】中找到相应的记录，点击进入详情页后，点击【去转发】可再次将刮刮红包转发给好友或群，你也可以生成朋友圈分享图后，发到朋友圈；");
        list.add(questionBean);
        questionBean = new QuestionBean();
        questionBean.setTitle("好友可以转发我的刮刮红包PK吗？");
        questionBean.setContent("可以的，您分享给好友或者转发到微信群的刮刮红包PK，其他好友均可再次转发；");
        list.add(questionBean);
        questionBean = new QuestionBean();
        questionBean.setTitle("发刮刮红包会收取服务费吗？");
        if(hbconfigBean!=null){
            // A rate of 0 gives the no-fee sentence. Any other rate is printed as stored followed
            // by %, so a rate of 5 reads 收取5%的服务费.
            if(hbconfigBean.getData().getCfg().getSend_hb_fee_rate() == 0){
                questionBean.setContent("发刮刮红包不收取服务费；");
            }else {
                questionBean.setContent("发刮刮红包会收取" + (hbconfigBean.getData().getCfg().getSend_hb_fee_rate()) + "%的服务费；");
            }
        }else{
            questionBean.setContent("发刮刮红包会收取2%的服务费；");
        }
        list.add(questionBean);
        questionBean = new QuestionBean();
        questionBean.setTitle("未领取的金额怎样处理？");
        questionBean.setContent("未领取的金额将于24小时后退到您的APP账户中");
        list.add(questionBean);
        questionBean = new QuestionBean();
        questionBean.setTitle("如何提现到微信钱包？");
        if(hbconfigBean!=null){
            // withdraw_min_amount is divided by 100 before display, so a stored 500 appears as 5,
            // while the daily withdrawal count is shown unchanged.
            questionBean.setContent("点击主页的【去提现】，跳转到余额提现页面进行提现，提现金额每次至少" + (hbconfigBean.getData().getCfg().getWithdraw_min_amount()/100) + "元以上，" + " 每人每日限提" + (hbconfigBean.getData().getCfg().getWithdraw_max_count_per_day()) + "次；");
        }else{
            questionBean.setContent("点击主页的【去提现】，跳转到余额提现页面进行提现，提现金额每次至少2元以上，" + " 每人每日限提1次；");
        }
        list.add(questionBean);
        questionBean = new QuestionBean();
        questionBean.setTitle("提现多久到账？");
        questionBean.setContent("申请提现后1-5个工作日转入您的收款账户；");
        list.add(questionBean);
        // Runs only after all entries are added and the views are bound, so the adapter receives
        // the complete list.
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
    private void init(){
        textHeadTitle.setText("常见问题 - 挖头条");
        layoutHeader.setBackgroundColor(getResources().getColor(R.color.white));
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_3));
        backline.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyView.setLayoutManager(manager);
        adapter = new QuestionAdapter(this,list);
        recyView.setAdapter(adapter);
    }
    /**
     * layout_header is registered here, but its clicks reach the default branch and do nothing.
     */
    @OnClick({R.id.layout_header, R.id.tousu, R.id.backline})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tousu:
                UIHelper.showTousuActivity(this);
                break;
            case R.id.backline:
                finish();
                break;
            default:
                break;
        }
    }
}
