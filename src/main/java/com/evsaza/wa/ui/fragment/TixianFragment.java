/*
 * Shows a withdrawal screen with the user's balance, an amount field, a choice among three payout
 * rows, and a submit view that sends a withdrawal request. User data reaches the screen through
 * one Handler, either from a cached "userinfo" JSON via updateUi or from a network call through
 * HttpClient, and the HANDLER_1 case stores it in userInfoBean and istel. A text watcher checks
 * the typed amount against the displayed balance and turns the submit view on or off. The click
 * handler either sends the user to phone binding or posts the amount in hundredths, while three
 * boolean flags hold the payout choice and whoIsPay mirrors them onto the radio buttons.
 */
package com.evsaza.wa.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.http.FastJsonTools;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.HbconfigBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.view.LastInputEditText;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class TixianFragment extends Fragment {



    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.allrecharge)
    TextView allrecharge;
    @BindView(R.id.money)
    LastInputEditText money;
    /**
     * Bound to the xinrenhb view, which acts as the submit button; it stays unclickable until the
     * amount passes the balance check.
     */
    @BindView(R.id.xinrenhb)
    TextView tixian;
    @BindView(R.id.shouxufei)
    TextView shouxufei;
    @BindView(R.id.chaochu)
    TextView chaochu;
    @BindView(R.id.zhifubao)
    LinearLayout zhifubao;
    @BindView(R.id.wxpay)
    LinearLayout wxpay;
    @BindView(R.id.qqpay)
    LinearLayout qqpay;
    @BindView(R.id.radiobutton1)
    RadioButton radiobutton1;
    @BindView(R.id.radiobutton2)
    RadioButton radiobutton2;
    @BindView(R.id.radiobutton3)
    RadioButton radiobutton3;

    /**
     * After any click case exactly one of these flags is true; zhifubao starts selected and init
     * checks radiobutton1 to match.
     */
    boolean iszhifubao=true;
    boolean iswxpay=false;
    boolean isQQpay=false;

    /**
     * Null until user data is loaded; the allrecharge click does nothing while it is null.
     */
    UserInfoBean userInfoBean = null;

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tixian, container, false);
        // Binding must happen before init, because init touches the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(final android.os.Message msg) {
            HttpUtils.runOnUiThread(new Runnable() {

                public void run() {
                    switch (msg.what) {

                        case HttpClient.TIXIAN:
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // msg.obj is cast to String and shown as a toast.
                                    UIHelper.ToastMessage(getActivity(), (String) msg.obj);
                                }
                            });
                            break;

                        case HttpClient.HANDLER_2:
                            HttpUtils.runOnUiThread(new Runnable() {

                                public void run() {

                                    MobclickAgent.onEvent(getActivity(),"提现");
                                    // Clearing the field runs the text watcher, which disables
                                    // submit and hides the fee text.
                                    money.setText("");
                                    // Passes this same handler so the refreshed user data can come
                                    // back through it.
                                    HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
                                }
                            });

                            break;

                        case HttpClient.HANDLER_1:

                            userInfoBean = (UserInfoBean) msg.obj;
                            // istel records whether a phone number is on file; the submit click
                            // checks it first.
                            if (TextUtils.isEmpty(userInfoBean.getData().getUser().getTel())) {
                                istel = false;
                            } else {
                                istel = true;
                            }

                            DecimalFormat df = new DecimalFormat("##0.00");

                            // Balance is held in hundredths, so 12345 becomes "123.45" and is
                            // shown as "123.45元"; the watcher strips 元 to compare against it.
                            String balanceText = df.format(userInfoBean.getData().getUser_fortune().getBalance() / 100f);
                            balance.setText(balanceText + "元");


                            break;

                    }

                }
            });


        }
    };





    /**
     * Parsed from the cached "hbconfig" JSON in init; stays null when nothing is cached.
     */
    HbconfigBean hbconfigBean = null;

    private void init() {
        radiobutton1.setChecked(iszhifubao);
        // Submit starts disabled, and only the text watcher turns it on.
        tixian.setClickable(false);
        if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString("hbconfig", ""))) {
            hbconfigBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("hbconfig", ""), HbconfigBean.class);
            // Shows the first withdrawal fee rate from the cached config as a percent.
            shouxufei.setText("提现服务费" + hbconfigBean.getData().getCfg().getWithdraw_fee_rate_1() + "%");

        }


        money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // A lone dot becomes "0.", so the trimming below sees posDot > 0; setText runs
                // this watcher again with the new text.
                if (edt.toString().equals(".")) {
                    money.setText("0.");
                }

                if(!TextUtils.isEmpty(money.getText())){
                    // Compares against the displayed balance text, so it relies on HANDLER_1
                    // having filled balance; an equal amount passes, e.g. 5.00 against "5.00元"
                    // enables submit.
                    if (Float.valueOf(money.getText().toString()) <= Float.valueOf((balance.getText().toString()).replace("元", ""))) {
                        tixian.setBackgroundResource(R.drawable.btn_tixian);
                        shouxufei.setVisibility((View.VISIBLE));
                        tixian.setClickable(true);
                        chaochu.setVisibility(View.INVISIBLE);
                    } else {
                        // Over the balance, the fee text stays visible, submit is disabled and the
                        // chaochu warning shows.
                        tixian.setBackgroundResource(R.mipmap.payunclick);
                        shouxufei.setVisibility((View.VISIBLE));
                        tixian.setClickable(false);
                        chaochu.setVisibility(View.VISIBLE);
                    }
                }else{
                    // An empty field hides both the fee text and the warning and disables submit.
                    tixian.setBackgroundResource(R.mipmap.payunclick);
                    shouxufei.setVisibility((View.GONE));
                    tixian.setClickable(false);
                    chaochu.setVisibility(View.INVISIBLE);
                }



                // keep at most two digits after the decimal point
                String temp = edt.toString();
                int posDot = temp.indexOf(".");

                if (posDot > 0) {
                    // Example: "1.234" has posDot 1 and three decimals, so the character at index
                    // 4 is deleted, giving "1.23"; the deletion fires the watcher again, which
                    // keeps trimming while more than two decimals remain.
                    if (temp.length() - posDot - 1 > 2) {
                        edt.delete(posDot + 3, posDot + 4);
                    }
                }


            }
        });

    }

    /**
     * Set by updateUi and by the HANDLER_1 case; false makes the submit click open phone binding
     * instead of sending.
     */
    boolean istel=false;
    /**
     * With type 1 it prefers the cached "userinfo" JSON and fetches only when that cache is empty;
     * any other type always fetches.
     */
    public void updateUi(int type) {

        if (type == 1) {

            if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString("userinfo", ""))) {
                // If parsing or the chain of getters throws, the exception is swallowed and the
                // screen keeps its old values.
                try {
                    userInfoBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("userinfo", ""), UserInfoBean.class);
                    if (TextUtils.isEmpty(userInfoBean.getData().getUser().getTel())) {
                        istel = false;
                    } else {
                        istel = true;
                    }
                    android.os.Message msg = new android.os.Message();
                    msg.what = HttpClient.HANDLER_1;
                    msg.obj = userInfoBean;
                    // Calls handleMessage directly instead of sending, so the cached data goes
                    // through the same HANDLER_1 path without the message queue.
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

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @OnClick({R.id.allrecharge, R.id.zhifubao, R.id.radiobutton1, R.id.wxpay, R.id.radiobutton2, R.id.qqpay, R.id.radiobutton3, R.id.xinrenhb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.allrecharge:
                // Fills the field with the full balance in the same two-decimal form, which runs
                // the watcher and enables submit.
                if (userInfoBean != null) {
                    DecimalFormat df = new DecimalFormat("##0.00");

                    String balanceText = df.format(userInfoBean.getData().getUser_fortune().getBalance() / 100f);
                    money.setText(balanceText);
                }
                break;
            // Each payout row and its radio button set the same flags, so tapping either one
            // selects the same option.
            case R.id.zhifubao:
                iszhifubao=true;
                iswxpay=false;
                isQQpay=false;
                whoIsPay();
                break;
            case R.id.radiobutton1:
                iszhifubao=true;
                iswxpay=false;
                isQQpay=false;
                whoIsPay();
                break;
            case R.id.wxpay:
                iszhifubao=false;
                iswxpay=true;
                isQQpay=false;
                whoIsPay();
                break;
            case R.id.radiobutton2:
                iszhifubao=false;
                iswxpay=true;
                isQQpay=false;
                whoIsPay();
                break;
            case R.id.qqpay:
                iszhifubao=false;
                iswxpay=false;
                isQQpay=true;
                whoIsPay();
                break;
            case R.id.radiobutton3:
                iszhifubao=false;
                iswxpay=false;
                isQQpay=true;
                whoIsPay();
                break;
            case R.id.xinrenhb:
                // Without a phone number the user is sent to binding and nothing is submitted.
                if (!istel) {
                    UIHelper.showPhonebindActivity(getActivity(), "bind");
                } else {
                    // The amount goes out in rounded hundredths, so "32.1" becomes 3210. A zero
                    // result is rejected here.
                    if(Math.round( Float.valueOf(money.getText().toString())*100)==0){
                        // For example, "0.004" rounds to 0 hundredths and only shows this toast.
                        UIHelper.ToastMessage(getActivity(),"提现金额不能小于零");
                    }else {


                        Gson gson = new Gson();
                        Map<String, Object> info = new LinkedHashMap<String, Object>();
                        // Math.round on a float yields an int, so Gson writes an integer, e.g.
                        // {"amount":3210}.
                        info.put("amount", Math.round(Float.valueOf(money.getText().toString()) * 100));
                        String json = gson.toJson(info);
                        Log.i("xinxi", json);
                        // The reply is routed to this fragment's handler, the one holding the
                        // TIXIAN and HANDLER_2 cases.
                        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/withdraw/apply", json);
                    }
                }


                break;
        }

    }

    /**
     * After each call, each radio button is checked exactly when its flag is true.
     */
    private void whoIsPay() {
        if(!iszhifubao){
            radiobutton1.setChecked(false);
        }else{
            radiobutton1.setChecked(true);
        }
        if (!iswxpay) {
            radiobutton2.setChecked(false);
        } else {
            radiobutton2.setChecked(true);
        }
        if(!isQQpay){
            radiobutton3.setChecked(false);
        }else{
            radiobutton3.setChecked(true);
        }
    }
}
