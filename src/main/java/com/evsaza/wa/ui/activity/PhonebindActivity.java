/*
 * Runs a two-step phone binding: the user types a number, taps huoqu to request a verification
 * code, then enters the code and taps bind_phone to submit it. Both requests go through HttpClient
 * with the handler below as the callback, and the reply's message code picks what happens next. A
 * send-code reply (HANDLER_3) stores its TelCodeBean and starts the huoqu countdown. The bind
 * request uses that bean's seq together with the number saved in SharedPreferences during the send
 * step. The intent action, read once in processLogic, decides which screen the back key and the
 * back row reopen before the activity finishes.
 */
package com.evsaza.wa.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.evsaza.wa.model.bean.TelCodeBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.CountDownTimerUtils_1;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.utils.StatusBarUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

public class PhonebindActivity extends BaseActivity {
    @BindView(R.id.head_icon)
    ImageView headIcon;
    /**
     * Null until a send-code reply arrives, and reset to null on every new code request, so
     * binding only goes ahead with the seq from the latest successful send.
     */
    TelCodeBean telCodeBean = null;
    String action = null;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(action == null) {
                finish();
                return super.onKeyDown(keyCode, event);
            }else {
                if(action.equals("EditinfoActivity")){
                    UIHelper.showEditinfoActivity(this);
                }else if(action.equals("bind")){
                    UIHelper.showTixianActivity(this);
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.ver_code)
    EditText verCode;
    @BindView(R.id.huoqu)
    TextView huoqu;
    @BindView(R.id.bind_phone)
    TextView bindPhone;
    /**
     * Created in init for huoqu with a 60000 ms span and a 1000 ms tick, and started only from the
     * HANDLER_3 reply.
     */
    private CountDownTimerUtils_1 mCountDownTimerUtils;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_phonebind);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        StatusBarUtil.StatusBarLightMode(this);
        action = getIntent().getAction();
        // Both buttons start out unclickable; the text watchers in init are what enable them.
        bindPhone.setClickable(false);
        huoqu.setClickable(false);
        init();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running on huoqu ends with the screen.
        mCountDownTimerUtils.cancel();
    }
    private void init(){
        textHeadTitle.setText("绑定手机");
        backline.setVisibility(View.VISIBLE);
        headIcon.setImageResource(R.mipmap.back_1);
        mCountDownTimerUtils = new CountDownTimerUtils_1(huoqu, 60000L, 1000L);
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_7));
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // huoqu is enabled only when the number field is non-empty and its label still
                // contains 获取. Any other label, or an empty field, leaves it disabled with the
                // payunclick background.
                if (!TextUtils.isEmpty(phoneNum.getText())) {
                    if(huoqu.getText().toString().contains("获取")) {
                        huoqu.setBackgroundResource(R.drawable.btn_tixian);
                        huoqu.setClickable(true);
                    }else {
                        huoqu.setClickable(false);
                        huoqu.setBackgroundResource(R.mipmap.payunclick);
                    }
                } else {
                    huoqu.setClickable(false);
                    huoqu.setBackgroundResource(R.mipmap.payunclick);
                }
            }
        });

        verCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Only checks that the code field is non-empty; whether a code was actually
                // requested is checked on click through telCodeBean.
                if (!TextUtils.isEmpty(verCode.getText())) {
                    bindPhone.setBackgroundResource(R.drawable.btn_tixian);
                    bindPhone.setClickable(true);

                } else {
                    bindPhone.setClickable(false);
                    bindPhone.setBackgroundResource(R.mipmap.payunclick);

                }
            }
        });
    }
    @OnClick({R.id.bind_phone, R.id.huoqu,R.id.backline})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_phone:
                if(telCodeBean == null){
                    UIHelper.ToastMessage(PhonebindActivity.this,"请先获取验证码");
                    break;
                }
                LinkedHashMap map1 = new LinkedHashMap();
                Gson gson1 = new Gson();
                // The ordered map serialises as {"seq":…,"code":…,"tel":…}. tel is the number
                // saved when the code was requested, not the field's current text, and "1111" is
                // used when nothing was saved.
                map1.put("seq", telCodeBean.getData().getSeq());
                map1.put("code",verCode.getText().toString());
                map1.put("tel",SharedPreferences.getInstance().getString("tel","1111"));
                String param1 = gson1.toJson(map1);
                HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/bind/tel",param1);
                break;
            case R.id.huoqu:
                // An invalid number only shows a toast and sends no request.
                if(!isPhoneNumber(phoneNum.getText().toString())){
                    UIHelper.ToastMessage(PhonebindActivity.this,"请输入正确的手机号");
                    break;
                }
                LinkedHashMap map = new LinkedHashMap();
                Gson gson = new Gson();
                map.put("tel", phoneNum.getText().toString());
                String param = gson.toJson(map);
                // The number is saved before the request so the later bind step sends the same
                // number the code went to.
                SharedPreferences.getInstance().putString("tel",phoneNum.getText().toString());
                // Cleared here so that an earlier reply's seq cannot be paired with a code sent
                // for a new request.
                telCodeBean = null;
                HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/bind/tel/send/code",param);
                break;
            // Same navigation as the back key, but without calling super.
            case R.id.backline:
                if(action == null){
                    finish();
                }else {
                    if(action.equals("EditinfoActivity")){
                        UIHelper.showEditinfoActivity(this);
                    }else if(action.equals("bind")){
                        UIHelper.showTixianActivity(this);
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Anything not exactly 11 characters is rejected before the regex runs; for example, the
     * 10-digit "1381234567" fails here.
     */
    public  boolean isPhoneNumber(String phoneNo) {
        if(TextUtils.isEmpty(phoneNo) || phoneNo.length() != 11){
            return false;
        }else{
            return  validatePhoneNumber(phoneNo);
        }
    }

    /**
     * The pattern accepts a three-digit prefix plus exactly eight more digits, so only 11-digit
     * numbers can match; an empty string returns false without matching.
     */
    public  boolean validatePhoneNumber(String mobiles) {

        // Allowed prefixes: 130-139, 15x except 154, 160-169, 180-189, 170-178, 190-199, 147 and
        // 145. For example 13812345678 passes, but 15412345678 and 17912345678 fail.
        String telRegex = "^((13[0-9])|(15[0-35-9])|(16[0-9])|(18[0-9])|(17[0-8])|(19[0-9])|(147|145))\\d{8}$";
        if (TextUtils.isEmpty(mobiles)){
            return false;
        } else{
            return mobiles.matches(telRegex);
        }

    }

    /**
     * Created with no looper argument, so it is bound to the looper of the thread constructing the
     * activity. msg.what carries the result code HttpClient attaches to each reply.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what){
                case HttpClient.HANDLER_99:
                    UIHelper.ToastMessage(PhonebindActivity.this,"服务器繁忙");
                    break;
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a successful bind the user profile is requested again with an
                            // empty JSON body, and its reply also comes back to this handler.
                            HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get","{}");
                            UIHelper.ToastMessage(PhonebindActivity.this,"绑定成功");
                            finish();
                        }
                    });
                    break;
                case HttpClient.HANDLER_9:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            UIHelper.ToastMessage(PhonebindActivity.this,"手机号或验证码错误");

                        }
                    });
                    break;
                case HttpClient.HANDLER_3:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            UIHelper.ToastMessage(PhonebindActivity.this,"发送成功");
                            mCountDownTimerUtils.start();
                        }
                    });
                    // msg.obj is cast to TelCodeBean here, and its getData().getSeq() is what
                    // bind_phone later sends.
                    telCodeBean = (TelCodeBean) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };
}
