/*
 * Shows a centered two-button popup from the dialog_wanfa layout: the no button opens the question
 * screen through UIHelper and closes, and the yes button just closes. showDialog inflates the
 * layout, then initDialogView looks up the buttons and installs a back-key listener, so the
 * buttons work only after showDialog has run.
 */
package com.evsaza.wa.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.evsaza.wa.R;
import com.evsaza.wa.listener.OnPriorityListener;
import com.evsaza.wa.ui.UIHelper;

public class Dialogwan implements View.OnClickListener  {
    android.app.Dialog headDialog;
    private final Activity context;

    OnPriorityListener mListener = null;
    public void setPriorityListener(OnPriorityListener listener) {
    this.mListener = listener;
}


    private TextView yes,no;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.content)
    TextView content;


    public Dialogwan(Activity context) {
        this.context = context;
    }



    public void showDialog(){
        headDialog = new android.app.Dialog(context, R.style.Dialog_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.dialog_wanfa, null);



        headDialog.setContentView(inflate);
        initDialogView(inflate);
        Window dialogWindow = headDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置窗口位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Cancel is disabled, so closing with the back key depends on the listener set in
        // initDialogView.
        headDialog.setCancelable(false);//设置不可由返回键取消

            // Height is derived from screen width, not height: on a 1080-pixel-wide screen the
            // window is 950 wide and 961 high.
            lp.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.89);
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.88);


        dialogWindow.setAttributes(lp);

        headDialog.show();


    }

    private void initDialogView(View inflate) {


        yes = inflate.findViewById(R.id.yes);
        no = inflate.findViewById(R.id.no);

        no.setOnClickListener(this);
        yes.setOnClickListener(this);


        headDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts once per press on key release; returning false leaves the event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    headDialog.dismiss();
                }

                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no:
                // The question screen is started before dismissal, so the dialog closes after
                // launching it.
                UIHelper.showQuestionActivity(context);
                headDialog.dismiss();
                break;
            case R.id.yes:
                headDialog.dismiss();

                break;
        }
    }

}
