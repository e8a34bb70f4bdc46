/*
 * Covers the 我的 page, fragment index 3 of MainActivity: it shows the signed-in user's name, uid,
 * balance, gold and number of invitees from the stub server, shares an invite line through
 * com.tencent.mm with scene 0 or 1, and each menu entry starts its own screen. click idles the
 * main looper after every tap so the next ButterKnife-bound click is accepted.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evsaza.wa.ui.activity.EditinfoActivity;
import com.evsaza.wa.ui.activity.InviteActivity;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.activity.MyminerActivity;
import com.evsaza.wa.ui.activity.MymoneyActivity;
import com.evsaza.wa.ui.activity.QuestionActivity;
import com.evsaza.wa.ui.activity.SettingActivity;
import com.evsaza.wa.ui.activity.TousuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

/** The 我的 tab: account figures, invite shares and its menu. */
public class MineJobsTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a ButterKnife-bound view and lets its click debounce end. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Relies on the fragment list order matching the pager, where index 3 is the 我的 page.
     */
    private static View minePage(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().get(3).getView();
    }

    @Test
    public void mineShowsAccountAndSharesInviteCode() {
        // The invitee signs in first and me last, so me is the current account; linking the
        // invitee to me gives a valid count of "1".
        signIn("13900006031");
        signIn("13900006030");
        BackendServer.User me = server.userByTel("13900006030");
        server.userByTel("13900006031").inviter = me;
        // 1234 in hundredths should read "12.34", and gold 56 reads "56".
        me.balance = 1234;
        me.gold = 56;
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = minePage(main);

        // before the first user/get reply there is no link to share
        click(mine.findViewById(R.id.weixin));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Name and uid are shown at once from local data, while the balance needs a server reply
        // and is awaited.
        main.findViewById(R.id.main_details).performClick();
        assertEquals(me.nickName, text(mine, R.id.name));
        assertEquals("ID: " + me.uid, text(mine, R.id.uid));
        await(() -> "12.34".equals(text(mine, R.id.balance)));
        assertEquals("56", text(mine, R.id.gold));
        assertEquals("1", text(mine, R.id.valid));

        click(mine.findViewById(R.id.weixin));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", chat.getComponent().getPackageName());
        // The shared title ends with "我的邀请码：" followed by the server's code; scene 0 is chat and
        // the friends button below uses 1.
        assertTrue(chat.getStringExtra("_wxobject_title").endsWith("我的邀请码：" + me.inviteCode));
        assertEquals(0, chat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        click(mine.findViewById(R.id.friends));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void mineMenuOpensEachScreen() {
        // No account is signed in; the menu entries still start their screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = minePage(main);
        // entries and screens are parallel arrays, paired by index; invite and zhaomu both open
        // InviteActivity, and question_1 and zhuanqian_course both open QuestionActivity.
        int[] entries = {R.id.question_1, R.id.invite, R.id.zhaomu, R.id.mymoney, R.id.edit_info,
                R.id.zhuanqian_course, R.id.myabsente, R.id.feedback, R.id.setting};
        Class<?>[] screens = {QuestionActivity.class, InviteActivity.class, InviteActivity.class, MymoneyActivity.class,
                EditinfoActivity.class, QuestionActivity.class, MyminerActivity.class, TousuActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(mine.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // xinrenhb reopens MainActivity with action "Hongbao", which MainActivity's onNewIntent
        // maps to page 2.
        click(mine.findViewById(R.id.xinrenhb));
        Intent hongbao = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), hongbao.getComponent().getClassName());
        assertEquals("Hongbao", hongbao.getAction());
    }
}
