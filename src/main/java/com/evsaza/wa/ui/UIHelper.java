/*
 * Static helpers that show toasts and open the app's screens. The three toast overloads skip a
 * null context or message. Only the two-argument String version hands its toast to
 * HttpUtils.runOnUiThread; the other two call Toast directly on the calling thread. Each screen
 * launcher builds an explicit Intent for one Activity class and may set an action or one extra. It
 * then either starts the screen or starts it for a result with request code 1, which comes back in
 * the caller's onActivityResult.
 */
package com.evsaza.wa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evsaza.wa.ui.activity.EditinfoActivity;
import com.evsaza.wa.ui.activity.FeedbackActivity;
import com.evsaza.wa.ui.activity.GiveoutActivity;
import com.evsaza.wa.ui.activity.HbGuaActivity;
import com.evsaza.wa.ui.activity.HbdetailsActivity;
import com.evsaza.wa.ui.activity.HongbaoActivity;
import com.evsaza.wa.ui.activity.InviteActivity;
import com.evsaza.wa.ui.activity.InvitecodeActivity;
import com.evsaza.wa.ui.activity.LoginphoneActivity;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.activity.MyminerActivity;
import com.evsaza.wa.ui.activity.MymoneyActivity;
import com.evsaza.wa.ui.activity.PhonebindActivity;
import com.evsaza.wa.ui.activity.QuestionActivity;
import com.evsaza.wa.ui.activity.ReceiveActivity;
import com.evsaza.wa.ui.activity.SettingActivity;
import com.evsaza.wa.ui.activity.ShareActivity;
import com.evsaza.wa.ui.activity.SplashActivity;
import com.evsaza.wa.ui.activity.TixianActivity;
import com.evsaza.wa.ui.activity.TixianrecActivity;
import com.evsaza.wa.ui.activity.TousuActivity;
import com.evsaza.wa.ui.activity.XinrenActivity;
import com.lzy.okgo.utils.HttpUtils;

public class UIHelper {
    /**
     * The null checks run inside the Runnable when it executes, not at call time; the anonymous
     * class captures the effectively final parameters cont and msg.
     */
    public static void ToastMessage(Context cont, String msg) {
        HttpUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (cont != null && msg != null) {
                    Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Treats msg as a string resource id and skips zero or negative values, since 0 is never a
     * valid resource id.
     */
    public static void ToastMessage(Context cont, int msg) {
        if (cont != null && msg > 0) {
            Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * time is passed straight to Toast as the duration, normally LENGTH_SHORT or LENGTH_LONG.
     */
    public static void ToastMessage(Context cont, String msg, int time) {
        if (cont != null && msg != null) {
            Toast.makeText(cont, msg, time).show();
        }
    }

    /**
     * Takes an Activity because startActivityForResult belongs to Activity. Every for-result
     * launcher here uses request code 1, so onActivityResult cannot tell these screens apart by
     * the code alone.
     */
    public static void showPhonebindActivity(Activity cont,String action) {
        Intent intent=new Intent(cont, PhonebindActivity.class);
        // PhonebindActivity reads this back through getIntent().getAction(); a null action leaves
        // the intent without one.
        intent.setAction(action);
        cont.startActivityForResult(intent,1);
    }
    public static void showGiveoutActivity(Activity cont) {
        Intent intent=new Intent(cont, GiveoutActivity.class);
        cont.startActivityForResult(intent,1);
    }
    public static void showInvitecodeActivity(Activity cont) {
        Intent intent=new Intent(cont, InvitecodeActivity.class);
        cont.startActivityForResult(intent,1);
    }
    public static void showTixianrecActivity(Context cont) {
        Intent intent=new Intent(cont, TixianrecActivity.class);
        cont.startActivity(intent);
    }
    /**
     * Opens the same QuestionActivity as showQuestionActivity further down, with no extras.
     */
    public static void showQueusActivity(Context cont) {
        Intent intent=new Intent(cont, QuestionActivity.class);
        cont.startActivity(intent);
    }
    public static void showSettingActivity(Context cont) {
        Intent intent=new Intent(cont, SettingActivity.class);
        cont.startActivity(intent);
    }

    public static void showXinrenActivity(Activity cont) {
        Intent intent=new Intent(cont, XinrenActivity.class);
        cont.startActivityForResult(intent,1);
    }

    public static void showHongbaoActivity(Activity cont) {
        Intent intent=new Intent(cont, HongbaoActivity.class);
        cont.startActivityForResult(intent,1);
    }
    /**
     * The 'data' extra gets a fixed value here, whereas showShareActivity takes the value from its
     * caller.
     */
    public static void showHbGuaActivity(Activity cont) {
        Intent intent=new Intent(cont, HbGuaActivity.class);
        intent.putExtra("data","");

        cont.startActivityForResult(intent,1);
    }
    /**
     * data may be null; putExtra stores it, and the receiver's getStringExtra then returns null.
     */
    public static void showShareActivity(Context cont,String data) {
        Intent intent=new Intent(cont, ShareActivity.class);
         intent.putExtra("data",data);
        cont.startActivity(intent);
    }
    public static void showReceiveActivity(Context cont) {
        Intent intent=new Intent(cont, ReceiveActivity.class);

        cont.startActivity(intent);
    }
    public static void showMymoneyActivity(Context cont) {
        Intent intent=new Intent(cont, MymoneyActivity.class);

        cont.startActivity(intent);
    }
    public static void showTixianActivity(Context cont) {
        Intent intent=new Intent(cont, TixianActivity.class);

        cont.startActivity(intent);
    }

    public static void showInviteActivity(Context cont) {
        Intent intent=new Intent(cont, InviteActivity.class);

        cont.startActivity(intent);
    }
    /**
     * pos is stored as an int extra, so the receiver must read it with getIntExtra and a default
     * value; getStringExtra would return null.
     */
    public static void showFeedbackActivity(Context cont,int pos) {
        Intent intent=new Intent(cont, FeedbackActivity.class);
        intent.putExtra("pos",pos);
        cont.startActivity(intent);
    }
    public static void showMainActivity(Context cont,String action) {
        Intent intent=new Intent(cont, MainActivity.class);
        // Sent as the intent action, not as an extra.
        intent.setAction(action);
        cont.startActivity(intent);
    }

    public static void showTousuActivity(Context cont) {
        Intent intent=new Intent(cont, TousuActivity.class);

        cont.startActivity(intent);
    }
    public static void showMyminerActivity(Context cont) {
        Intent intent=new Intent(cont, MyminerActivity.class);

        cont.startActivity(intent);
    }
    public static void showHbdetailsActivity(Context cont) {
        Intent intent=new Intent(cont, HbdetailsActivity.class);

        cont.startActivity(intent);
    }
    public static void showQuestionActivity(Context cont) {
        Intent intent=new Intent(cont, QuestionActivity.class);

        cont.startActivity(intent);
    }
    public static void showEditinfoActivity(Context cont) {
        Intent intent=new Intent(cont, EditinfoActivity.class);

        cont.startActivity(intent);
    }
    public static void showLoginActivity(Context cont) {
        Intent intent=new Intent(cont, LoginphoneActivity.class);

        cont.startActivity(intent);
    }
    /**
     * Uses the same pattern as showMainActivity: the action is the only data sent to
     * SplashActivity.
     */
    public static void showSplashActivity(Context cont,String action) {
        Intent intent=new Intent(cont, SplashActivity.class);
        intent.setAction(action);
        cont.startActivity(intent);
    }

    /**
     * Wraps Activity.finish so callers can close a screen through this helper; a null activity
     * throws NullPointerException.
     */
    public static void finish(Activity activity) {activity.finish();
    }
}
