// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves. Sign-in and
// shares go to the WeChat SDK itself; WeChat's answers arrive at the app's wxapi.WXEntryActivity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /**
     * The app's WeChat app id, the same one HongbaoActivity pays with.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private final IWXAPI api;

    // No signature check: the WeChat package is whichever one the host has installed.
    private UMShareAPI(Context context) {
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Asks WeChat to sign the user in. WeChat's answer (SendAuth.Resp with the code) comes later
     * through WXEntryActivity, so the listener only hears of a request WeChat could not take.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        if (!send(req)) {
            listener.onError(platform, 0, new Throwable("微信未安装或无法打开"));
        }
    }

    /**
     * WeChat answers through WXEntryActivity, never through activity results, so nothing waits here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Hands the request to WeChat; false when WeChat is not installed or refuses it.
     */
    boolean send(BaseReq req) {
        return api.isWXAppInstalled() && api.sendReq(req);
    }
}
