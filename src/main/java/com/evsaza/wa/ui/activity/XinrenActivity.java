/*
 * Runs the new-user red packet screen. init starts a user-info request, and the Handler receives
 * every HttpClient reply by its msg.what code. A HANDLER_1 reply sets istel: if the user already
 * has a phone number, the phone and code rows are hidden and the bind button calls the create
 * endpoint directly. Otherwise the user requests a code, the HANDLER_3 reply starts the 60 s
 * countdown and stores telCodeBean, and the bind button then sends the code and the saved number.
 * The userInfoBean, istel and telCodeBean fields decide what onViewClicked allows. HANDLER_2 and
 * HANDLER_4 replies open the next screen and close this one.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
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
import com.evsaza.wa.model.bean.RechargestateBean;
import com.evsaza.wa.model.bean.TelCodeBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.CountDownTimerUtils_1;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.utils.StatusBarUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class XinrenActivity extends BaseActivity {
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
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.huoqu)
    TextView huoqu;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.ver_code)
    EditText verCode;
    @BindView(R.id.line2)
    LinearLayout line2;
    @BindView(R.id.bind_phone)
    TextView bindPhone;


    /**
     * Drives the huoqu label for 60 s in 1 s ticks; it is created in init and cancelled in
     * onDestroy.
     */
    private CountDownTimerUtils_1 mCountDownTimerUtils;

    /**
     * Set only by a HANDLER_3 reply and cleared before each new code request, so binding waits for
     * the reply to the latest request.
     */
    TelCodeBean telCodeBean = null;

    /**
     * True when the fetched user already has a phone number; it chooses the direct create path in
     * onViewClicked.
     */
    boolean istel = false;

    /**
     * Stays null until the first HANDLER_1 reply; while it is null, the code and bind buttons only
     * show a toast.
     */
    UserInfoBean userInfoBean = null;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_9:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.ToastMessage(XinrenActivity.this, "手机号或验证码错误");
                        }
                    });
                    break;
                case HttpClient.HANDLER_1:
                    userInfoBean = (UserInfoBean) msg.obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty tel keeps the phone and code entry visible. A tel that is
                            // present hides both rows and the code button, and enables the bind
                            // button without a code.
                            if (TextUtils.isEmpty(userInfoBean.getData().getUser().getTel())) {
                                istel = false;
                            } else {
                                line1.setVisibility(View.GONE);
                                line2.setVisibility(View.GONE);
                                huoqu.setVisibility(View.GONE);
                                bindPhone.setBackgroundResource(R.drawable.btn_xinren);
                                bindPhone.setTextColor(0xFF292929);
                                bindPhone.setClickable(true);
                                istel = true;
                            }
                        }
                    });

                    break;
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
                            UIHelper.ToastMessage(XinrenActivity.this, "绑定成功 生成");
                            UIHelper.showMainActivity(XinrenActivity.this, "Tixian1");
                            finish();
                        }
                    });
                    break;
                case HttpClient.HANDLER_3:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.ToastMessage(XinrenActivity.this, "发送成功");
                            mCountDownTimerUtils.start();
                        }
                    });

                    // Stored after the toast and countdown are posted; from then on the bind
                    // button may send the entered code.
                    telCodeBean = (TelCodeBean) msg.obj;

                    break;
                case HttpClient.HANDLER_99:
                    UIHelper.ToastMessage(XinrenActivity.this, "服务器繁忙");
                    break;
                case HttpClient.HANDLER_4:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RechargestateBean rechargestateBean = (RechargestateBean) msg.obj;
                            // The hb_origin_id from the reply is saved in SharedPreferences before
                            // the details screen opens.
                            SharedPreferences.getInstance().putInt("hb_origin_id", rechargestateBean.getData().getHb_origin_id());

                            UIHelper.showHbdetailsActivity(XinrenActivity.this);
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_xinren);
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(XinrenActivity.this);
        // Both buttons start disabled; the text watchers set up in init enable them once their
        // fields have input.
        bindPhone.setClickable(false);
        huoqu.setClickable(false);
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
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running on huoqu ends with the screen.
        mCountDownTimerUtils.cancel();
    }

    private void init() {

        textHeadTitle.setText("新人红包");
        backline.setVisibility(View.VISIBLE);
        headIcon.setImageResource(R.mipmap.back_1);
        // 60000 ms total with a tick every 1000 ms, shown on huoqu.
        mCountDownTimerUtils = new CountDownTimerUtils_1(huoqu, 60000L, 1000L);
        // The first user-info request; its reply comes back as HANDLER_1 and fills userInfoBean.
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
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
                // huoqu is enabled only when the phone field is not empty and its label still
                // contains "获取". A label without that text keeps the button greyed and unclickable
                // even while digits are typed.
                if (!TextUtils.isEmpty(phoneNum.getText())) {

                    if (huoqu.getText().toString().contains("获取")) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Any non-empty code enables the bind button; clearing the field greys it out
                // again.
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

    @OnClick({R.id.huoqu, R.id.bind_phone, R.id.backline})
    public void onViewClicked(View view) {
        // The code and bind buttons only show a toast until user info has arrived; back always
        // closes the screen.
        if (userInfoBean == null && view.getId() != R.id.backline) {
            UIHelper.ToastMessage(XinrenActivity.this, "正在获取信息");
        } else

            switch (view.getId()) {
                case R.id.huoqu:
                    // The number is checked before the request and also saved under "tel", so the
                    // later bind request reads this saved number rather than the field's current
                    // text.
                    if (isPhoneNumber(phoneNum.getText().toString())) {
                        Gson gson = new Gson();
                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("tel", phoneNum.getText().toString());
                        String json = gson.toJson(map);
                        SharedPreferences.getInstance().putString("tel", phoneNum.getText().toString());
                        Log.i("xinxi", json);
                        telCodeBean = null;
                        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/new/user/hb/key", json);
                    } else {
                        UIHelper.ToastMessage(this, "请输入正确的手机号");
                    }
                    break;
                case R.id.bind_phone:
                    if (userInfoBean != null) {
                        if (istel) {
                            // isClick drops repeat taps within 800 ms so the create request is not
                            // sent twice.
                            if (isClick())
                                HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/new/user/hb/create", "{}");
                        } else {
                            // The code path needs a HANDLER_3 reply first; without one, only a
                            // toast is shown.
                            if (telCodeBean != null) {
                                Gson gson = new Gson();
                                Map<String, String> map = new LinkedHashMap<>();
                                map.put("key_str", verCode.getText().toString());
                                map.put("tel", SharedPreferences.getInstance().getString("tel", "1111"));
                                String json = gson.toJson(map);
                                HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/new/user/hb/key/create", json);
                            } else {
                                UIHelper.ToastMessage(this, "请先获取验证码");
                            }
                        }

                    }
                    break;
                case R.id.backline:
                    finish();
                    break;
            }
    }

    /**
     * Time of the last accepted click; starting at 0 lets the first click through.
     */
    private long firstTime = 0;

    /**
     * Accepts a click only when more than 800 ms have passed since the last accepted one. For
     * example, with firstTime at 1000, a tap at 1500 gives 500, which is rejected and leaves
     * firstTime unchanged; a tap at 1900 gives 900, which is accepted and stores 1900.
     */
    private boolean isClick() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 800) {
            firstTime = secondTime;
            return true;
        }

        return false;
    }

    /**
     * 判断手机是否合法
     *
     * @return false 为非法
     */
    public boolean isPhoneNumber(String phoneNo) {

        // Empty input and lengths other than 11 are rejected before the regex runs; "1380000000"
        // (10 digits) returns false at the length check.
        if (!TextUtils.isEmpty(phoneNo)) {
            if (phoneNo.length() != 11) {
                return false;
            } else {
                return validatePhoneNumber(phoneNo);
            }
        } else {
            return false;
        }

    }

    /**
     * 正则表达式验证手机号码
     */
    public boolean validatePhoneNumber(String mobiles) {

        // Three leading digits plus 8 more make 11. The leading part is 13x, 15 and a
        // digit but 4, 16x, 18x, 170 to 178, 19x, 147 or 145. So 13800000000 passes and 15400000000
        // fails.
        String telRegex = "^((13[0-9])|(15[0-35-9])|(16[0-9])|(18[0-9])|(17[0-8])|(19[0-9])|(147|145))\\d{8}$";
        // An empty string returns false before the pattern is applied.
        if (TextUtils.isEmpty(mobiles)) return false;
        else
            return mobiles.matches(telRegex);
    }
}
