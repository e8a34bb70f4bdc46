/*
 * Drives the tasks tab of MainActivity against BackendServer: the novice red-packet dialog, daily
 * check-in, the timed chest, the daily and weekly task lists with their buttons and the invite
 * ticker. Each test signs a phone user in through open(), which can edit that user's server record
 * before launch() builds MainActivity, switches to the tab and waits for its data. The tab's views
 * are reached through the page field that start() fills, and dialogs are found through
 * Robolectric's list of shown dialogs. Time only moves when a test idles the main looper, so
 * countdowns and tickers are advanced with idleFor().
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evsaza.wa.ui.activity.InviteActivity;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.fragment.MainFragment;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.BackendServer;

/** The tasks tab (MainFragment, page 3 of MainActivity). */
public class TaskTabJobsTest extends AppTest {
    /**
     * Replaced on every start(), so after a relaunch both fields point at the newest MainActivity
     * and its tab.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Root view of the MainFragment found in start(); it stays null if no MainFragment is attached
     * at that point.
     */
    private View page;

    /** Signs the phone user in (a novice or not) and opens the tasks tab. */
    private BackendServer.User open(String tel, boolean novice) {
        signIn(tel);
        BackendServer.User user = server.userByTel(tel);
        // Set after signIn but before launch so the tab's first requests already see the novice
        // flag.
        user.novice = novice;
        launch();
        return user;
    }

    /** Starts MainActivity and finds the tasks tab's view. */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Scans every attached fragment; if several are MainFragment instances, the last one wins.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) page = f.getView();
        }
    }

    /** Opens MainActivity on the tasks tab; waits for the check-in row and both task lists. */
    private void launch() {
        start();
        // Clicking this navigation item is what switches the pager to the tasks tab.
        controller.get().findViewById(R.id.main_navi_msg_records).performClick();
        // Ready means the check-in hint text arrived and the weekly list has at least one row.
        await(() -> text(R.id.check_text).contains("签到可获得") && list(R.id.week_rec).getAdapter().getItemCount() > 0);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) page.findViewById(id);
    }

    private View row(int list, int position) {
        // Idling lets RecyclerView lay out pending rows; without it
        // findViewHolderForAdapterPosition can return null and the itemView access throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last dialog on screen that passes the check. */
    private static Dialog dialog(Predicate<Dialog> check) {
        Dialog found = null;
        // Later matches overwrite earlier ones, so the most recently shown passing dialog is
        // returned, or null when none passes.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && check.test(d)) found = d;
        }
        return found;
    }

    private static boolean visible(Dialog d, int id) {
        View v = d.findViewById(id);
        // A missing view counts as not visible, so predicates can be tried on any dialog.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private static String text(Dialog d, int id) {
        View v = d.findViewById(id);
        // Returns "" for a missing view or a non-TextView so predicates can compare strings
        // without null checks.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static long seconds(String countdown) {
        // Example: "  01: 02: 03" is trimmed, split on ": " into 01, 02 and 03, and gives 3600 +
        // 120 + 3 = 3723 seconds.
        String[] hms = countdown.trim().split(": ");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    @Test
    public void noviceOpensRedPacketOnce() {
        BackendServer.User user = open("13900070001", true);
        // A visible hbline view marks the red-packet dialog; polling is needed because it appears
        // only after the tab's data arrives.
        await(() -> dialog(d -> visible(d, R.id.hbline)) != null);
        Dialog dialog = dialog(d -> visible(d, R.id.hbline));
        // The close button stays hidden until the packet is opened, so a novice cannot dismiss it
        // unopened.
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        dialog.findViewById(R.id.hbicon).performClick();
        await(() -> ((TextView) dialog.findViewById(R.id.hbgold)).getText().toString().equals("1.00元"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.yue).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
        assertFalse(user.novice);
        // The server record holds 100 for the 1.00元 shown in the dialog.
        assertEquals(100, user.balance);

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        launch();
        // The relaunch is only judged after the cached userinfo carries is_novice false, so the
        // tab decides from the updated user.
        await(() -> SharedPreferences.getInstance().getString("userinfo", "").contains("\"is_novice\":false"));
        // Gives a late dialog half a second to appear before asserting that none did.
        idleFor(500);
        assertNull(dialog(d -> visible(d, R.id.hbline)));
    }

    @Test
    public void checkInShowsRewardAndMarksTheDay() {
        open("13900070002", false);
        // Before checking in, the hint offers 10 gold for today and the strip shows seven days.
        assertEquals("今日签到可获得10金币", text(R.id.check_text));
        assertEquals(7, list(R.id.check_rec).getAdapter().getItemCount());
        TextView checkin = (TextView) page.findViewById(R.id.checkin);
        checkin.performClick();
        await(() -> dialog(d -> "签到奖励".equals(text(d, R.id.text))) != null);
        Dialog reward = dialog(d -> "签到奖励".equals(text(d, R.id.text)));
        assertEquals("+10", text(reward, R.id.gold));
        // After the check-in the hint moves on to tomorrow's reward of 20.
        await(() -> text(R.id.check_text).equals("明日签到可获得20金币"));
        assertFalse(checkin.isClickable());
        assertEquals(R.mipmap.unchecked, shadowOf(checkin.getBackground()).getCreatedFromResId());
        assertEquals("+10", ((TextView) row(R.id.check_rec, 0).findViewById(R.id.gold)).getText().toString());
        int yellow = page.getResources().getColor(R.color.text_color_yellow_4);
        // Only today's cell, the first, gets the yellow background; the second day keeps another
        // colour.
        assertEquals(yellow, ((ColorDrawable) row(R.id.check_rec, 0).getBackground()).getColor());
        assertNotEquals(yellow, ((ColorDrawable) row(R.id.check_rec, 1).getBackground()).getColor());
        // The reward dialog closes itself within two seconds without any tap.
        idleFor(2000);
        assertFalse(reward.isShowing());
    }

    @Test
    public void checkingInTwiceShowsServerDesc() {
        open("13900070003", false);
        page.findViewById(R.id.checkin).performClick();
        // Lets the first check-in be answered before the second tap, so the second request meets a
        // day already marked on the server.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.checkin).performClick();
        // The refusal text the server returns is shown to the user as a toast.
        awaitToast("今天已经签到过了");
    }

    @Test
    public void openChestShowsGoldAndCountsDown() {
        BackendServer.User user = open("13900070004", false);
        assertEquals(View.VISIBLE, page.findViewById(R.id.open_chest).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.countline).getVisibility());
        // Gold before opening; the dialog must show exactly what the server added.
        int gold = user.gold;
        page.findViewById(R.id.open_chest).performClick();
        await(() -> page.findViewById(R.id.countline).getVisibility() == View.VISIBLE);
        Dialog dialog = dialog(d -> text(d, R.id.invite).startsWith("邀请挖友赚"));
        assertEquals("+" + (user.gold - gold), text(dialog, R.id.gold));
        assertEquals("邀请挖友赚100金币", text(dialog, R.id.invite));
        assertEquals(View.GONE, page.findViewById(R.id.open_chest).getVisibility());
        long left = seconds(text(R.id.countdown));
        // The countdown is two leading spaces followed by hours, minutes and seconds, each two
        // digits and joined by ": ".
        assertTrue(text(R.id.countdown), text(R.id.countdown).matches("  \\d\\d: \\d\\d: \\d\\d"));
        // A fresh chest counts down from four hours; the lower bound allows up to a minute of
        // drift, i.e. 14341 to 14400 seconds.
        assertTrue(text(R.id.countdown), left > 4 * 3600 - 60 && left <= 4 * 3600);
        idleFor(1000);
        // One second of looper time moves the countdown by exactly one second.
        assertEquals(left - 1, seconds(text(R.id.countdown)));
    }

    @Test
    public void chestOpenedBeforeTheTasksCameCountsDownWithoutDialog() {
        signIn("13900070008");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // The active network is removed only while MainActivity starts and is put back before the
        // chest tap, so only the start-up runs offline.
        shadowOf(net).setActiveNetworkInfo(null);
        start();
        shadowOf(net).setActiveNetworkInfo(online);
        page.findViewById(R.id.open_chest).performClick();
        await(() -> page.findViewById(R.id.countline).getVisibility() == View.VISIBLE);
        // Without the tasks answer the chest still counts down, but no reward dialog is shown.
        assertNull(dialog(d -> text(d, R.id.invite).startsWith("邀请挖友赚")));
    }

    @Test
    public void closedChestCountsDownToZeroAndRefusesOpening() {
        BackendServer.User user = open("13900070005", false);
        // Setting the open time ten minutes ahead makes the server refuse the tap, answered by the
        // busy toast.
        user.chestOpenAt = System.currentTimeMillis() + 10 * 60_000L;
        page.findViewById(R.id.open_chest).performClick();
        awaitToast("服务器繁忙");

        // Relaunching reads the refused chest's open time, so the tab shows its countdown instead
        // of the button.
        launch();
        await(() -> page.findViewById(R.id.countline).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.open_chest).getVisibility());
        long left = seconds(text(R.id.countdown));
        // At most 600 seconds remain, since the open time was set ten minutes ahead.
        assertTrue(text(R.id.countdown), left > 0 && left <= 600);
        // 601 seconds pass the open time, so the countdown must end and the open button return.
        idleFor(601_000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.open_chest).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.countline).getVisibility());
    }

    @Test
    public void taskListsSplitExpandAndRoute() {
        // Installing a package under this name lets the share path find the WeChat app it starts
        // later in the test.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        BackendServer.User user = open("13900070006", false);
        RecyclerView daily = list(R.id.pullrefeshrecyclerview), weekly = list(R.id.week_rec);
        // The server's tasks split into three daily rows and four weekly rows; xinline shows the
        // novice section.
        assertEquals(3, daily.getAdapter().getItemCount());
        assertEquals(4, weekly.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.xinline).getVisibility());
        assertEquals("阅读资讯", ((TextView) row(R.id.pullrefeshrecyclerview, 0).findViewById(R.id.task_name)).getText().toString());
        // A row that held the gold-less chest task shows the gold of the task it is bound to next
        RecyclerView.ViewHolder chest = daily.findViewHolderForAdapterPosition(2);
        assertEquals(View.GONE, chest.itemView.findViewById(R.id.gold).getVisibility());
        ((RecyclerView.Adapter) daily.getAdapter()).bindViewHolder(chest, 0);
        assertEquals(View.VISIBLE, chest.itemView.findViewById(R.id.gold).getVisibility());
        assertEquals(View.VISIBLE, chest.itemView.findViewById(R.id.icon).getVisibility());
        // Rebinds every row so the one bound by hand above shows its own task again.
        daily.getAdapter().notifyDataSetChanged();

        // Tapping a weekly row opens its menu; tapping another must close the first, so at most
        // one stays open.
        row(R.id.week_rec, 0).performClick();
        assertEquals(View.VISIBLE, row(R.id.week_rec, 0).findViewById(R.id.listview_menu_item_menu).getVisibility());
        row(R.id.week_rec, 2).performClick();
        assertEquals(View.GONE, row(R.id.week_rec, 0).findViewById(R.id.listview_menu_item_menu).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.week_rec, 2).findViewById(R.id.listview_menu_item_menu).getVisibility());

        MainActivity main = controller.get();
        TextView invite = (TextView) row(R.id.week_rec, 0).findViewById(R.id.start_task);
        assertEquals("去邀请", invite.getText().toString());
        invite.performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The reading task routes back to MainActivity with the action "main" instead of a new
        // screen.
        row(R.id.pullrefeshrecyclerview, 0).findViewById(R.id.start_task).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("main", read.getAction());

        // Scrolling the page down first is what lets the check-in task prove it scrolls back to
        // the top.
        page.scrollTo(0, 300);
        assertEquals(300, page.getScrollY());
        TextView toCheckIn = (TextView) row(R.id.pullrefeshrecyclerview, 1).findViewById(R.id.start_task);
        assertEquals("去签到", toCheckIn.getText().toString());
        toCheckIn.performClick();
        // Robolectric draws no frames: run the scroll animation as the next frame would.
        idleFor(1000);
        page.computeScroll();
        assertEquals(0, page.getScrollY());

        TextView share = (TextView) row(R.id.week_rec, 1).findViewById(R.id.start_task);
        assertEquals("晒收入", share.getText().toString());
        share.performClick();
        Dialog bar = dialog(d -> visible(d, R.id.line2));
        assertNotNull(bar);
        // the invite link is ready once the dialog's user/get is answered; until then a tap does nothing
        await(() -> {
            bar.findViewById(R.id.weichat).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", chat.getComponent().getPackageName());
        // The shared title must end with the user's own invite code taken from the server record.
        assertTrue(chat.getStringExtra("_wxobject_title").endsWith("我的邀请码：" + user.inviteCode));
        // WeChat's answer rewards the share; the tasks tab stays open
        int gold = user.gold;
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // WXEntryActivity is built on its own and handed a successful response, as if WeChat had
        // returned.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // A successful share is rewarded with 10 gold on the server.
        await(() -> user.gold == gold + 10);
        assertFalse(main.isFinishing());
        // Page index 2 is the tasks tab, so the share answer neither finished MainActivity nor
        // moved the pager.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.packpager)).getCurrentItem());
    }

    @Test
    public void tickerCyclesWhileResumed() {
        open("13900070007", false);
        TextView ticker = (TextView) page.findViewById(R.id.v_text_view);
        // A ticker line is a two- or three-character name followed by fixed text with two numbers:
        // invited friends and yuan earned.
        Pattern line = Pattern.compile("[\\u4e00-\\u9fa5]{2,3}邀请挖友(\\d+)名，获得(\\d+)元");
        CharSequence first = ticker.getText();
        Matcher m = line.matcher(first);
        assertTrue(first.toString(), m.matches());
        for (int g : new int[]{1, 2}) {
            // Both numbers must carry a yellow ForegroundColorSpan, checked on the first span
            // found over each group's range.
            ForegroundColorSpan[] spans = ((Spanned) first).getSpans(m.start(g), m.end(g), ForegroundColorSpan.class);
            assertTrue(spans.length > 0);
            assertEquals(page.getResources().getColor(R.color.text_color_yellow_4), spans[0].getForegroundColor());
        }
        List<String> seen = new ArrayList<>();
        // Six ticks of three seconds each; every line shown must keep the ticker format.
        for (int i = 0; i < 6; i++) {
            seen.add(ticker.getText().toString());
            idleFor(3000);
            assertTrue(line.matcher(ticker.getText()).matches());
        }
        // After six ticks the first line is back, so the lines cycle with a period that divides
        // six.
        assertEquals(seen.get(0), ticker.getText().toString());
        controller.pause();
        // While paused the ticker must not move, even after a full tick interval.
        idleFor(3000);
        assertEquals(seen.get(0), ticker.getText().toString());
        controller.resume();
        idleFor(3000);
        // Resuming continues the cycle from where it stopped, showing the second line.
        assertEquals(seen.get(1), ticker.getText().toString());
    }
}
