/*
 * Shows the profile page where a phone number and a SHARE_MEDIA.WEIXIN account can be bound. On
 * start it reads the user record cached under the "userinfo" preference. When that record holds a
 * weixin uid or a tel, the matching row is marked as bound and made unclickable. A new intent
 * fetches the record again from the user endpoint, and the handler applies the same two checks to
 * the reply. Tapping the weixin row asks UMShareAPI for the platform profile through authListener,
 * and onActivityResult must forward results to UMShareAPI for that callback to run.
 */
package com.evsaza.wa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class EditinfoActivity extends BaseActivity {

    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.bind_phone)
    LinearLayout bindPhone;
    @BindView(R.id.bind_weixin)
    LinearLayout bindWeixin;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.weixin)
    TextView weixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_editinfo);
        // Binding has to follow setContentView, because ButterKnife looks up the views in the
        // layout that was just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The reply comes back to handler, which reads what HANDLER_1 as a UserInfoBean and
        // refreshes both rows.
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {


        textHeadTitle.setText("个人资料");
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_3));
        layoutHeader.setBackgroundResource(R.color.white);
        textHeadTitle.setVisibility(View.VISIBLE);
        headIcon.setImageResource(R.mipmap.back_1);
        // platforms has to be filled before a weixin tap, because onViewClicked reads
        // platforms.get(2).
        initPlatforms();

        try {
            // The empty catch swallows an exception anywhere in parsing or in the getter chain, so
            // both rows keep their layout text and stay clickable.
            UserInfoBean userInfoBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("userinfo", ""), UserInfoBean.class);

            if (!TextUtils.isEmpty(userInfoBean.getData().getUser().getWeixin_uid())) {
                weixin.setText("已绑定");
                // Once the view is no longer clickable it stops handling taps, so an account that
                // is already bound cannot start a second bind from this page.
                bindWeixin.setClickable(false);
            }
            if (!TextUtils.isEmpty(userInfoBean.getData().getUser().getTel())) {
                // The "" + prefix turns the tel value into a String, whatever type the getter
                // returns.
                mobile.setText("" + userInfoBean.getData().getUser().getTel());
                bindPhone.setClickable(false);
            }

        } catch (Exception e) {

        }

    }

    @Override
    protected void setListener() {

    }


    @OnClick({R.id.bind_phone, R.id.bind_weixin, R.id.backline})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_phone:

                UIHelper.showPhonebindActivity(this, "EditinfoActivity");
                break;
            case R.id.bind_weixin:
                // The bind flow starts only when the package com.tencent.mm is installed.
                // Otherwise a toast asks the user to install it and nothing is requested.
                if (MainUtil.checkPackInfo(this, "com.tencent.mm")) {
                    SharedPreferences.getInstance().putString("logintype", "weixin");
                    // Index 2 is SHARE_MEDIA.WEIXIN. initPlatforms keeps the order of list and
                    // drops no entry, so QQ is 0, SINA is 1 and WEIXIN is 2. The result arrives at
                    // authListener.
                    UMShareAPI.get(EditinfoActivity.this)
                            .getPlatformInfo(EditinfoActivity.this, platforms.get(2).mPlatform, authListener);

                } else {
                    UIHelper.ToastMessage(this, "请安装微信");
                }
                break;
            case R.id.backline:
                finish();
                break;
        }
    }

    /**
     * handleMessage posts its work with runOnUiThread, because the row views may only be changed
     * on the UI thread. Only HANDLER_1 is acted on, and any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (msg.what) {

                        case HttpClient.HANDLER_1:
                            UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                            try {
                                // These are the same checks as in processLogic. The empty catch
                                // leaves the rows unchanged when the reply lacks data or user.
                                if (!TextUtils.isEmpty(userInfoBean.getData().getUser().getWeixin_uid())) {
                                    weixin.setText("已绑定");
                                    bindWeixin.setClickable(false);
                                }
                                if (!TextUtils.isEmpty(userInfoBean.getData().getUser().getTel())) {
                                    mobile.setText("" + userInfoBean.getData().getUser().getTel());
                                    bindPhone.setClickable(false);
                                }
                            } catch (Exception e) {

                            }

                            break;
                    }
                }
            });
        }
    };

    /**
     * The order of this array sets the indices in platforms. onViewClicked relies on WEIXIN being
     * third.
     */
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
    /**
     * Filled only by initPlatforms, and cleared first, so calling it again does not duplicate
     * entries.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    /**
     * 初始化集合数组
     */
    private void initPlatforms() {
        platforms.clear();
        for (SHARE_MEDIA e : list) {
            // Entries are compared by toString. No entry in list is GENERIC, so all 11 entries
            // become platforms.
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }


    /**
     * 授权。如果授权成功，则获取用户信息
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // temp collects one "key : value" line for each entry of data.
            String temp = "";
            for (String key : data.keySet()) {
                temp = temp + key + " : " + data.get(key) + "\n";
            }
            // A LinkedHashMap keeps insertion order, so the JSON fields come out as openid, name,
            // iconurl, platform, unionid. platform is always the number 1.
            Map map = new LinkedHashMap();
            map.put("openid", data.get("openid"));
            map.put("name", data.get("name"));
            map.put("iconurl", data.get("iconurl"));
            map.put("platform", 1);
            map.put("unionid", data.get("unionid"));
            Gson gson = new Gson();
            String json = gson.toJson(map);
            // The JSON is written to the log under tag xinxi.
            Log.i("xinxi", json);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The "" + prefix makes a null message print as the text null instead of passing null
            // to Log.i.
            Log.i("xinxi", "" + t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets UMShareAPI finish the getPlatformInfo request begun in onViewClicked and
        // call authListener with its outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
