/*
 * Shows a share page for one item described by the "data" extra, fetches a key for it and puts
 * that key's text on the clipboard. onCreate splits the extra on 我 into fields for the avatar,
 * challenge time, title and id, stores the id in preferences and posts the key request. The
 * handler shows and copies the returned text on HANDLER_1. On a HANDLER_99 reply for the key URL
 * it offers a retry dialog that resends the same request. The buttons copy the key again and
 * launch an app by package name, or share the local icon through the Umeng ShareAction; the
 * lifecycle methods forward events to the Umeng analytics and share SDKs.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.http.FastJsonTools;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.listener.OnPriorityListener;
import com.evsaza.wa.model.bean.KeygetBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.dialog.Versiondialog;
import com.evsaza.wa.utils.GlideRoundTransform;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.LinkedHashMap;

public class ShareActivity extends BaseActivity {


    UMWeb web;
    @BindView(R.id.weixin)
    LinearLayout weixin;
    @BindView(R.id.friends)
    LinearLayout friends;
    @BindView(R.id.qq)
    LinearLayout qq;
    @BindView(R.id.weibo)
    LinearLayout weibo;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.line2)
    LinearLayout line2;
    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.myhead)
    ImageView myhead;
    @BindView(R.id.keytext)
    TextView keytext;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.kai)
    LinearLayout kai;
    private SHARE_MEDIA share_media;
    private SHARE_MEDIA share_media_1;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.title)
    TextView title;

    /**
     * Local icon image with itself as thumbnail; it is what the friends button shares.
     */
    private UMImage imagelocal;
    /**
     * Last key reply. It is null until HANDLER_1 arrives, which is why copy() checks it before
     * reading the text.
     */
    KeygetBean keygetBean = null;
    /**
     * Created on the main thread, so handleMessage and the nested runOnUiThread calls all run
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpClient.HANDLER_1:
                    keygetBean = (KeygetBean) msg.obj;
                    keygetBean.getData().getKey();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences.getInstance().putBoolean("isintent", false);
                            keytext.setText(keygetBean.getData().getText());
                            // The key text is copied as soon as it arrives, so it is already on
                            // the clipboard before any share button is tapped.
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(keygetBean.getData().getText());
                        }

                    });
                    break;
                case HttpClient.HANDLER_99:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // HANDLER_99 replies are matched on obj against the key URL. Only a
                            // failed key request gets the toast and the retry dialog; other such
                            // replies do nothing here.
                            if (msg.obj.equals("https://hb.redpacket.example/app/v1/hb/origin/key/get")) {
                                UIHelper.ToastMessage(ShareActivity.this, "获取口令失败，请重新获取");
                                Versiondialog versiondialog = new Versiondialog(ShareActivity.this);
                                versiondialog.showHeaddialog(3, "", "");
                                versiondialog.setPriorityListener(new OnPriorityListener() {
                                    @Override
                                    public void refreshPriorityUI(boolean isReload) {
                                        // Resends only when the dialog reports a reload and
                                        // onCreate has set arr. It rebuilds the same hb_origin_id
                                        // body from arr[2].
                                        if (isReload) {
                                            if (arr != null) {
                                                Gson gson = new Gson();
                                                LinkedHashMap<Object, Object> params = new LinkedHashMap<>();
                                                params.put("hb_origin_id", Integer.valueOf(arr[2]));
                                                String json = gson.toJson(params);
                                                Log.i("xinxi", json);
                                                HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/origin/key/get", json);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // Turns off the SDK's automatic per-activity duration tracking; onResume and onPause
        // report this page manually instead.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Without the extra, nothing is loaded and no key is requested. arr then stays null, which
        // also keeps the retry listener from resending.
        if (getIntent().getStringExtra("data") != null) {
            // The extra must split into at least five fields: index 0 is the time in seconds, 1
            // the title and share description, 2 a numeric id and 4 the avatar URL. For
            // "12我T我34我x我avatar" the time reads 12s and the id is 34.
            arr = getIntent().getStringExtra("data").split("我");
            Glide.with(this).load(arr[4]).centerCrop().transform(new CenterCrop(ShareActivity.this), new GlideRoundTransform(ShareActivity.this, 10)).into(myhead);
            time.setText("挑战时间:" + arr[0] + "s");
            // Stores the same id the key request sends. Integer.valueOf throws if arr[2] is not a
            // whole number.
            SharedPreferences.getInstance().putInt("hb_origin_id", Integer.valueOf(arr[2]));
            title.setText(arr[1]);
            share_media = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
            share_media_1 = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;
            imagelocal = new UMImage(this, R.drawable.icon);
            //资源文件
            imagelocal.setThumb(new UMImage(ShareActivity.this, R.drawable.icon));
            // The profile is optional: with no cached JSON, the web title falls back to the fixed
            // default text.
            UserInfoBean userInfoBean = null;
            if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString("userinfo", ""))) {
                userInfoBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("userinfo", ""), UserInfoBean.class);

            }
            Gson gson = new Gson();
            // LinkedHashMap keeps insertion order, and Gson turns it into {"hb_origin_id":34} for
            // the example above.
            LinkedHashMap<Object, Object> params = new LinkedHashMap<>();
            params.put("hb_origin_id", Integer.valueOf(arr[2]));
            String json = gson.toJson(params);
            Log.i("xinxi", json);
            HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/origin/key/get", json);
            web = new UMWeb("https://www.baidu.com");
            if (userInfoBean == null) {
                web.setTitle("开心刮刮发了一个刮刮红包");
            } else {
                web.setTitle(userInfoBean.getData().getUser().getNick_name() + "发了一个刮刮红包");
            }//标题
            web.setThumb(new UMImage(ShareActivity.this, R.drawable.icon));  //缩略图
            web.setDescription(arr[1]); //描述
        }

    }

    /**
     * Re-copies the key text before an app is opened. A tap before the key arrives leaves the
     * clipboard unchanged.
     */
    private void copy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (keygetBean != null) {
            cm.setText(keygetBean.getData().getText());
        }
    }

    @Override
    public void onResume() {
        // Pairs with the MobclickAgent.onPause call in onPause so the analytics SDK records this
        // page's session.
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void loadViewLayout() {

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
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Fields split from the data extra. onCreate fills them, and both onCreate and the retry
     * listener read them.
     */
    String arr[] = null;

    @OnClick({R.id.weixin, R.id.friends, R.id.qq, R.id.weibo, R.id.kai, R.id.backline})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Records the event, copies the key and opens the app with this package name, leaving
            // the key ready to paste there.
            case R.id.weixin:
                MobclickAgent.onEvent(this, "微信");
                copy();
                MainUtil.openApp(ShareActivity.this, "com.tencent.mm");

                break;
            case R.id.friends:
                // Shares the local icon image to share_media_1, the WEIXIN_CIRCLE platform, and
                // reports the outcome to shareListener.
                new ShareAction(this).withMedia(imagelocal)
                        .setPlatform(share_media_1)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.qq:
                MobclickAgent.onEvent(this, "QQ");
                copy();
                MainUtil.openApp(ShareActivity.this, "com.tencent.mobileqq");
                break;
            case R.id.kai:
                UIHelper.showHbdetailsActivity(this);
                break;
            case R.id.backline:
                finish();
                break;
        }
    }

    /**
     * All four callbacks are empty, so the outcome of a share has no effect on this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the share SDK can complete shares that return through
        // another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
