/*
 * Shows a top-anchored, undimmed popup that announces a gold reward and offers an invite link, or,
 * when who is 1, a red-packet panel that the user taps to claim. showDialog inflates and binds the
 * layout, which also attaches onViewClicked to the four annotated views, then fills the gold and
 * invite text and sizes the window to the full display. Tapping the red-packet icon sends a
 * request through HttpClient with the private handler, whose reply switches the panel to show the
 * received amount and a close button.
 */
package com.evsaza.wa.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.listener.OnPriorityListener;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.MainUtil;
import com.lzy.okgo.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Dialog2 {
    android.app.Dialog headDialog;
    private final Activity context;
    OnPriorityListener mListener = null;


    public void setPriorityListener(OnPriorityListener listener) {
        this.mListener = listener;
    }

    @BindView(R.id.gold)
    TextView gold;

    @BindView(R.id.invite)
    TextView invite;


    @BindView(R.id.close)
    ImageView close;


    @BindView(R.id.hbicon)
    ImageView hbicon;

    @BindView(R.id.hbclose)
    ImageView hbclose;

    @BindView(R.id.hbgold)
    TextView hbgold;

    @BindView(R.id.hbtitle)
    TextView hbtitle;

    @BindView(R.id.hbcontent)
    TextView hbcontent;

    @BindView(R.id.hbline)
    LinearLayout hbline;

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.line1)
    LinearLayout line1;


    @BindView(R.id.yue)
    TextView yue;


    public Dialog2(Activity context) {
        this.context = context;
    }


    /**
     * Handles the claim reply from HttpClient and reposts the UI changes to the UI thread; a JSON
     * parse failure is only printed, leaving the panel unchanged.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_2:
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final JSONObject jsonObject = new JSONObject((String) msg.obj);
                                hbicon.setVisibility(View.GONE);
                                hbcontent.setVisibility(View.INVISIBLE);
                                // The server amount is an integer divided by 100 as a float, e.g.
                                // 1234 becomes 12.34 before MainUtil.floatTwo formats it and a
                                // currency suffix is added.
                                float amount = ((float) jsonObject.getJSONObject("data").getInt("amount")) / 100;
                                hbgold.setText(MainUtil.floatTwo(amount) + "元");
                                yue.setVisibility(View.VISIBLE);
                                close.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                    break;

            }
        }
    };


    public void showDialog(int who, int value, int inviteGold) {
        headDialog = new android.app.Dialog(context, R.style.Dialog_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.dialog_2, null);
        // Binding here both fills the view fields and attaches onViewClicked, so neither works
        // before showDialog runs.
        ButterKnife.bind(this, inflate);


        // Only who 0 gets a back-key listener; because cancel is disabled, other values cannot be
        // closed with the back key and rely on the close views.
        if (who == 0) {
            headDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                        headDialog.dismiss();
                    }

                    return false;
                }
            });
        } else if (who == 1) {
            // who 1 hides the reward row and its close button, leaving the red-packet panel as the
            // only content until the claim reply makes close visible again.
            hbline.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }

        headDialog.setCancelable(false);


        headDialog.setContentView(inflate);
        initDialogView(inflate,value,inviteGold);
        Window dialogWindow = headDialog.getWindow();
        // Clearing dim and blur leaves the screen behind fully visible.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialogWindow.setGravity(Gravity.TOP);//设置窗口位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        headDialog.setCancelable(false);//设置不可由返回键取消
        Display display = context.getWindowManager().getDefaultDisplay();

        int width = display.getWidth();     //屏幕宽度

        int height = display.getHeight();

        // The window spans the display width and the display height plus 100 pixels, e.g. 1080 by
        // 2020 on a 1080x1920 display.
        lp.height = height+100;

        lp.width = width;


        dialogWindow.setAttributes(lp);

        headDialog.show();


    }

    private void initDialogView(View inflate, int value, int inviteGold) {
        // For example, value 30 and inviteGold 500 show "+30" and an invite line mentioning 500
        // gold.
        gold.setText("+"+value);
        invite.setText("邀请挖友赚" + inviteGold+"金币");
    }


    @OnClick({R.id.invite, R.id.hbicon, R.id.hbclose,R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.close:
                headDialog.dismiss();
                break;
            case R.id.invite:


                    UIHelper.showInviteActivity(context);
                    headDialog.dismiss();

                break;
            case R.id.hbicon:

                // The claim request sends an empty JSON object, and its result arrives in handler
                // as HANDLER_2; each tap sends another request.
                HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/new/hb", "{}");

                break;
            case R.id.hbclose:
                headDialog.dismiss();
                break;
        }
    }
}
