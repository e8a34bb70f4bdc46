/*
 * Shows the user's balance, lets them pick one of three fixed amounts (30, 50 or 100) and one of
 * three payout rows, and sends a withdraw request. processLogic fetches user info through
 * HttpClient, and the HANDLER_1 reply fills userInfoBean, sets istel from whether a phone number
 * is present, and shows the balance, which is held in cents. Amount clicks set money and show
 * chaochu when the balance is too low. A click on tixian then goes to phone binding, shows a
 * toast, or posts the amount. userInfoBean, istel and money are shared between the handler and the
 * click handler.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.evsaza.wa.model.bean.HbconfigBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

public class TixianActivity extends BaseActivity {
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.radio2)
    RadioButton radio2;
    @BindView(R.id.radio3)
    RadioButton radio3;
    @BindView(R.id.allrecharge)
    TextView allrecharge;
    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.zhifubao)
    LinearLayout zhifubao;
    @BindView(R.id.wxpay)
    LinearLayout wxpay;
    @BindView(R.id.qqpay)
    LinearLayout qqpay;
    @BindView(R.id.chaochu)
    TextView chaochu;
    @BindView(R.id.xinrenhb)
    TextView tixian;
    @BindView(R.id.radiobutton1)
    RadioButton radiobutton1;
    @BindView(R.id.radiobutton2)
    RadioButton radiobutton2;
    @BindView(R.id.radiobutton3)
    RadioButton radiobutton3;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.shouxufei)
    TextView shouxufei;
    /**
     * Exactly one of the three payout flags is true at a time, because every payout click case
     * sets all three. whoIsPay copies them onto radiobutton1 to radiobutton3.
     */
    boolean iszhifubao = true;   // 是否支付宝
    boolean iswxpay = false;
    boolean isQQpay = false;
    UserInfoBean userInfoBean = null;
    HbconfigBean hbconfigBean = null;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            TixianActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // msg is captured by the Runnable, so the switch runs on the UI thread. This
                    // holds whether the message came from HttpClient or from the direct
                    // handleMessage call in updateUi(1).
                    switch (msg.what) {
                        // Logs an analytics event, then re-fetches user info so that a HANDLER_1
                        // reply refreshes the balance and istel.
                        case HttpClient.HANDLER_2:
                            TixianActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MobclickAgent.onEvent(TixianActivity.this, "提现");
                                    HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
                                }
                            });
                            break;

                        case HttpClient.HANDLER_1:
                            // istel becomes true only here and in updateUi(1), each time after
                            // userInfoBean has been assigned. The submit branch depends on this
                            // before it reads the balance.
                            userInfoBean = (UserInfoBean) msg.obj;
                            if (TextUtils.isEmpty(userInfoBean.getData().getUser().getTel())) {
                                istel = false;
                            } else {
                                istel = true;
                            }

                            // The balance is in cents. "##0.00" keeps at least one integer digit
                            // and exactly two decimals, so 2550 shows as "25.50元" and 5 shows as
                            // "0.05元".
                            DecimalFormat df = new DecimalFormat("##0.00");
                            String balanceText = df.format(userInfoBean.getData().getUser_fortune().getBalance() / 100F);
                            balance.setText(balanceText + "元");
                            break;

                        // A TIXIAN reply carries a String in msg.obj, which is shown as-is in a
                        // toast.
                        case HttpClient.TIXIAN:
                            TixianActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIHelper.ToastMessage(TixianActivity.this, (String) msg.obj);
                                }
                            });
                            break;
                    }
                }
            });

        }
    };
    /**
     * Stays false until user info arrives. A submit click made before that, with an amount chosen,
     * opens the phone-binding screen.
     */
    boolean istel = false;
    /**
     * Holds the chosen amount in whole units, not cents. 0 means no amount has been picked yet,
     * and the submit click then does nothing.
     */
    int money = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tixian);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // init runs before updateUi(2), so the views are set up before any reply reaches the
        // handler.
        init();
        updateUi(2);
    }

    @Override
    protected void setListener() {

    }

    private void init() {
        textHeadTitle.setTextColor(this.getResources().getColor(R.color.text_color_black_7));
        layoutHeader.setBackgroundColor(this.getResources().getColor(R.color.white));
        textHeadTitle.setText("提现");
        radiobutton1.setChecked(iszhifubao);
        headIcon.setImageResource(R.mipmap.back_1);
        // The submit view starts unclickable and stays that way until one of the three amount
        // cases re-enables it.
        tixian.setClickable(false);


        // The fee text is shown only when an "hbconfig" JSON string was cached earlier. If none
        // was cached, shouxufei keeps its layout text.
        if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString("hbconfig", ""))) {
            hbconfigBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("hbconfig", ""), HbconfigBean.class);
            shouxufei.setText("提现服务费" + hbconfigBean.getData().getCfg().getWithdraw_fee_rate_1() + "%");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("xinxi", "onNewIntent");
        // Re-fetches user info whenever a new intent reaches this activity, so istel and the
        // balance are recomputed from the reply.
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
    }

    /**
     * Type 1 reads the cached "userinfo" JSON and feeds it synchronously to the handler as a
     * HANDLER_1 message. If nothing is cached, or for any other type (processLogic passes 2), it
     * fetches from the network. A parse failure on the cached path is swallowed and leaves the
     * screen unchanged.
     */
    public void updateUi(int type) {
        if (type == 1) {
            if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString("userinfo", ""))) {
                try {
                    userInfoBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("userinfo", ""), UserInfoBean.class);
                    if (TextUtils.isEmpty(userInfoBean.getData().getUser().getTel())) {
                        istel = false;
                    } else {
                        istel = true;
                    }
                    Message msg = new Message();
                    msg.what = HttpClient.HANDLER_1;
                    msg.obj = userInfoBean;
                    handler.handleMessage(msg);
                } catch (Exception e) {

                }

            } else {
                HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
            }
        } else {
            HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
        }

    }

    @OnClick({R.id.radio1, R.id.radio2, R.id.radio3, R.id.allrecharge, R.id.zhifubao, R.id.radiobutton1, R.id.wxpay, R.id.radiobutton2, R.id.qqpay, R.id.xinrenhb, R.id.backline, R.id.radiobutton3, R.id.question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio1:
                tixian.setBackgroundResource(R.drawable.btn_tixian_1);
                tixian.setClickable(true);
                money = 30;
                // Compares in whole units: balance / 100.0F against money. With a balance of 2550
                // cents, 25.5 < 30, so the hint appears. Before user info loads the hint stays
                // hidden, because userInfoBean is null.
                if (userInfoBean != null && userInfoBean.getData().getUser_fortune().getBalance() / 100.0F < money) {
                    chaochu.setVisibility(View.VISIBLE);
                    chaochu.setText("账户余额需大于" + money + "元");
                } else {
                    chaochu.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.radio2:
                tixian.setBackgroundResource(R.drawable.btn_tixian_1);
                tixian.setClickable(true);
                money = 50;
                if (userInfoBean != null && userInfoBean.getData().getUser_fortune().getBalance() / 100.0F < money) {
                    chaochu.setVisibility(View.VISIBLE);
                    chaochu.setText("账户余额需大于" + money + "元");
                } else {
                    chaochu.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.radio3:
                tixian.setBackgroundResource(R.drawable.btn_tixian_1);
                tixian.setClickable(true);
                money = 100;
                if (userInfoBean != null && userInfoBean.getData().getUser_fortune().getBalance() / 100.0F < money) {
                    chaochu.setVisibility(View.VISIBLE);
                    chaochu.setText("账户余额需大于" + money + "元");
                } else {
                    chaochu.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.allrecharge:
                if (userInfoBean == null) {
                } else {
                }
                break;
            // Each payout choice is handled twice: once for a tap on its row and once for a tap on
            // its radio button, with identical flag settings.
            case R.id.zhifubao:
                iszhifubao = true;
                iswxpay = false;
                isQQpay = false;
                whoIsPay();
                break;
            case R.id.radiobutton1:
                iszhifubao = true;
                iswxpay = false;
                isQQpay = false;
                whoIsPay();
                break;
            case R.id.wxpay:
                iszhifubao = false;
                iswxpay = true;
                isQQpay = false;
                whoIsPay();
                break;
            case R.id.radiobutton2:
                iszhifubao = false;
                iswxpay = true;
                isQQpay = false;
                whoIsPay();
                break;
            case R.id.qqpay:
                iszhifubao = false;
                iswxpay = false;
                isQQpay = true;
                whoIsPay();
                break;
            case R.id.radiobutton3:
                iszhifubao = false;
                iswxpay = false;
                isQQpay = true;
                whoIsPay();
                break;
            case R.id.xinrenhb:
                // The checks run in order. No amount chosen does nothing. No phone number opens
                // binding. An amount above the balance shows a toast. Only then is the request
                // sent.
                if (money != 0) {
                    if (istel == false) {
                        UIHelper.showPhonebindActivity(this, "bind");
                    } else if (money > userInfoBean.getData().getUser_fortune().getBalance() / 100.0F) {

                        UIHelper.ToastMessage(this, "您的余额小于所选的金额");
                    } else {
                        Gson gson = new Gson();
                        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                        // The server gets cents. Choosing 50 sends {"amount":5000}.
                        params.put("amount", money * 100);
                        String json = gson.toJson(params);
                        Log.i("xinxi", json);
                        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/withdraw/apply", json);
                    }
                }
                break;

            case R.id.backline:
                this.finish();
                break;
            case R.id.question:
                UIHelper.showQuestionActivity(this);
                break;

        }
    }

    /**
     * Sets each radio button from its flag explicitly, so the three behave as one exclusive group
     * even though they are not in radiogroup.
     */
    private void whoIsPay() {
        if (iszhifubao == false) {
            radiobutton1.setChecked(false);
        } else {
            radiobutton1.setChecked(true);
        }
        if (iswxpay == false) {
            radiobutton2.setChecked(false);
        } else {
            radiobutton2.setChecked(true);
        }
        if (isQQpay == false) {
            radiobutton3.setChecked(false);
        } else {
            radiobutton3.setChecked(true);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
