/*
 * Receives WeChat SDK responses and, depending on the "Plogin" preference, either completes a
 * pending WeChat login or reports a finished share. Login sends the auth code to Wxlogin, and a
 * share posts a type 1 or type 2 payload to the share endpoint; both requests get this activity's
 * handler. The handler then acts on the returned message code. The activity registers with
 * AppManager in onCreate and unregisters in onDestroy.
 */
package com.evsaza.wa.wxapi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evsaza.wa.common.AppManager;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.activity.LoginphoneActivity;
import com.evsaza.wa.ui.dialog.Dialog3;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.LinkedHashMap;

/**
 * 微信回调Activity
 */
public class WXEntryActivity extends WXCallbackActivity {

    /**
     * Receives the result codes of the HttpClient requests started in onResp. Each case runs its
     * work through runOnUiThread before it shows UI or finishes.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_1:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a successful login this opens the main screen tagged "login",
                            // removes the phone login activity from the stack, and then closes
                            // itself.
                            UIHelper.showMainActivity(WXEntryActivity.this, "login");
                            AppManager.getAppManager().finishActivity(LoginphoneActivity.class);
                            finish();
                        }
                    });
                    break;
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This screen has finished by now, so the reward shows on the one
                            // below it.
                            new Dialog3(AppManager.getAppManager().currentActivity()).showDialog(0, "分享奖励", "+10");
                        }
                    });
                    break;
                // HANDLER_99 only closes this screen and shows the user nothing.
                case HttpClient.HANDLER_99:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // An exception from the base setup or from registration is caught and ignored. If
        // super.onCreate throws, the activity is not added to AppManager.
        try {
            super.onCreate(savedInstanceState);
            AppManager.getAppManager().addActivity(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so AppManager stops tracking this screen.
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A true "Plogin" means a WeChat login is pending. Otherwise the response is treated as a
        // share result.
        if (SharedPreferences.getInstance().getBoolean("Plogin", false)) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 用户同意
                    SharedPreferences.getInstance().putBoolean("Plogin", false);
                    // The flag is cleared first, so the next response counts as a share. The cast
                    // relies on the login flag, and the code is wrapped as the single-key JSON
                    // {"code": ...}.
                    String code = ((SendAuth.Resp) resp).code;
                    Gson gson = new Gson();
                    LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
                    hashMap.put("code", code);
                    String json = gson.toJson(hashMap);
                    // The screen stays open here; the handler closes it on HANDLER_1 or
                    // HANDLER_99.
                    HttpClient.getInstance().Wxlogin(handler, json);
                    break;
                // Unsupported falls through to default, so cancels and all other failures end the
                // pending login and close the screen.
                case BaseResp.ErrCode.ERR_UNSUPPORT:// 不支持错误
                default:
                    SharedPreferences.getInstance().putBoolean("Plogin", false);
                    this.finish();
                    break;
            }
        } else {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // A news_id of -1, which is also the default when none is stored, sends type
                    // 1. Otherwise type 2 is sent with the id; for example, a stored 42 gives
                    // {"type":2,"news_id":42}.
                    if (SharedPreferences.getInstance().getInt("news_id", -1) == -1) {
                        Gson gson = new Gson();
                        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
                        hashMap.put("type", 1);
                        String json = gson.toJson(hashMap);
                        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/share", json);
                    } else {
                        Gson gson = new Gson();
                        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
                        hashMap.put("type", 2);
                        hashMap.put("news_id", SharedPreferences.getInstance().getInt("news_id", -1));
                        String json = gson.toJson(hashMap);
                        Log.i("xinxi", json);
                        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/share", json);
                        // Reset after sending so a later share without an article goes out as type
                        // 1.
                        SharedPreferences.getInstance().putInt("news_id", -1);
                    }
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:// 不支持错误
                default:
                    // Failed or cancelled shares also clear news_id, so no stale id is attached to
                    // a later share.
                    this.finish();
                    SharedPreferences.getInstance().putInt("news_id", -1);
                    break;
            }
        }
    }
}
