/*
 * Lets the user type an invite code and submit it. A click on makesure puts the field's text into
 * a one-entry JSON object and passes it, with handler, to HttpClient.getInfo, and handler turns
 * messages with what 3 or 9 into toasts. loadViewLayout sets the layout and binds the annotated
 * views, processLogic styles the header through init, and a click on backline closes the screen.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.StatusBarUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

public class InvitecodeActivity extends BaseActivity {


    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.invitecode)
    EditText invitecode;
    @BindView(R.id.makesure)
    TextView makesure;
    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the
     * activity, normally the main thread; the lint warning about it holding the activity is
     * suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // No data from the message is used here; only a fixed success toast is shown.
                case HttpClient.HANDLER_3:
                    UIHelper.ToastMessage(InvitecodeActivity.this, "成功");
                    break;
                case HttpClient.HANDLER_9:
                    // For what 9, obj must be a String or the cast throws.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            UIHelper.ToastMessage(InvitecodeActivity.this, (String) msg.obj);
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
        setContentView(R.layout.activity_invitecode);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        textHeadTitle.setText("赚钱攻略");
        backline.setVisibility(View.VISIBLE);
        //状态栏设置文字颜色
        StatusBarUtil.StatusBarLightMode(this);


        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_5));
        headIcon.setImageResource(R.mipmap.back_1);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Binding throws if a required view is missing from the current content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.backline, R.id.makesure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.makesure:
                Gson gson = new Gson();

                // Insertion order is kept, so typed text AB12 gives {"code":"AB12"}, and an empty
                // field still sends {"code":""}.
                LinkedHashMap<String, String> params = new LinkedHashMap<>();

                params.put("code", invitecode.getText().toString());


                String json = gson.toJson(params);
                Log.i("xinxi", json);
                // Passing handler lets HttpClient report back through it; only messages with what
                // 3 and 9 produce a toast, and all others are ignored.
                HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/invite/code/input", json);
                break;
            case R.id.backline:
                finish();
                break;
            default:
                break;
        }
    }
}
