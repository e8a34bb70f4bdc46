// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves. Shares go to
// WeChat through its own SDK: WEIXIN to a chat, WEIXIN_CIRCLE to Moments.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private WXMediaMessage message;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        message = new WXMediaMessage(new WXWebpageObject(web.getUrl()));
        message.title = web.getTitle();
        message.description = web.getDescription();
        setThumb(web.getThumb());
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        message = new WXMediaMessage(new WXImageObject(image.asBitmap()));
        setThumb(image.getThumb());
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The share WeChat has taken and not answered yet; WXCallbackActivity hands it WeChat's answer.
     */
    private static ShareAction waiting;

    /**
     * Reports onError at once when the message could not be handed to WeChat; otherwise the
     * listener hears WeChat's answer through answer().
     */
    public void share() {
        listener.onStart(platform);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (UMShareAPI.get(activity).send(req)) {
            waiting = this;
        } else {
            listener.onError(platform, new Throwable("微信未安装或无法打开"));
        }
    }

    /**
     * Hands WeChat's answer to the waiting share: onResult for ERR_OK, onCancel for a cancel,
     * onError otherwise.
     */
    public static void answer(SendMessageToWX.Resp resp) {
        ShareAction action = waiting;
        waiting = null;
        if (action == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            action.listener.onResult(action.platform);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            action.listener.onCancel(action.platform);
        } else {
            action.listener.onError(action.platform, new Throwable(resp.errStr));
        }
    }

    /**
     * A thumbnail given by web address is left out, as nothing is fetched.
     */
    private void setThumb(UMImage thumb) {
        Bitmap bitmap = thumb.asBitmap();
        if (bitmap != null) {
            message.setThumbImage(bitmap);
        }
    }
}
