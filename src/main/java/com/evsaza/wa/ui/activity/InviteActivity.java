/*
 * Drives an invite screen that shows the user's invite code and reward tiers, and shares an invite
 * link. processLogic sets up the header and sends two HttpClient requests, both of which report
 * back through the one handler. Each reply's Message.what picks a case in that handler. A
 * UserInfoBean reply builds the UMWeb share content around the user's invite code. An InviteGet
 * reply fills the code and nine count/amount pairs, then loads six random lines into the vertical
 * ticker. Share clicks do nothing until the UMWeb exists, and the ticker plays only between
 * onResume and onPause.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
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
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.InviteGet;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.RandomValue;
import com.evsaza.wa.utils.StatusBarUtil;
import com.evsaza.wa.utils.StringFormatUtil;
import com.evsaza.wa.view.VerticalScrollTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InviteActivity extends BaseActivity {
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.weixin)
    ImageView weixin;
    @BindView(R.id.qq)
    ImageView qq;
    @BindView(R.id.weibo)
    ImageView weibo;
    @BindView(R.id.friends)
    ImageView friends;
    @BindView(R.id.myinvitecode)
    TextView myinvitecode;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.invite)
    TextView invite;
    @BindView(R.id.fangkuai1)
    RelativeLayout fangkuai1;
    @BindView(R.id.count1)
    TextView count1;
    @BindView(R.id.amount1)
    TextView amount1;
    @BindView(R.id.fangkuai2)
    RelativeLayout fangkuai2;
    @BindView(R.id.count2)
    TextView count2;
    @BindView(R.id.amount2)
    TextView amount2;
    @BindView(R.id.fangkuai3)
    RelativeLayout fangkuai3;
    @BindView(R.id.count3)
    TextView count3;
    @BindView(R.id.amount3)
    TextView amount3;
    @BindView(R.id.fangkuai4)
    RelativeLayout fangkuai4;
    @BindView(R.id.count4)
    TextView count4;
    @BindView(R.id.amount4)
    TextView amount4;
    @BindView(R.id.fangkuai5)
    RelativeLayout fangkuai5;
    @BindView(R.id.count5)
    TextView count5;
    @BindView(R.id.amount5)
    TextView amount5;
    @BindView(R.id.fangkuai6)
    RelativeLayout fangkuai6;
    @BindView(R.id.count6)
    TextView count6;
    @BindView(R.id.amount6)
    TextView amount6;
    @BindView(R.id.fangkuai7)
    RelativeLayout fangkuai7;
    @BindView(R.id.count7)
    TextView count7;
    @BindView(R.id.amount7)
    TextView amount7;
    @BindView(R.id.fangkuai8)
    RelativeLayout fangkuai8;
    @BindView(R.id.count8)
    TextView count8;
    @BindView(R.id.amount8)
    TextView amount8;
    @BindView(R.id.fangkuai9)
    RelativeLayout fangkuai9;
    @BindView(R.id.count9)
    TextView count9;
    @BindView(R.id.amount9)
    TextView amount9;
    @BindView(R.id.midd)
    ImageView midd;
    @BindView(R.id.midd_2)
    ImageView midd2;
    /**
     * Stays null until the HANDLER_1 reply arrives, so both share cases in onViewClicked check it
     * before sharing.
     */
    private UMWeb web;
    private UMImage imagelocal;
    /**
     * Set in processLogic to the WEIXIN and WEIXIN_CIRCLE platforms, which the weixin and friends
     * buttons use in that order.
     */
    private SHARE_MEDIA share_media, share_media_1;
    @BindView(R.id.v_text_view1)
    VerticalScrollTextView vTextView1;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.line2)
    LinearLayout line2;
    @BindView(R.id.line3)
    LinearLayout line3;
    @BindView(R.id.line4)
    LinearLayout line4;
    @BindView(R.id.line5)
    LinearLayout line5;
    @BindView(R.id.line6)
    LinearLayout line6;
    @BindView(R.id.line7)
    LinearLayout line7;
    @BindView(R.id.line8)
    LinearLayout line8;
    @BindView(R.id.line9)
    LinearLayout line9;
    @BindView(R.id.backline)
    LinearLayout backline;

    /**
     * Receives every HttpClient reply from the two requests in processLogic, and the what value
     * decides which type msg.obj is cast to.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Builds the share page from the user info; its title embeds the invite code from
                // getData().getUser(), so a null user or data here throws.
                case HttpClient.HANDLER_1:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                            web = new UMWeb("http://share.example");
                            web.setTitle("点开领红包，提现秒到账，我的邀请码：" + userInfoBean.getData().getUser().getInvite_code());//标题
                            web.setThumb(new UMImage(InviteActivity.this, R.drawable.icon));  //缩略图
                            web.setDescription("看新闻赚红包，每日狂赚1-88元的APP");

                        }
                    });
                    break;
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The nine fields below read task indexes 0 to 8 without a size check,
                            // so fewer than nine tasks throws IndexOutOfBoundsException.
                            InviteGet inviteGet = (InviteGet) msg.obj;
                            if (inviteGet.getData() != null) {
                                myinvitecode.setText("" + inviteGet.getData().getInvite_code());

                                // Each amount is shown divided by 100; with an integer amount 250
                                // displays as 2, with a floating one as 2.5.
                                amount1.setText("" + inviteGet.getData().getTask().get(0).getAmount() / 100);

                                amount2.setText("" + inviteGet.getData().getTask().get(1).getAmount() / 100);

                                amount3.setText("" + inviteGet.getData().getTask().get(2).getAmount() / 100);

                                amount4.setText("" + inviteGet.getData().getTask().get(3).getAmount() / 100);

                                amount5.setText("" + inviteGet.getData().getTask().get(4).getAmount() / 100);

                                amount6.setText("" + inviteGet.getData().getTask().get(5).getAmount() / 100);

                                amount7.setText("" + inviteGet.getData().getTask().get(6).getAmount() / 100);

                                amount8.setText("" + inviteGet.getData().getTask().get(7).getAmount() / 100);

                                amount9.setText("" + inviteGet.getData().getTask().get(8).getAmount() / 100);


                                count1.setText("" + inviteGet.getData().getTask().get(0).getCount());

                                count2.setText("" + inviteGet.getData().getTask().get(1).getCount());

                                count3.setText("" + inviteGet.getData().getTask().get(2).getCount());

                                // Logs the raw amount and count of the fourth task, before the
                                // division, under the tag xinxi.
                                Log.i("xinxi", "" + inviteGet.getData().getTask().get(3).getAmount() + "   " + inviteGet.getData().getTask().get(3).getCount());

                                count4.setText("" + inviteGet.getData().getTask().get(3).getCount());

                                count5.setText("" + inviteGet.getData().getTask().get(4).getCount());

                                count6.setText("" + inviteGet.getData().getTask().get(5).getCount());

                                count7.setText("" + inviteGet.getData().getTask().get(6).getCount());

                                count8.setText("" + inviteGet.getData().getTask().get(7).getCount());

                                count9.setText("" + inviteGet.getData().getTask().get(8).getCount());

                                // The ticker is filled only after all nine tiers are set, and only
                                // when getData() is non-null.
                                initVTextView(inviteGet.getData().getTask());
                            }
                        }
                    });
                    break;
                case HttpClient.HANDLER_3:
                    // Unlike the other cases, this toast is shown directly rather than through
                    // runOnUiThread.
                    UIHelper.ToastMessage(InviteActivity.this, "成功");
                    break;
                case HttpClient.HANDLER_9:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error case expects msg.obj to be a String; any other type throws
                            // ClassCastException on the cast.
                            UIHelper.ToastMessage(InviteActivity.this, (String) msg.obj);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    // Fills the scrolling ticker with randomly generated invite entries
    private void initVTextView(List<InviteGet.DataBean.TaskBean> task) {

        List<SpannableStringBuilder> list = new ArrayList<>();

        // max bounds both nextInt calls, and min shifts the invite count up so it is never zero.
        int max = 50;
        int min = 1;
        Random random = new Random();
        // Builds exactly six lines, and each one gets a fresh random name from RandomValue.
        for (int i = 0; i < 6; i++) {
            // nextInt(50) already gives 0 to 49, so the % 50 changes nothing and invites falls in 1
            // to 50.
            int invites = random.nextInt(max) % 50 + min;
            // reward starts at three times invites. When invites is above 2, 1 to 6 is added, so
            // invites = 10 gives reward from 31 to 36, while invites = 2 always gives exactly 6.
            int reward = invites * 3;
            if (invites > 2) {
                // nextInt(50) % 6 gives 0 to 5, then +1 makes 1 to 6, though values 0 to 1 are
                // slightly more likely since 50 is not a multiple of 6.
                reward += random.nextInt(max) % 6 + 1;
            }
            // The name plus the fixed text goes through String.format as a format pattern, and the
            // count and reward are appended after it.
            String wholeStr = String.format(RandomValue.getRandomName().get("name") + "邀请挖友") + invites + "名，获得" + reward + "元";
            // Colours the invite count first, then the reward, within the same line.
            StringFormatUtil spanStr = new StringFormatUtil(this, wholeStr, "" + invites, R.color.text_color_yellow_4)
                    .fillColor();
            spanStr.fillColor("" + reward);
            // Only the spanned result is kept; the ticker cycles through these six entries in list
            // order.
            list.add(spanStr.getResult());
        }

        // Replaces whatever the ticker showed before, so each InviteGet reply regenerates all six
        // lines.
        vTextView1.setDataSource(list);
    }

    @Override
    protected void loadViewLayout() {
        // The layout must be set before ButterKnife.bind, or the @BindView fields find no views.
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        textHeadTitle.setText("邀请挖友");
        // The request is asynchronous; the reply comes back later as a Message on handler, not as
        // a return value.
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
        headIcon.setImageResource(R.mipmap.back_1);
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_7));
        // toSnsPlatform().mPlatform turns the enum constant into the platform value that
        // ShareAction.setPlatform takes.
        share_media = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
        share_media_1 = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;
        imagelocal = new UMImage(this, R.drawable.icon); //本地资源
        imagelocal.setThumb(new UMImage(this, R.drawable.icon)); //缩略图
        StatusBarUtil.StatusBarLightMode(this);
        // Sent after the first request, but nothing here orders the two replies; each case touches
        // only its own views or fields.
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/invite/info", "{}");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a call that comes before the views are bound; startPlay pairs with
        // stopPlay in onPause.
        if (vTextView1 != null) {
            vTextView1.startPlay();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (vTextView1 != null) {
            // Stops the ticker while the screen is hidden and restarts it in onResume.
            vTextView1.stopPlay();
        }
    }

    @Override
    protected void setListener() {

    }

 /**
  * Html.fromHtml can call this for each img source. It opens the URL and reads it on the calling
  * thread, and returns null on any exception, such as a malformed URL or a read failure.
  */
 Html.ImageGetter imgGetter = new Html.ImageGetter() {
     @Override
     public Drawable getDrawable(String source) {
         Log.i("RG", "source---?>>>" + source);
         URL url = null;
         Drawable drawable;
         try {
             url = new URL(source);
             Log.i("RG", "url---?>>>" + url);
             // The stream is closed only on success; if createFromStream throws, the catch returns
             // before close runs.
             InputStream in = url.openStream();
             drawable = Drawable.createFromStream(in, "");
             in.close();
         } catch (Exception e) {
             e.printStackTrace();
             return null;
         }
         // Bounds use the image's natural size, since a Drawable with empty bounds draws nothing.
         // Content that is no image gives no drawable.
         if (drawable != null) {
             drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
         }
         Log.i("RG", "url---?>>>" + url);
         return drawable;
     }
 };

    /**
     * Only these four views get click handling here; qq and weibo are bound but not listed.
     */
    @OnClick({R.id.weixin, R.id.friends, R.id.invite, R.id.backline})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.weixin:
                if (web != null) {
                    // Shares the same UMWeb built from user info, with results reported to
                    // shareListener.
                    new ShareAction(this).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(shareListener).share();
                }
                break;
            case R.id.friends:
                if (web != null) {
                    new ShareAction(this).withMedia(web)
                            .setPlatform(share_media_1)
                            .setCallback(shareListener).share();
                }
                break;
            case R.id.invite:
                // Opens another screen through UIHelper; this activity stays on the back stack.
                UIHelper.showMyminerActivity(this);
                break;
            case R.id.backline:
                // The backline row acts as the header's back button and closes the screen.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Every callback is empty, so a share's start, success, error or cancel leads to nothing on
     * this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
