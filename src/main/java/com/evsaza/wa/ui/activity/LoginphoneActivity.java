/*
 * Runs the phone-number login screen: the user types a number, asks for a verification code, then
 * submits that code, and each request reports back as a message to one shared Handler. Two
 * TextWatchers keep the get-code and submit buttons greyed and unclickable until their fields hold
 * text. A HANDLER_3 reply starts mCountDownTimerUtils on the get-code button. A separate WEIXIN
 * login runs through the UMeng SDK: processLogic fills platforms, the click asks UMShareAPI for
 * profile info, and onActivityResult relays the result to authListener. A HANDLER_1 message opens
 * the main screen and finishes this activity.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.evsaza.wa.listener.NoDoubleClickListener;
import com.evsaza.wa.model.bean.TelCodeBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.CountDownTimerUtils_1;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginphoneActivity extends BaseActivity {

    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.ver_code)
    EditText verCode;
    @BindView(R.id.huoqu)
    TextView huoqu;
    @BindView(R.id.bind_phone)
    TextView bindPhone;
    @BindView(R.id.line2)
    LinearLayout line2;
    @BindView(R.id.weixinlogin)
    TextView weixinlogin;
    /**
     * Built in init to run for 60000 ms in 1000 ms steps on huoqu, which is 60 ticks of one
     * second. The HANDLER_3 case starts it and onDestroy cancels it.
     */
    private CountDownTimerUtils_1 mCountDownTimerUtils;
    /**
     * Reset to null before each code request in onClick.
     */
    TelCodeBean telCodeBean = null;
    boolean istel = false;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_loginphone);
        setEnableSwipe(false);//关闭侧滑功能
        ButterKnife.bind(this);
    }
    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        StatusBarUtil.StatusBarLightMode(this);
        // View.setOnClickListener turns clickable back on, so these setClickable(false) calls only
        // hold if they run after ButterKnife.bind has attached the click handlers.
        bindPhone.setClickable(false);
        layoutHeader.setVisibility(View.GONE);
        huoqu.setClickable(false);
        // platforms must be filled before the click below reads platforms.get(2). init also
        // creates the countdown timer that the handler and onDestroy use.
        initPlatforms();
        init();
        weixinlogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Login only starts when that package is installed; otherwise a toast is shown and
                // nothing else happens.
                if(MainUtil.checkPackInfo(LoginphoneActivity.this,"com.tencent.mm")){
                    // Both flags are written before the auth call, so they stay set even when the
                    // auth later fails or is cancelled.
                    SharedPreferences.getInstance().putBoolean("Plogin",true);
                    SharedPreferences.getInstance().putString("logintype","weixin");
                    // Index 2 follows the order of list: QQ at 0, SINA at 1, WEIXIN at 2. Nothing
                    // in list is GENERIC, so initPlatforms drops none, and WEIXIN stays at index
                    // 2. Reordering list changes which platform this click uses.
                    UMShareAPI.get(LoginphoneActivity.this).getPlatformInfo(LoginphoneActivity.this, platforms.get(2).mPlatform, authListener);
                }else{
                    UIHelper.ToastMessage(LoginphoneActivity.this,"请安装微信");
                }

            }
        });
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
    private SHARE_MEDIA[] list = new SHARE_MEDIA[]{
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.FACEBOOK,
            SHARE_MEDIA.TWITTER,
            SHARE_MEDIA.LINKEDIN,
            SHARE_MEDIA.DOUBAN,
            SHARE_MEDIA.RENREN,
            SHARE_MEDIA.KAKAO,
            SHARE_MEDIA.VKONTAKTE,
            SHARE_MEDIA.DROPBOX
    };
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    /**
     * Clears platforms first so repeated calls do not add duplicates, then copies each entry of
     * list except GENERIC, matched by its string form.
     */
    private void initPlatforms() {
        platforms.clear();
        for (SHARE_MEDIA e : list) {
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String str = "";
            for (String key : data.keySet()) {
                str += key + " : " + data.get(key) + "\n";
            }
            LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
            hashMap.put("openid", data.get("openid"));
            hashMap.put("name", data.get("name"));
            hashMap.put("iconurl", data.get("iconurl"));
            hashMap.put("platform", 1);
            hashMap.put("unionid",data.get("unionid"));
            Gson gson=new Gson();
            String body=gson.toJson(hashMap);
            Log.i("xinxi",body);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only the message is logged. onStart and onCancel are empty, so a cancelled auth
            // leaves no trace.
            Log.i("xinxi",""+t.getMessage());
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_99:
                    UIHelper.ToastMessage(LoginphoneActivity.this, "服务器繁忙");
                    break;
                case HttpClient.HANDLER_3:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.ToastMessage(LoginphoneActivity.this, "发送成功");
                            // The countdown starts only on HANDLER_3. Any other reply to getcode
                            // leaves huoqu as the watcher last set it.
                            mCountDownTimerUtils.start();
                        }
                    });
                    break;
                case HttpClient.HANDLER_9:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.ToastMessage(LoginphoneActivity.this, "手机号或验证码错误");
                        }
                    });
                    break;
                case HttpClient.HANDLER_1:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // finish() removes this screen, so Back from the main screen does not
                            // return to the login form.
                            UIHelper.showMainActivity(LoginphoneActivity.this, "");
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    private void init() {
        textHeadTitle.setText("登陆");
        backline.setVisibility(View.VISIBLE);
        headIcon.setImageResource(R.mipmap.back_1);
        mCountDownTimerUtils = new CountDownTimerUtils_1(huoqu, 60000, 1000);
        // Its reply comes to the same handler as the login calls, so any case matching its message
        // code runs here as well.
        HttpClient.getInstance().getInfo(handler,"https://user.redpacket.example/app/v1/user/get","{}");
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_7));
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // huoqu is enabled only when the number field has text and its label contains 获取.
                // Any other label keeps it disabled and grey. This check runs on each keystroke,
                // not when the label changes. An empty field always disables it.
                if (!TextUtils.isEmpty(phoneNum.getText())) {
                    if(huoqu.getText().toString().contains("获取")){
                        huoqu.setBackgroundResource(R.drawable.btn_xinren);
                        huoqu.setTextColor(0xFF292929);
                        huoqu.setClickable(true);
                    } else {
                        huoqu.setClickable(false);
                        huoqu.setTextColor(getResources().getColor(R.color.text_color_black_9));
                        huoqu.setBackgroundResource(R.mipmap.unget);
                    }
                } else {
                    huoqu.setClickable(false);
                    huoqu.setBackgroundResource(R.mipmap.unget);
                }
            }
        });
        verCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Mirrors the phone watcher for the submit button, but looks only at whether the
                // code field is empty.
                if (!TextUtils.isEmpty(verCode.getText())) {
                    bindPhone.setBackgroundResource(R.drawable.btn_xinren);
                    bindPhone.setTextColor(0xFF292929);
                    bindPhone.setClickable(true);
                } else {
                    bindPhone.setClickable(false);
                    bindPhone.setTextColor(getResources().getColor(R.color.text_color_black_9));
                    bindPhone.setBackgroundResource(R.mipmap.unget);
                }
            }
        });
    }

    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * UMShareAPI needs this forward to finish the getPlatformInfo call started by the WEIXIN
     * click. Without it authListener gets no callback.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @OnClick({R.id.bind_phone, R.id.huoqu, R.id.backline})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_phone:
                // The body holds the typed code under "key" and the number stored in
                // SharedPreferences under "tel", not the text in phoneNum. For example:
                // {"key":"123456","tel":<stored value>}.
                Gson gson1=new Gson();
                LinkedHashMap<String, Object> hashMap1 = new LinkedHashMap<String, Object>();
                hashMap1.put("key", verCode.getText().toString());
                hashMap1.put("tel",SharedPreferences.getInstance().getString("tel","1111"));
                String body1=gson1.toJson(hashMap1);
                HttpClient.getInstance().login(handler,"https://user.redpacket.example/app/v1/mobile/login",body1);
                break;
            case R.id.huoqu:
                // A failed check shows a toast and returns before any request, so the countdown
                // never starts.
                if (!isPhoneNumber(phoneNum.getText().toString())) {
                    UIHelper.ToastMessage(LoginphoneActivity.this, "请输入正确的手机号");
                    return;
                }
                Gson gson=new Gson();
                LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
                // A valid entry gives the body {"tel":"13812345678"}.
                hashMap.put("tel", phoneNum.getText().toString());
                String body=gson.toJson(hashMap);
                Log.i("xinxi",body);
                telCodeBean = null;
                HttpClient.getInstance().login(handler,"https://user.redpacket.example/app/v1/mobile/getcode",body);
                break;
            case R.id.backline:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true at most once per 500 ms window. With firstTime 0: a call at 1000 ms returns
     * true and stores 1000; at 1300 ms the gap is 300, so it returns false; at 1501 ms the gap is
     * 501, so it returns true.
     */
    private boolean isClick() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 500) {
            firstTime = secondTime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * Checks run cheapest first: empty gives false, a length other than 11 gives false, and only
     * then does the regex run. "1381234567" has 10 characters and fails on length before the
     * pattern is tried.
     */
    public boolean isPhoneNumber(String phoneNo) {
        boolean isPhone = false;
        if (TextUtils.isEmpty(phoneNo)) {
            return false;
        } else if (phoneNo.length() != 11) {
            return false;
        } else {
            isPhone = validatePhoneNumber(phoneNo);
            return isPhone;
        }
    }

    public boolean validatePhoneNumber(String mobiles) {
        // The pattern needs a 3-digit prefix plus 8 digits. Allowed prefixes are 13x, 15 and a
        // digit but 4, 16x, 18x, 170 to 178, 19x, 145 and 147. "13812345678" passes; "15412345678" fails.
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("^((13[0-9])|(15[0-35-9])|(16[0-9])|(18[0-9])|(17[0-8])|(19[0-9])|(147|145))\\d{8}$");
    }
}
