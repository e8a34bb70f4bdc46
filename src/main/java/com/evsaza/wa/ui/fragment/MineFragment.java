/*
 * Shows the signed-in user's profile page and routes its buttons. updateUi fills name, ID and
 * avatar from the login JSON kept in SharedPreferences, and it also requests fresh user info
 * through HttpClient. That reply comes back to handler, which shows balance, valid invite count
 * and gold and builds the web link shared to WeChat. The same handler answers a version reply by
 * opening Versiondialog in one of three modes. Views are bound in onCreateView and released in
 * onDestroyView, and the null check on balance keeps a late user-info reply from touching released
 * views.
 */
package com.evsaza.wa.ui.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evsaza.wa.R;
import com.evsaza.wa.http.FastJsonTools;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.LoginBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.model.bean.VersionBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.dialog.Dialogwan;
import com.evsaza.wa.ui.dialog.Versiondialog;
import com.evsaza.wa.utils.GlideCircleTransform;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;
import com.lzy.okgo.utils.HttpUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class MineFragment extends Fragment {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.valid)
    TextView valid;


    @BindView(R.id.weixin) ImageView weixin;
    @BindView(R.id.qq) ImageView qq;
    @BindView(R.id.weibo) ImageView weibo;
    @BindView(R.id.friends) ImageView friends;
    @BindView(R.id.head_icon) ImageView headIcon;
    @BindView(R.id.question) TextView question;
    @BindView(R.id.uid) TextView uid;
    @BindView(R.id.layout_header) RelativeLayout layoutHeader;
    @BindView(R.id.textHeadTitle) TextView textHeadTitle;
    @BindView(R.id.edit_info) TextView editInfo;
    @BindView(R.id.introduce) TextView introduce;
    @BindView(R.id.xian) TextView xian;
    @BindView(R.id.backline) LinearLayout backline;
    @BindView(R.id.question_1) TextView question1;
    @BindView(R.id.gold) TextView gold;
    @BindView(R.id.myhead) ImageView myhead;
    @BindView(R.id.xinrenhb) LinearLayout tixian;
    @BindView(R.id.invite) LinearLayout invite;
    @BindView(R.id.zhuanqian_course) LinearLayout tixianrecord;
    @BindView(R.id.myabsente) LinearLayout myabsente;
    @BindView(R.id.mymoney) LinearLayout receive;
    @BindView(R.id.feedback) LinearLayout giveout;
    @BindView(R.id.setting) LinearLayout setting;

    /**
     * Share target built only after a user-info reply arrives; while it is null the weixin and
     * friends clicks do nothing.
     */
    private UMWeb web;
    /**
     * Invite code copied from the latest user-info reply.
     */
    String invitecode = null;
    private UMImage imagelocal;
    /**
     * Platforms for WeChat chat and WeChat moments, set in onCreateView and used by the weixin and
     * friends clicks respectively.
     */
    private SHARE_MEDIA share_media;
    private SHARE_MEDIA share_media_1;
    /**
     * Returned by ButterKnife.bind; onDestroyView releases the view bindings through it.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before any use of the @BindView fields; the two platform values and
        // the local image are then prepared once per view creation.
        unbinder = ButterKnife.bind(this, view);
        share_media = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
        share_media_1 = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;
        imagelocal = new UMImage(getActivity(), R.drawable.icon);
        imagelocal.setThumb(new UMImage(getActivity(), R.drawable.icon));

        return view;
    }

    /**
     * Receives share start, result, error and cancel, but none of these bodies changes the screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Dispatches HttpClient replies by msg.what. msg.obj holds the parsed bean for that reply, and
     * each view update is posted to the UI thread through HttpUtils.runOnUiThread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (msg.what) {
                        case HttpClient.HANDLER_1:
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                                    // A null balance means the views are not bound, either before
                                    // onCreateView or after the bindings are released, so the
                                    // reply is dropped without touching any view.
                                    if (MineFragment.this.balance != null) {
                                        // The raw balance is divided by 100 before it goes to
                                        // MainUtil.floatTwo; for example, 1234 becomes 12.34.
                                        MineFragment.this.balance.setText("" + MainUtil.floatTwo(userInfoBean.getData().getUser_fortune().getBalance() / 100.0f));
                                        MineFragment.this.valid.setText("" + userInfoBean.getData().getInvite_record().getValid());
                                        MineFragment.this.gold.setText("" + userInfoBean.getData().getUser_assets().getGold());
                                        invitecode = userInfoBean.getData().getUser().getInvite_code();
                                        // The share link is rebuilt on every user-info reply, so
                                        // its title always carries the current invite code.
                                        web = new UMWeb("http://share.example");
                                        web.setTitle("点开领红包，提现秒到账，我的邀请码：" + userInfoBean.getData().getUser().getInvite_code());
                                        web.setThumb(new UMImage(getActivity(), R.drawable.icon));
                                        web.setDescription("看新闻赚红包，每日狂赚1-88元的APP");
                                    }
                                }
                            });
                            break;
                        case HttpClient.HANDLER_2:
                            // The version bean is read outside the inner runnable and made final
                            // so that the anonymous runnable can capture it.
                            final VersionBean versionBean = (VersionBean) msg.obj;
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Versiondialog versiondialog = new Versiondialog(getActivity());
                                    // Stays 0 if the package lookup fails, so any positive fix
                                    // value then counts as newer and prompts an update.
                                    int versioncode=0;
                                    PackageManager packageManager = getActivity().getPackageManager();
                                    PackageInfo packageInfo = null;
                                    try {
                                        packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                                        versioncode = packageInfo.versionCode;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // The dialog mode is 2 when the installed versionCode is below
                                    // fix and the update is forced, and 1 when it is below fix and
                                    // optional. Otherwise it is 0, with an empty version and url.
                                    // For example, installed 5 with fix 7 and is_force false gives
                                    // mode 1.
                                    if(versioncode<versionBean.getData().getFix()){
                                        if(versionBean.getData().isIs_force()){
                                            versiondialog.showHeaddialog(2, versionBean.getData().getVersion(), versionBean.getData().getUrl());
                                        }else{
                                            versiondialog.showHeaddialog(1, versionBean.getData().getVersion(), versionBean.getData().getUrl());
                                        }
                                    }else{
                                        versiondialog.showHeaddialog(0,"","");
                                    }
                                }
                            });
                            break;
                    }
                }
            });
        }
    };

    /**
     * Starts the user-info request first, so balance, gold and the share link arrive later through
     * handler. It then fills name, ID and avatar straight away from the stored login JSON. A null
     * name means the views are not bound, and then only the request is made. Any exception while
     * parsing or applying the stored login is swallowed, which can leave some of those views
     * unchanged.
     */
    public void updateUi(int s){
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
        try {
            LoginBean loginBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("login", ""), LoginBean.class);
            if (name != null) {

                name.setText(loginBean.getData().getUser().getNick_name());
                uid.setText("ID: " + loginBean.getData().getUser().getUid());
                // The avatar URL is loaded into myhead with a center crop followed by
                // GlideCircleTransform.
                Glide.with(getActivity())
                        .load(loginBean.getData().getUser().getAvatar())
                        .centerCrop()
                        .transform(new CenterCrop(getActivity()), new GlideCircleTransform(getActivity()))
                        .into(myhead);
            }
        } catch (Exception ex) {

        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; after this the bound fields must not be
        // used, which the null checks on balance and name rely on.
        unbinder.unbind();
    }


    /**
     * Only ids in this list reach onClick. weixin and friends share the current web link, and the
     * others open screens through UIHelper or a dialog. zhaomu and invite both open the invite
     * screen, and xinrenhb opens the main screen with the value Hongbao.
     */
    @OnClick({R.id.introduce, R.id.xinrenhb, R.id.weixin, R.id.friends, R.id.edit_info, R.id.question_1, R.id.invite, R.id.zhuanqian_course, R.id.myabsente, R.id.mymoney, R.id.feedback, R.id.setting, R.id.zhaomu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weixin:
                if (web != null) {
                    new ShareAction(getActivity()).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
                }
                break;
            case R.id.question_1:
                UIHelper.showQuestionActivity(getActivity());
                break;
            case R.id.introduce:
                new Dialogwan(getActivity()).showDialog();

                break;
            case R.id.friends:
                if (web != null) {
                    new ShareAction(getActivity()).withMedia(web).setPlatform(share_media_1).setCallback(shareListener).share();
                }
                break;
            case R.id.invite:
                UIHelper.showInviteActivity(getActivity());
                break;
            case R.id.mymoney:
                UIHelper.showMymoneyActivity(getActivity());
                break;
            case R.id.zhaomu:
                UIHelper.showInviteActivity(getActivity());
                break;
            case R.id.xinrenhb:
                UIHelper.showMainActivity(getActivity(),"Hongbao");
                break;
            case R.id.edit_info:
                UIHelper.showEditinfoActivity(getActivity());
                break;
            case R.id.zhuanqian_course:
                UIHelper.showQueusActivity(getActivity());
                break;
            case R.id.myabsente:
                UIHelper.showMyminerActivity(getActivity());
                break;
            case R.id.feedback:
                UIHelper.showTousuActivity(getActivity());
                break;
            case R.id.setting:
                UIHelper.showSettingActivity(getActivity());
                break;
        }
    }
}
