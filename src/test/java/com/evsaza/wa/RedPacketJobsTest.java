/*
 * Exercises the red-packet screens from end to end against the backend server: making packets
 * (paid bills or new-user packets), claiming them by key, and checking what the send, details,
 * scratch, share, received and sent screens show. The helpers post straight through
 * HttpClient.getInfo with whatever token is stored in preferences, so switching users means
 * rewriting "token" before a call, and signIn both creates a user and leaves its token stored.
 * Packets and claims are then read back from the server's own records to build the expected texts.
 * Screens are built with Robolectric and driven by clicks, direct onPulled calls and idling of the
 * main looper.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.PayBean;
import com.evsaza.wa.model.bean.RechargestateBean;
import com.evsaza.wa.ui.activity.GiveoutActivity;
import com.evsaza.wa.ui.activity.HbGuaActivity;
import com.evsaza.wa.ui.activity.HbdetailsActivity;
import com.evsaza.wa.ui.activity.HongbaoActivity;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.activity.ReceiveActivity;
import com.evsaza.wa.ui.activity.ShareActivity;
import com.evsaza.wa.ui.activity.XinrenActivity;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshScrollView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.BackendServer.Packet;
import stub.server.BackendServer.User;

/** Red packets: send, new-user packet, details, scratch to claim, share, received and sent lists. */
public class RedPacketJobsTest extends AppTest {
    /**
     * The same preferences the app reads. The tests write "token" and "hb_origin_id" into it to
     * choose the user and the packet a screen works on.
     */
    private final SharedPreferences prefs = SharedPreferences.getInstance();

    /** Posts to the hb server through HttpClient.getInfo with the stored token; returns the reply. */
    private static Message post(String path, String json) {
        // Waits for the first message the handler gets. The caller reads its what (for example
        // HANDLER_88) and its obj, whose bean type depends on the path.
        AtomicReference<Message> reply = new AtomicReference<>();
        HttpClient.getInstance().getInfo(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply.set(msg);
            }
        }, "https://hb.redpacket.example/app/v1/" + path, json);
        await(() -> reply.get() != null);
        return reply.get();
    }

    /**
     * Signs the phone user in and returns its token. The token also stays stored, so the most
     * recent call decides the current user.
     */
    private String user(String tel) {
        signIn(tel);
        return prefs.getString("token", "");
    }

    /** A phone user's new-user packet (5 yuan in 5 parts, 30 s); that user stays signed in. */
    private Packet newUserPacket(String tel) {
        user(tel);
        // The create reply only carries hb_origin_id; the server is asked for that packet to get
        // its key, owner and claims.
        return server.packet(((RechargestateBean) post("new/user/hb/create", "{}").obj).getData().getHb_origin_id());
    }

    /** A packet of the signed-in user, whose bill the test marks paid. */
    private static Packet paidPacket(int fen, int count, String descr) {
        // The amount is in fen: paidPacket(300, 3, ...) later shows as "3.00元". The bill is marked
        // paid on the server directly, with no payment step, and its state then names the packet
        // it created.
        PayBean pay = (PayBean) post("hb/recharge_create", "{\"limit_time\":10,\"amount\":" + fen + ",\"count\":" + count
                + ",\"pay_type\":1,\"descr\":\"" + descr + "\"}").obj;
        server.markPaid(pay.getData().getBill_id());
        return server.packet(state(pay.getData().getBill_id()).getHb_origin_id());
    }

    /**
     * The state of a bill for the stored user; a result of 1 is asserted for a bill sent but not
     * yet paid.
     */
    private static RechargestateBean.DataBean state(String billId) {
        return ((RechargestateBean) post("recharge/state/get", "{\"bill_id\":\"" + billId + "\"}").obj).getData();
    }

    /**
     * Switches to token's user and claims p with count scratches; a successful claim replies
     * HANDLER_88. The token stays stored afterwards, so callers reset it when another user must
     * follow.
     */
    private void claim(String token, Packet p, int count) {
        prefs.putString("token", token);
        assertEquals(HttpClient.HANDLER_88, post("hb/origin/key", "{\"key\":\"" + p.key + "\",\"count\":" + count + "}").what);
    }

    /**
     * The '我'-separated extra ShareActivity reads: limit time, description, id, key and owner
     * avatar. The details screen's share button is expected to pass exactly this string.
     */
    private static String data(Packet p) {
        return p.limitTime + "我" + p.descr + "我" + p.id + "我" + p.key + "我" + p.owner.avatar;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so the id is found anywhere in the window.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A tap; idling lets ButterKnife's click debouncing take the next tap. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent off the queue, so two calls in a row see two different starts;
     * it throws if nothing was started.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Moves the main looper's clock on by 31 s, past the 30 s limit of a new-user packet, and runs
     * the delayed messages due in that time.
     */
    private static void timeUp() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    /**
     * Counts the adapter's items, not the rows laid out on screen.
     */
    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyView)).getAdapter().getItemCount();
    }

    /**
     * In the test window the list has no size, so it is measured and laid out at 1080 by 20000 px,
     * which is tall enough for every row asked for to be bound; without a layout no view holder
     * would be found.
     */
    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Plays an installed WeChat, signed with the certificate the WeChat SDK checks for (read from the SDK). */
    private static void installWeChat() throws Exception {
        // Reads the SDK class's bytes as ISO-8859-1 so each byte becomes exactly one char, and
        // takes the first hex run that starts with the pattern's fixed prefix.
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(
                WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1));
        cert.find();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.mm";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.tencent.mm";
        pi.applicationInfo.metaData = new Bundle();
        // The package gets the SDK's pay-entry metadata and a launcher activity, so a lookup of
        // its launch intent finds it.
        pi.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity");
        pi.signatures = new Signature[]{new Signature(cert.group())};
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(pi);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, main);
    }

    @Test
    public void sendPacketGoesToWeChatPayAndStaysUnpaid() throws Exception {
        signIn("13900100001");
        installWeChat();
        HongbaoActivity a = open(HongbaoActivity.class, null);
        // Three spinner entries mean the send config has arrived; the defaults below are checked
        // only after that.
        await(() -> ((Spinner) a.findViewById(R.id.spinner)).getAdapter().getCount() == 3);
        assertEquals("10s 5 20 需支付2%服务费", text(a, R.id.time1) + " " + text(a, R.id.money2) + " " + text(a, R.id.num4)
                + " " + text(a, R.id.send_hb_fee_rate));
        assertFalse(prefs.getString("hbconfig", "").isEmpty());
        // money5 is picked first and then overwritten by typing, so the typed 2.1 is what is sent:
        // the server stores 210 fen.
        click(a, R.id.money5);
        ((TextView) a.findViewById(R.id.edit_money)).setText("2.1");
        click(a, R.id.fabao);
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        String bill = prefs.getString("bill_id", "");
        // Starting the payment only opens the other app; the bill stays unpaid (result 1) until
        // the test marks it paid.
        assertEquals(1, state(bill).getResult());
        server.markPaid(bill);
        Packet p = server.packet(state(bill).getHb_origin_id());
        assertEquals("210/10/30 恭喜发财，大吉大利", p.amount + "/" + p.count + "/" + p.limitTime + " " + p.descr);
        // The rules button shows a dialog.
        click(a, R.id.wanfa);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendPacketRefusesMissingTooSmallAndTooLargeValues() {
        signIn("13900100002");
        ActivityController<HongbaoActivity> screen = Robolectric.buildActivity(HongbaoActivity.class).setup();
        HongbaoActivity a = screen.get();
        await(() -> ((Spinner) a.findViewById(R.id.spinner)).getAdapter().getCount() == 3);
        // Reused with a new intent, the screen fetches its config again and lists each title once
        screen.newIntent(new Intent());
        awaitRequests();
        shadowOf(Looper.getMainLooper()).idle();
        // Still three entries after the reload, so the config titles are not added a second time.
        assertEquals(3, ((Spinner) a.findViewById(R.id.spinner)).getAdapter().getCount());
        TextView money = a.findViewById(R.id.edit_money), numb = a.findViewById(R.id.edit_numb);
        // A preset count with no amount is refused first; then an amount with no count is refused.
        click(a, R.id.money5);
        click(a, R.id.fabao);
        awaitToast("请输入红包金额");
        click(a, R.id.num5);
        money.setText("1");
        click(a, R.id.fabao);
        awaitToast("请输入红包数量");
        // The amount is cleared and typed again after the count, so the warning is judged with
        // both set: 1 yuan over 101 packets is about 0.0099 each, below the 0.01 minimum.
        money.setText("");
        numb.setText("101");
        money.setText("1");
        assertTrue(shown(money.getRootView(), R.id.jingao));
        click(a, R.id.fabao);
        awaitToast("单个红包金额不能小于0.01元");
        // 201 is over the 200 yuan maximum; then 200 passes that check but 101 packets is over the
        // 100 maximum.
        money.setText("201");
        click(a, R.id.fabao);
        awaitToast("红包最大金额是200元");
        money.setText("200");
        click(a, R.id.fabao);
        awaitToast("红包最大个数100个");
        // None of the refused sends created a bill.
        assertTrue(prefs.getString("bill_id", "").isEmpty());
    }

    @Test
    public void offlineSendScreenHidesProgressAndNewUserScreenWaitsForUserButCloses() {
        signIn("13900100003");
        // With no active network the send screen must still hide its progress bar.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HongbaoActivity a = open(HongbaoActivity.class, null);
        await(() -> !shown(a.getWindow().getDecorView(), R.id.progress_bar));
        XinrenActivity x = open(XinrenActivity.class, null);
        // Offline, the new-user screen can only answer the tap with a toast, but its back row
        // still closes it.
        click(x, R.id.bind_phone);
        awaitToast("正在获取信息");
        click(x, R.id.backline);
        assertTrue(x.isFinishing());
    }

    @Test
    public void newUserPacketForPhoneUserOpensItsDetails() {
        String tel = "13900100011";
        signIn(tel);
        XinrenActivity x = open(XinrenActivity.class, null);
        // For a user who already has a phone number the line1 block is hidden, and the tap goes
        // straight to the packet.
        await(() -> !shown(x.getWindow().getDecorView(), R.id.line1));
        click(x, R.id.bind_phone);
        await(x::isFinishing);
        assertEquals(HbdetailsActivity.class.getName(), started(x));
        // The new-user packet's id is stored for the details screen, and the server records this
        // user as its owner.
        assertEquals(server.userByTel(tel).newUserHbId, prefs.getInt("hb_origin_id", 0));
        assertEquals(server.userByTel(tel), server.packet(prefs.getInt("hb_origin_id", 0)).owner);
    }

    @Test
    public void newUserPacketWithoutPhoneNeedsACode() {
        String tel = "13900100012";
        // Signs in through Wxlogin with a code built from the number, leaving a user without a
        // phone.
        HttpClient.getInstance().Wxlogin(new Handler(Looper.getMainLooper()), "{\"code\":\"t10-wx-" + tel + "\"}");
        await(() -> !prefs.getString("token", "").isEmpty());
        XinrenActivity x = open(XinrenActivity.class, null);
        TextView phone = x.findViewById(R.id.phone_num);
        // The tap is repeated inside the wait, so a tap made before the screen is ready is simply
        // tried again until the toast shows.
        await(() -> {
            click(x, R.id.bind_phone);
            return "请先获取验证码".equals(ShadowToast.getTextOfLatestToast());
        });
        // Five digits are not taken as a phone number.
        phone.setText("12345");
        click(x, R.id.huoqu);
        awaitToast("请输入正确的手机号");
        phone.setText(tel);
        click(x, R.id.huoqu);
        awaitToast("发送成功");
        assertEquals(tel, prefs.getString("tel", ""));
        // After a code is sent, the button no longer reads its request label.
        assertFalse(text(x, R.id.huoqu).contains("获取"));
        ((TextView) x.findViewById(R.id.ver_code)).setText("12345");
        click(x, R.id.bind_phone);
        awaitToast("手机号或验证码错误");
        ((TextView) x.findViewById(R.id.ver_code)).setText(server.lastCode(tel));
        click(x, R.id.bind_phone);
        await(x::isFinishing);
        assertEquals(HbdetailsActivity.class.getName(), started(x));
        assertEquals(server.userByTel(tel).newUserHbId, prefs.getInt("hb_origin_id", 0));
    }

    @Test
    public void detailsShowPacketRecordsAndStateLabels() {
        user("13900100021");
        Packet p = paidPacket(400, 4, "好运连连，红包多多");
        // b and c claim, d views the screen and claims later, and e takes the last packet.
        String b = user("13900100022"), c = user("13900100023"), d = user("13900100024"), e = user("13900100025");
        claim(b, p, 2);
        claim(c, p, 6);
        prefs.putString("token", d);
        prefs.putInt("hb_origin_id", p.id);
        HbdetailsActivity a = open(HbdetailsActivity.class, null);
        // Two of the four packets have been claimed.
        await(() -> text(a, R.id.received).equals("已领取2/4个"));
        assertEquals(p.owner.nickName + " 好运连连，红包多多 挑战时间 10s 开始抢红包",
                text(a, R.id.name) + " " + text(a, R.id.descr) + " " + text(a, R.id.time) + " " + text(a, R.id.start_hb));
        // The rows run newest first, so row 0 is c's claim (claims index 1) and row 1 is b's.
        View newest = row(a, 0), oldest = row(a, 1);
        assertEquals(String.format("%.2f元 刮了6红包", p.claims.get(1).amount / 100f), text(newest, R.id.amounts) + " " + text(newest, R.id.count));
        assertTrue(shown(newest, R.id.fast));
        assertFalse(shown(oldest, R.id.fast));
        // The oldest row carries the lucky mark exactly when its amount is at least the newer
        // claim's amount.
        assertEquals(p.claims.get(0).amount >= p.claims.get(1).amount, shown(oldest, R.id.lucky));
        click(a, R.id.start_hb);
        assertEquals(HbGuaActivity.class.getName(), started(a));
        click(a, R.id.share);
        assertEquals(data(p), shadowOf(a).getNextStartedActivity().getStringExtra("data"));
        click(a, R.id.record);
        assertEquals(ReceiveActivity.class.getName(), started(a));

        // onPulled(true) starts a pull-down refresh without any touch events; each call needs the
        // previous refresh to have ended.
        PullToRefreshScrollView scroll = a.findViewById(R.id.scrollView);
        // d is the viewer, so after d's own claim the button switches to the already-scratched
        // label and opens the send screen.
        claim(d, p, 1);
        scroll.onPulled(true);
        await(() -> text(a, R.id.start_hb).equals("已经刮过了,我来发一个~"));
        click(a, R.id.start_hb);
        assertEquals(HongbaoActivity.class.getName(), started(a));
        long expiresAt = p.expiresAt;
        // Zeroing the expiry makes the packet expired on the next reload; the value is put back
        // before e claims.
        p.expiresAt = 0;
        scroll.onPulled(true);
        await(() -> text(a, R.id.start_hb).equals("红包过期了,我来发一个~"));
        p.expiresAt = expiresAt;
        // e takes the fourth and last packet, so the label becomes the all-taken one.
        claim(e, p, 1);
        scroll.onPulled(true);
        await(() -> text(a, R.id.start_hb).equals("红包刮完了,我来发一个~"));

        // Left before its details arrive, the screen takes no image load
        ActivityController<HbdetailsActivity> left = Robolectric.buildActivity(HbdetailsActivity.class).create();
        left.get().finish();
        left.destroy();
        awaitRequests();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scratchClaimsWhenTimeIsUpAndDetailsReload() {
        // The first user owns the packet, 13900100033 is kept for the idle case, and 13900100032
        // is left signed in as the scratcher.
        Packet p = newUserPacket("13900100031");
        String c = user("13900100033");
        user("13900100032");
        prefs.putInt("hb_origin_id", p.id);
        HbdetailsActivity details = open(HbdetailsActivity.class, null);
        await(() -> text(details, R.id.start_hb).equals("开始抢红包"));
        click(details, R.id.start_hb);
        Intent scratch = shadowOf(details).getNextStartedActivity();
        HbGuaActivity gua = open(HbGuaActivity.class, scratch);
        await(() -> gua.findViewById(R.id.card).isClickable());
        // Three taps become a claim with count 3 once the time is up.
        for (int i = 0; i < 3; i++) click(gua, R.id.card);
        timeUp();
        await(() -> text(gua, R.id.result).endsWith("元"));
        assertEquals(1, p.claims.size());
        assertEquals(3, p.claims.get(0).count);
        assertEquals(String.format("%.2f元", p.claims.get(0).amount / 100f), text(gua, R.id.result));
        assertEquals(Activity.RESULT_OK, shadowOf(gua).getResultCode());
        // Feeding the OK result back makes the details screen reload: one of the five packets is
        // now claimed.
        shadowOf(details).receiveResult(scratch, Activity.RESULT_OK, null);
        await(() -> text(details, R.id.received).equals("已领取1/5个"));
        assertEquals("已经刮过了,我来发一个~", text(details, R.id.start_hb));

        // The same user scratching again is refused by the server when the time is up.
        HbGuaActivity again = open(HbGuaActivity.class, scratch);
        await(() -> again.findViewById(R.id.card).isClickable());
        click(again, R.id.card);
        timeUp();
        awaitToast("已经刮过这个红包了");

        prefs.putString("token", c);
        // A user who never taps gets "时间到了", the card is locked, and no claim is made.
        HbGuaActivity idle = open(HbGuaActivity.class, scratch);
        await(() -> idle.findViewById(R.id.card).isClickable());
        timeUp();
        assertEquals("时间到了", text(idle, R.id.result));
        assertFalse(idle.findViewById(R.id.card).isClickable());
        assertEquals(1, p.claims.size());
    }

    @Test
    public void shareShowsAndCopiesKeyTextAndOpensApps() throws Exception {
        Packet p = newUserPacket("13900100041");
        user("13900100042");
        ShareActivity s = open(ShareActivity.class, new Intent().putExtra("data", data(p)));
        assertEquals("挑战时间:30s 新人专享红包", text(s, R.id.time) + " " + text(s, R.id.title));
        // Opening the share screen stores the packet's id from the data extra.
        assertEquals(p.id, prefs.getInt("hb_origin_id", 0));
        await(() -> text(s, R.id.keytext).contains(p.key));
        // The key text is copied to the clipboard as soon as it is shown.
        assertEquals(text(s, R.id.keytext), ((ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertFalse(prefs.getBoolean("isintent", true));
        installWeChat();
        // No QQ package is installed, so that button starts nothing.
        click(s, R.id.qq);
        assertNull(shadowOf(s).getNextStartedActivity());
        click(s, R.id.weixin);
        assertEquals("com.tencent.mm", shadowOf(s).getNextStartedActivity().getComponent().getPackageName());
        click(s, R.id.friends);
        assertEquals("com.tencent.mm", shadowOf(s).getNextStartedActivity().getComponent().getPackageName());
        // The open button goes to the details screen of the shared packet.
        click(s, R.id.kai);
        assertEquals(HbdetailsActivity.class.getName(), started(s));
    }

    @Test
    public void shareKeyFailureShowsDialogWhoseConfirmAsksAgain() {
        // Finds the first packet id the server does not use yet, so the share screen asks for a
        // key that fails.
        int next = 1;
        while (server.packet(next) != null) next++;
        String viewer = user("13900100052");
        ShareActivity s = open(ShareActivity.class, new Intent().putExtra("data", "30我新人专享红包我" + next + "我x我a"));
        awaitToast("获取口令失败，请重新获取");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The next new-user packet takes that very id; signing its owner in replaced the token, so
        // the viewer's token is put back before retrying.
        Packet p = newUserPacket("13900100051");
        assertEquals(next, p.id);
        prefs.putString("token", viewer);
        // Confirming the dialog asks for the key again, and this time it is found.
        dialog.findViewById(R.id.yes).performClick();
        await(() -> text(s, R.id.keytext).contains(p.key));
    }

    @Test
    public void receivedListShowsEachPacketOnceAndOpensIt() {
        Packet p1 = newUserPacket("13900100101"), p2 = newUserPacket("13900100102");
        String d = user("13900100104"), b = user("13900100103");
        claim(d, p1, 9);
        // d claims p1 first, so b's claim is p1.claims index 1.
        claim(b, p1, 2);
        claim(b, p2, 4);
        // Fetching the user info stores "userinfo", which gives the screen the name and ID it
        // shows.
        HttpClient.getInstance().getInfo(new Handler(Looper.getMainLooper()), "https://user.redpacket.example/app/v1/user/get", "{}");
        await(() -> !prefs.getString("userinfo", "").isEmpty());
        User me = server.userByTel("13900100103");
        ReceiveActivity a = open(ReceiveActivity.class, null);
        await(() -> rows(a) == 2);
        // The total is b's two claims added and turned into yuan by dividing the fen by 100.
        assertEquals(me.nickName + " ID: " + me.uid + " 2 " + (p1.claims.get(1).amount + p2.claims.get(0).amount) / 100f,
                text(a, R.id.name) + text(a, R.id.userid) + " " + text(a, R.id.count) + " " + text(a, R.id.total_amount));
        View newest = row(a, 0), oldest = row(a, 1);
        assertEquals(String.format("%s %.2f元 刮了4红包", p2.owner.nickName, p2.claims.get(0).amount / 100f),
                text(newest, R.id.from_nick_name) + " " + text(newest, R.id.amounts) + " " + text(newest, R.id.count));
        // The newest row, b's claim on p2, shows both marks.
        assertTrue(shown(newest, R.id.lucky) && shown(newest, R.id.fast));
        assertFalse(shown(oldest, R.id.fast));
        oldest.performClick();
        assertEquals(p1.id, prefs.getInt("hb_origin_id", 0));
        assertEquals(HbdetailsActivity.class.getName(), started(a));
    }

    @Test
    public void receivedListShowsNoRecordsAndPagesOnlyAfterAFullPage() {
        user("13900100111");
        ReceiveActivity empty = open(ReceiveActivity.class, null);
        // With no claims, the screen shows the no-records view.
        await(() -> shown(empty.getWindow().getDecorView(), R.id.nojilu));

        String sender = user("13900100112"), me = user("13900100113");
        for (int i = 0; i < 11; i++) {
            // claim leaves me's token stored, so the sender's token is put back before each new
            // packet.
            prefs.putString("token", sender);
            claim(me, paidPacket(100, 1, "恭喜发财，大吉大利"), 1);
        }
        ReceiveActivity a = open(ReceiveActivity.class, null);
        PullToRefreshScrollView scroll = a.findViewById(R.id.scrollView);
        // The first page holds 10 of the 11 claims, while the count shows all 11.
        await(() -> rows(a) == 10);
        assertEquals("11", text(a, R.id.count));
        // A pull up loads the 11th row. The page it returned held only one row, fewer than 10, so
        // a second pull up starts no refresh.
        scroll.onPulled(false);
        await(() -> rows(a) == 11 && !scroll.isRefreshing());
        scroll.onPulled(false);
        assertFalse(scroll.isRefreshing());
        // A pull down refreshes and sets the list back to the first page of 10.
        scroll.onPulled(true);
        assertTrue(scroll.isRefreshing());
        await(() -> !scroll.isRefreshing());
        assertEquals(10, rows(a));
    }

    @Test
    public void sentListShowsEachPacketAndBackReturnsToMine() {
        Packet p1 = newUserPacket("13900100121");
        paidPacket(300, 3, "好运连连，红包多多");
        String owner = prefs.getString("token", "");
        claim(user("13900100122"), p1, 1);
        prefs.putString("token", owner);
        GiveoutActivity a = open(GiveoutActivity.class, null);
        await(() -> rows(a) == 2);
        // 8.0 is the 5 yuan new-user packet plus the 3 yuan paid one, over 2 packets.
        assertEquals("8.0 2", text(a, R.id.total_amount) + " " + text(a, R.id.count));
        View newest = row(a, 0), oldest = row(a, 1);
        assertEquals("好运连连，红包多多 3.00元 已领取0/3个", text(newest, R.id.descr) + " " + text(newest, R.id.amount) + " " + text(newest, R.id.count));
        assertEquals("已领取1/5个", text(oldest, R.id.count));
        oldest.performClick();
        assertEquals(p1.id, prefs.getInt("hb_origin_id", 0));
        assertEquals(HbdetailsActivity.class.getName(), started(a));
        // The back row starts MainActivity with action "MineFragment1" and finishes this screen.
        click(a, R.id.backline);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName() + " MineFragment1", main.getComponent().getClassName() + " " + main.getAction());
        assertTrue(a.isFinishing());
    }
}
