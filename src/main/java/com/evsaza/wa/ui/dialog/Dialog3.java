/*
 * Shows either a small centered notice (type 0) or a bottom share bar (types 1 and 2) that shares
 * a web link to two WeChat targets through the Umeng share SDK. who records the type so the
 * asynchronous handler knows whether to build the share link. For type 1 the link is built only
 * after the user-info reply arrives, because its title carries the user's invite code; for type 2
 * it is built at once from the given title and the image source in msg. Share buttons do nothing
 * while web is null, and the share listener either finishes the current activity on success or
 * closes the dialog on error or cancel.
 */
package com.evsaza.wa.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.common.AppManager;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.listener.OnPriorityListener;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.lzy.okgo.utils.HttpUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class Dialog3 implements View.OnClickListener {
    /**
     * Set by showDialog and read by the handler, so a reply that arrives after a later showDialog
     * call follows the newer type.
     */
    int who = 0;

    android.app.Dialog headDialog;
    private final Activity context;
    OnPriorityListener mListener = null;

    @BindView(R.id.line)
    LinearLayout line;

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.gold)
    TextView gold;


    @BindView(R.id.line1)
    RelativeLayout line1;

    @BindView(R.id.line2)
    LinearLayout line2;


    @BindView(R.id.weichat)
    LinearLayout weichat;

    @BindView(R.id.pengyouquan)
    LinearLayout pengyouquan;
    private UMImage imagelocal;
    private SHARE_MEDIA share_media_1;
    private SHARE_MEDIA share_media;

    String title;
    /**
     * Share link; it stays null until built for type 2 or by the user-info reply for type 1, and
     * type 0 never builds it.
     */
    UMWeb web = null;
    public Dialog3(Activity context) {
        this.context = context;
    }


    public void setPriorityListener(OnPriorityListener listener) {
        this.mListener = listener;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_1:
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Type 2 also triggers this request but is skipped here, so its link
                            // built from the caller's title is not replaced.
                            if (who == 1) {

                                // For HANDLER_1, msg.obj is cast to UserInfoBean, and its invite
                                // code goes into the link title.
                                UserInfoBean bean = (UserInfoBean) msg.obj;

                                web =new UMWeb("http://share.app.example");
                                web.setTitle("点开领红包，提现秒到账，我的邀请码："+bean.getData().getUser().getInvite_code());
                                web.setThumb(new UMImage(context, R.drawable.icon));
                                web.setDescription("看新闻赚红包，每日狂赚1-88元的APP");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

        }

    };

    public void showDialog(int type,String title, String msg) {
        who = type;
        this.title = title;
        headDialog = new android.app.Dialog(context, R.style.Dialog_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.dialog_3, null);
        ButterKnife.bind(this, inflate);
        headDialog.setContentView(inflate);
        initDialogView(inflate,type,title,msg);
        Window dialogWindow = headDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A transparent window background lets the layout's own drawables show without the default
        // dialog frame.
        headDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // For type 2, msg is passed to UMImage as the thumbnail source rather than used as text.
        if(who == 2){
            web =new UMWeb("http://share.app.example");
            web.setTitle(title);
            web.setThumb(new UMImage(context, msg));
            web.setDescription("看新闻赚红包，每日狂赚1-88元的APP");
        }

        if (type == 0) {

            dialogWindow.setGravity(Gravity.CENTER);//设置窗口位置
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            // On a 1080x1920 screen the notice is 356 pixels wide by 326 high (0.33 and 0.17,
            // truncated), centered and offset 100 pixels vertically by lp.y.
            lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.17);
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.33);
            lp.y = 100;
        } else {
            // Any nonzero type requests user info, and the bar spans the full width with 15% of
            // screen height, e.g. 288 pixels on a 1920-high screen.
            HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
            dialogWindow.setGravity(Gravity.BOTTOM);//设置窗口位置
            lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.15);
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
        }

        dialogWindow.setAttributes(lp);

        headDialog.show();


    }


    /**
     * The null check lets the share callbacks call this even if showDialog never ran.
     */
    public void dismiss() {
        if (headDialog != null) {
            headDialog.dismiss();
        }
    }

    private void initDialogView(View inflate, int type,String title, String msg) {

        // These lookups repeat what ButterKnife bound in showDialog and resolve the same views
        // from the inflated layout.
        line2=inflate.findViewById(R.id.line2);
        weichat = inflate.findViewById(R.id.weichat);

        pengyouquan = inflate.findViewById(R.id.pengyouquan);
        line1 = inflate.findViewById(R.id.line1);
        line = inflate.findViewById(R.id.line);
        gold = inflate.findViewById(R.id.gold);
        if (type == 0) {
            text.setText(title);
            gold.setText(msg);
            line.setBackgroundResource(R.drawable.read_dialog_bg);

        } else if (type == 1||type == 2) {
            this.msg = msg;

            line1.setVisibility(View.GONE);

            // toSnsPlatform().mPlatform yields the platform values that the two share buttons pass
            // to ShareAction.
            share_media = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;

            share_media_1 = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;
            imagelocal = new UMImage(context,R.drawable.icon);//本地文件
            imagelocal.setThumb(new UMImage(context, R.drawable.icon));
            line2.setVisibility(View.VISIBLE);
            weichat.setOnClickListener(this);
            pengyouquan.setOnClickListener(this);

        }


    }

    private String msg = null;

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            // A successful share finishes the activity that AppManager treats as current, not only
            // this dialog.
            AppManager.getAppManager().finishActivity();


        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            dismiss();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            dismiss();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.weichat:
                // This path starts the share before dismissing, while pengyouquan dismisses first;
                // both need the link to exist.
                if (web != null) {
                    new ShareAction(context).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(shareListener)
                            .share();

                    dismiss();
                }
                break;

            case R.id.pengyouquan:

                if (web != null) {
                    dismiss();

                    new ShareAction(context).withMedia(web)
                            .setPlatform(share_media_1)
                            .setCallback(shareListener)
                            .share();

                }

                break;

        }

    }


}
