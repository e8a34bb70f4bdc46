/*
 * Builds a centred dialog from dialog_version whose texts, buttons and click behaviour depend on
 * the mode. showHeaddialog stores the mode and url, binds fresh views and shows the dialog.
 * onClick reads those same fields, so it acts on the most recent call. Confirm hands the url to
 * ACTION_VIEW in modes 1 and 2, calls refreshPriorityUI(true) in mode 3 when a listener is set,
 * and otherwise just closes. Cancel always closes. Mode 2 hides cancel and cannot be dismissed.
 */
package com.evsaza.wa.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.listener.OnPriorityListener;

/**
 * Version dialog. Mode 0: up to date. Mode 1: optional update. Mode 2: forced update, which
 * cannot be closed. Mode 3: getting the share code failed, confirming asks the listener to retry.
 */
public class Versiondialog implements View.OnClickListener {
    android.app.Dialog headDialog;
    private final Activity context;
    /**
     * Optional. Without it, confirming in mode 3 only closes the dialog.
     */
    OnPriorityListener mListener = null;
    int mode;
    String url;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.yes)
    TextView yes;
    @BindView(R.id.no)
    TextView no;

    public Versiondialog(Activity context) {
        this.context = context;
    }

    public void setPriorityListener(OnPriorityListener listener) {
        this.mListener = listener;
    }

    public void showHeaddialog(int mode, String version, String url) {
        this.mode = mode;
        this.url = url;
        // A new dialog and view are made on every call, so the bound fields always point at the
        // latest one.
        headDialog = new android.app.Dialog(context, R.style.Dialog_Fullscreen);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_version, null);
        ButterKnife.bind(this, inflate);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        if (mode == 0) {
            title.setText("已是最新版本");
            content.setText("当前已是最新版本");
            yes.setText("确定");
            no.setVisibility(View.GONE);
        } else if (mode == 3) {
            title.setText("获取口令失败");
            content.setText("获取口令失败，请重新获取");
            yes.setText("重新获取");
            no.setText("取消");
        } else {
            title.setText("发现新版本");
            content.setText("最新版本：" + version);
            yes.setText("立即更新");
            no.setText("以后再说");
            if (mode == 2) {
                no.setVisibility(View.GONE);
                // A non-cancelable dialog ignores the back key and touches outside it.
                headDialog.setCancelable(false);
            }
        }

        headDialog.setContentView(inflate);
        Window dialogWindow = headDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 78% of the screen width: 1080 px gives 842 px after the cast truncates
        // 842.4.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.78);
        dialogWindow.setAttributes(lp);
        headDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                // Mode 0 has nothing to open, so confirming there only closes the dialog.
                if (mode == 1 || mode == 2) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (mode == 3 && mListener != null) {
                    mListener.refreshPriorityUI(true);
                }
                // A forced update stays up.
                if (mode != 2) {
                    // Confirming closes the dialog in every mode except 2.
                    headDialog.dismiss();
                }
                break;
            case R.id.no:
                headDialog.dismiss();
                break;
        }
    }
}
