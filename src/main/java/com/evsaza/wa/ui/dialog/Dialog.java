/*
 * Builds and shows a fullscreen-styled popup whose content depends on the who string passed to
 * showDialog: a feedback confirmation for "tousu", a reward panel for "zhaomu" or "lingqu", and an
 * invite-code entry form for any other value. showDialog inflates the layout, binds the annotated
 * views, wires click handlers and sizes the window, so it must run before any click or network
 * reply touches those fields. Submitting a code sends it through HttpClient with the private
 * handler, whose replies show a toast and close the dialog on success. The close and yes buttons
 * and the back key notify the optional OnPriorityListener before dismissing.
 */
package com.evsaza.wa.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.listener.OnPriorityListener;
import com.evsaza.wa.ui.UIHelper;
import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;

import java.util.LinkedHashMap;

public class Dialog implements View.OnClickListener  {
    android.app.Dialog headDialog;
    private final Activity context;

    /**
     * Optional callback; every use checks it for null, so leaving it unset only skips the refresh.
     */
    OnPriorityListener mListener = null;
    public void setPriorityListener(OnPriorityListener listener) {
    this.mListener = listener;
}


    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.amount)
    TextView amount;

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.content1)
    TextView content1;

    @BindView(R.id.yes)
    TextView yes;

    @BindView(R.id.invitecode)
    EditText invitecode;

    @BindView(R.id.makesure)
    TextView makesure;

    @BindView(R.id.invite)
    TextView invite;


    @BindView(R.id.line1)
    LinearLayout line1;

    @BindView(R.id.line2)
    LinearLayout line2;


    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.close_1)
    ImageView close1;


    @BindView(R.id.hbicon)
    ImageView hbicon;


    @BindView(R.id.relate)
    RelativeLayout relate;


    public Dialog(Activity context) {
        this.context = context;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(final Message msg) {
            switch (msg.what) {

                case HttpClient.HANDLER_9:
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // One specific server parameter-error text is swapped for an
                            // invite-code hint; any other message object is cast to String and
                            // shown as is.
                            if((msg.obj).equals("参数不合法，请检查参数")){
                                UIHelper.ToastMessage(context, "请输入正确的邀请码");
                            }else{
                                UIHelper.ToastMessage(context, (String) msg.obj);
                            }

                        }
                    });
                    break;
                case HttpClient.HANDLER_3:
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            UIHelper.ToastMessage(context, "邀请成功");
                            // Only a success reply closes the dialog, so the user can correct a
                            // rejected code and submit again.
                            headDialog.dismiss();
                        }
                    });
                    break;

            }
        }
    };


    public void showDialog(String who, int validUser, int validHb, int hbgold){
        headDialog = new android.app.Dialog(context, R.style.Dialog_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.dialog_tousu, null);
        // Binding must come before the setup below, because every annotated field is null until
        // ButterKnife fills it from this inflated view.
        ButterKnife.bind(this, inflate);

        yes.setOnClickListener(this);
        close1.setOnClickListener(this);

        if(who.equals("tousu")){
            title.setText("反馈已提交");
            close.setVisibility(View.GONE);
            content.setText("我们已收到您的反馈，会尽快处理感谢您的支持！");
            yes.setText("关闭");
        }else if(who.equals("zhaomu")||who.equals("lingqu")){
            close.setVisibility(View.VISIBLE);
            hbicon.setVisibility(View.VISIBLE);
            // hbgold is shown as a whole number with a currency suffix, e.g. 5 becomes "5元".
            amount.setText(hbgold + "元");
            invite.setOnClickListener(this);
            close.setOnClickListener(this);
            line1.setVisibility(View.GONE);
            yes.setVisibility(View.GONE);
            content1.setVisibility(View.VISIBLE);

            // For example, validUser 3 and validHb 2 give two lines separated by a blank line,
            // stating 3 current and 2 still needed.
            content1.setText("您已有 "+validUser+" 位有效挖友"+ "\n\n" +"还差 "+validHb+" 位领取奖励");

            // The lingqu case reuses the recruiting setup, then clears the progress text and
            // replaces the amount with a success label.
            if (who.equals("lingqu")){
                content1.setText("");
                amount.setText("领取成功");
            }

        }else{

            // Any who value not matched above, including "invitecode", gets the code entry form on
            // a transparent backing layout.
            relate.setBackgroundColor(0);

            close1.setVisibility(View.VISIBLE);


            line1.setVisibility(View.GONE);
            makesure.setOnClickListener(this);
            yes.setVisibility(View.GONE);
            invite.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);


        }

        headDialog.setContentView(inflate);
        initDialogView();
        Window dialogWindow = headDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置窗口位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With cancel disabled, the back key no longer closes the dialog by itself; the key
        // listener from initDialogView dismisses it instead.
        headDialog.setCancelable(false);//设置不可由返回键取消
        // Both branches use 78% of screen width, which is 842 on a 1080-pixel-wide screen. The
        // invite form takes the full screen height plus 100 pixels, while the others take 89% of
        // the width as height, 961 on the same screen.
        if(who.equals("invitecode")){
            lp.height = context.getResources().getDisplayMetrics().heightPixels+100;
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.78);
        }else{
            lp.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.89);
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.78);
        }

        dialogWindow.setAttributes(lp);

        headDialog.show();


    }

    private void initDialogView() {
        headDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs this once per press rather than on both the down
                // and up events; returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if(mListener != null) {
                        mListener.refreshPriorityUI(true);
                    }
                    headDialog.dismiss();
                }

                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.close:
                if(mListener != null) {
                    mListener.refreshPriorityUI(true);
                }
                headDialog.dismiss();
                break;
            case R.id.invite:
                UIHelper.showInviteActivity(context);
                headDialog.dismiss();
                break;
            case R.id.makesure:

                // An empty field is rejected locally without sending any request.
                if (TextUtils.isEmpty(invitecode.getText())) {
                    UIHelper.ToastMessage(context, "邀请码不能为空!");
                }
                else {

                    Gson gson = new Gson();
                    // The code is sent as a JSON object with a single "code" key, e.g.
                    // {"code":"ABC123"}.
                    LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
                    params.put("code",invitecode.getText().toString());
                    String json = gson.toJson(params);
                    HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/invite/code/input", json);

                }



                break;
            case R.id.yes:

                if(mListener != null) {
                    mListener.refreshPriorityUI(true);
                }
                headDialog.dismiss();


                break;
            case R.id.close_1:

                // close_1 dismisses without notifying the listener, unlike close and yes.
                headDialog.dismiss();

                break;
        }
    }





}
