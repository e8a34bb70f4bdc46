/*
 * Shows a settings page whose one action checks the server for a newer app build. Tapping the
 * version row posts a request with type "2" to the version endpoint. The reply reaches the handler
 * as HANDLER_2, which compares the installed version code with the server's fix number and opens
 * Versiondialog in mode 0, 1 or 2. loadViewLayout inflates and binds the layout, and processLogic
 * gives the header a dark title, a white background and a back icon.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.evsaza.wa.model.bean.VersionBean;
import com.evsaza.wa.ui.dialog.Versiondialog;

public class SettingActivity extends BaseActivity {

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
    @BindView(R.id.version)
    LinearLayout version;

    /**
     * The content view is set before binding, because ButterKnife looks the annotated views up in
     * the current layout.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        textHeadTitle.setText("设置");
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_3));
        layoutHeader.setBackgroundResource(R.color.white);
        textHeadTitle.setVisibility(View.VISIBLE);
        headIcon.setImageResource(R.mipmap.back_1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Created on the main thread, so handleMessage runs there and runOnUiThread executes its
     * Runnable at once.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_2:
                    // Read before the Runnable is posted so that the final local carries the reply
                    // into it.
                    final VersionBean versionBean = (VersionBean) msg.obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A screen the user has left takes no dialog.
                            if (isFinishing()) {
                                return;
                            }
                            Versiondialog dialog = new Versiondialog(SettingActivity.this);
                            // Stays 0 if the package lookup fails, so any positive fix value then
                            // counts as newer and triggers an update prompt.
                            int versioncode = 0;
                            PackageManager pm = getPackageManager();
                            try {
                                versioncode = pm.getPackageInfo(getPackageName(), 0).versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // An update is offered only when the installed code is strictly below
                            // fix. Installed 5 with fix 7 shows mode 1, or mode 2 when is_force is
                            // set. Installed 7 with fix 7 falls to mode 0, with an empty version
                            // and URL.
                            if (versioncode < versionBean.getData().getFix()) {
                                //需要更新
                                if (versionBean.getData().isIs_force()) {
                                    //强制更新
                                    dialog.showHeaddialog(2, versionBean.getData().getVersion(), versionBean.getData().getUrl());
                                } else {
                                    dialog.showHeaddialog(1, versionBean.getData().getVersion(), versionBean.getData().getUrl());
                                }
                            } else {
                                //不需要更新
                                dialog.showHeaddialog(0, "", "");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    };

    @OnClick({R.id.backline, R.id.version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backline:
                finish();
                break;
            case R.id.version:
                // The body is a fixed JSON string. Only a HANDLER_2 reply opens a dialog; any
                // other code reaches default and is ignored.
                HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/version/get", "{\"type\":\"2\"}");
                break;
        }
    }
}
