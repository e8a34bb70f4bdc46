/*
 * Robolectric tests of withdrawing money, run against the in-memory backend reached through the
 * inherited server, signIn, await and awaitToast. Each test gives its user a balance through fund.
 * It then drives the 提现 tab of MainActivity, the fixed-amount TixianActivity or the
 * TixianrecActivity records list, and checks views, toasts, started activities and the server's
 * stored user. reply and call turn the app's Handler-based HttpClient into a call that waits for
 * its answer. The server keeps money in fen and the screens show yuan with two decimals, so 12345
 * fen reads "123.45元". Records are seeded by adding maps straight to a user's withdrawals list.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.PayBean;
import com.evsaza.wa.model.bean.RechargestateBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.activity.MymoneyActivity;
import com.evsaza.wa.ui.activity.PhonebindActivity;
import com.evsaza.wa.ui.activity.QuestionActivity;
import com.evsaza.wa.ui.activity.TixianActivity;
import com.evsaza.wa.ui.activity.TixianrecActivity;
import com.evsaza.wa.ui.fragment.TixianFragment;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stub.server.BackendServer;

/** Withdrawals: the 提现 tab, the fixed-amount screen and the records list. */
public class WithdrawJobsTest extends AppTest {
    private static final String HB = "https://hb.redpacket.example/app/v1/";

    /**
     * Hands request a Handler bound to the main looper and waits until its handleMessage has
     * stored a message. The reply only arrives while that looper runs its queue, so the wait has
     * to let it run. The message present when the wait ends is the one returned.
     */
    private static Message reply(Consumer<Handler> request) {
        AtomicReference<Message> got = new AtomicReference<>();
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.set(msg);
            }
        });
        await(() -> got.get() != null);
        return got.get();
    }

    /**
     * Posts json to url through HttpClient.getInfo; the returned Message carries the parsed bean
     * in obj and a code in what.
     */
    private static Message call(String url, String json) {
        return reply(h -> HttpClient.getInstance().getInfo(h, url, json));
    }

    /** Gives the signed-in user a balance as the app does: another user pays a one-share packet, this one scratches it. */
    private static void fund(int fen) {
        // fund signs in a fixed payer phone, so the current user's token is kept here and put back
        // before the scratch, which is to credit the user under test.
        String token = SharedPreferences.getInstance().getString("token", "");
        signIn("13800000900");
        // A one-share packet of fen, paid through the marked bill. With one share left the server
        // gives the whole remainder to the one claimer, so fund(12345) adds exactly 12345 fen,
        // shown as "123.45元".
        PayBean bill = (PayBean) call(HB + "hb/recharge_create",
                "{\"limit_time\":30,\"amount\":" + fen + ",\"count\":1,\"pay_type\":1,\"descr\":\"x\"}").obj;
        server.markPaid(bill.getData().getBill_id());
        // Asking the bill's state after markPaid is what makes the server create the packet and
        // answer its key.
        String key = ((RechargestateBean) call(HB + "recharge/state/get",
                "{\"bill_id\":\"" + bill.getData().getBill_id() + "\"}").obj).getData().getHb_origin_token();
        SharedPreferences.getInstance().putString("token", token);
        // Expects 136 in what, so a refused scratch fails here rather than later as a balance that
        // never shows.
        assertEquals(136, call(HB + "hb/origin/key", "{\"key\":\"" + key + "\"}").what);
    }

    private static View tab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The "Tixian1" action, sent as a new intent to the started MainActivity, brings up the 提现
        // tab; its fragment is then looked up among those the activity holds.
        main.newIntent(new Intent().setAction("Tixian1"));
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TixianFragment) return f.getView();
        }
        throw new AssertionError("no 提现 tab");
    }

    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    private static void awaitBalance(View root, String shown) {
        await(() -> text(root, R.id.balance).getText().toString().equals(shown));
    }

    /**
     * Class name and action of the next started activity; a null action is printed as "null",
     * which the question check expects.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getClassName() + " " + next.getAction();
    }

    /**
     * Clicks, then idles the main looper, so work the click posted there has run before the caller
     * asserts.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabWithdrawsTypedAmount() {
        signIn("13900000901");
        fund(12345);
        call(HB + "hb/config/get", "{}");
        View tab = tab();
        awaitBalance(tab, "123.45元");
        assertEquals("提现服务费1%", text(tab, R.id.shouxufei).getText().toString());
        text(tab, R.id.money).setText("32.1");
        assertTrue(tab.findViewById(R.id.xinrenhb).isClickable());
        click(tab, R.id.xinrenhb);
        // 123.45 − 32.10 = 91.35 yuan, and the server keeps 9135 fen, so the balance loses the
        // typed amount and no fee.
        awaitBalance(tab, "91.35元");
        assertEquals("", text(tab, R.id.money).getText().toString());
        assertEquals(9135, server.userByTel("13900000901").balance);
    }

    @Test
    public void tabAmountRulesAndRefusals() {
        signIn("13900000902");
        fund(5000);
        View tab = tab();
        TextView money = text(tab, R.id.money);
        View submit = tab.findViewById(R.id.xinrenhb), fee = tab.findViewById(R.id.shouxufei), over = tab.findViewById(R.id.chaochu);
        awaitBalance(tab, "50.00元");
        assertEquals(View.GONE, fee.getVisibility());
        // 50.01 is one cent over the 50.00 balance: the over-balance hint shows and submit stops
        // being clickable.
        money.setText("50.01");
        assertEquals(View.VISIBLE, over.getVisibility());
        assertFalse(submit.isClickable());
        money.setText("50");
        assertTrue(submit.isClickable());
        assertEquals(View.INVISIBLE, over.getVisibility());
        assertEquals(View.VISIBLE, fee.getVisibility());
        money.setText("");
        assertFalse(submit.isClickable());
        assertEquals(View.GONE, fee.getVisibility());
        // A lone point gets a leading zero, and more than two decimals are dropped, 1.23456
        // becoming 1.23.
        money.setText(".");
        assertEquals("0.", money.getText().toString());
        money.setText("1.23456");
        assertEquals("1.23", money.getText().toString());
        ((EditText) money).setSelection(1);
        assertEquals(4, money.getSelectionStart());
        // The all-in button fills in the whole balance as 50.00.
        click(tab, R.id.allrecharge);
        assertEquals("50.00", money.getText().toString());

        // Pairs each tapped view with the one radio that must be checked after it: the wxpay row
        // checks radiobutton2, radiobutton3 checks itself, the zhifubao row checks radiobutton1.
        int[] rows = {R.id.wxpay, R.id.radiobutton3, R.id.zhifubao};
        int[] radios = {R.id.radiobutton2, R.id.radiobutton3, R.id.radiobutton1};
        for (int i = 0; i < rows.length; i++) {
            click(tab, rows[i]);
            for (int r : radios) assertEquals(r == radios[i], ((CompoundButton) tab.findViewById(r)).isChecked());
        }

        // 0.001 is refused as not above zero, and 29.99 as one cent under the 30-yuan minimum, the
        // server's 3000 fen.
        money.setText("0.001");
        click(tab, R.id.xinrenhb);
        awaitToast("提现金额不能小于零");
        money.setText("29.99");
        click(tab, R.id.xinrenhb);
        awaitToast("提现金额不能低于30元");
    }

    @Test
    public void withoutPhoneBothScreensOpenBinding() {
        // WeChat sign-in makes a new server user whose phone stays empty, and fund restores this
        // user's token, so the user has money but no bound phone.
        reply(h -> HttpClient.getInstance().Wxlogin(h, "{\"code\":\"wx-t9-nophone\"}"));
        fund(3000);
        View tab = tab();
        awaitBalance(tab, "30.00元");
        text(tab, R.id.money).setText("30");
        click(tab, R.id.xinrenhb);
        // Both submit paths open PhonebindActivity with the action "bind" instead of withdrawing.
        assertEquals(PhonebindActivity.class.getName() + " bind", started((Activity) tab.getContext()));

        TixianActivity screen = Robolectric.buildActivity(TixianActivity.class).setup().get();
        View root = screen.findViewById(android.R.id.content);
        awaitBalance(root, "30.00元");
        click(root, R.id.radio1);
        click(root, R.id.xinrenhb);
        assertEquals(PhonebindActivity.class.getName() + " bind", started(screen));
    }

    @Test
    public void fixedAmountWithdraws() {
        signIn("13900000904");
        fund(12345);
        TixianActivity screen = Robolectric.buildActivity(TixianActivity.class).setup().get();
        View root = screen.findViewById(android.R.id.content);
        awaitBalance(root, "123.45元");
        // radio3 takes 100 yuan: 12345 − 10000 = 2345 fen, shown as "23.45元".
        click(root, R.id.radio3);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.chaochu).getVisibility());
        click(root, R.id.xinrenhb);
        awaitBalance(root, "23.45元");
        assertEquals(View.VISIBLE, root.findViewById(R.id.question).getVisibility());
        click(root, R.id.question);
        assertEquals(QuestionActivity.class.getName() + " null", started(screen));
    }

    @Test
    public void fixedAmountRefusals() {
        signIn("13900000905");
        fund(12000);
        TixianActivity screen = Robolectric.buildActivity(TixianActivity.class).setup().get();
        View root = screen.findViewById(android.R.id.content);
        awaitBalance(root, "120.00元");
        click(root, R.id.radio1);
        // radio1 takes 30 yuan each time, 120 → 90 → 60 → 30. The fourth try reaches the server's
        // limit of three withdrawals dated today.
        for (String left : new String[]{"90.00元", "60.00元", "30.00元"}) {
            click(root, R.id.xinrenhb);
            awaitBalance(root, left);
        }
        click(root, R.id.xinrenhb);
        awaitToast("每天最多提现3次");
        // With 30 yuan left, radio2 shows that it needs more than 50 yuan, and submitting it is
        // refused.
        click(root, R.id.radio2);
        assertEquals("账户余额需大于50元", text(root, R.id.chaochu).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.chaochu).getVisibility());
        click(root, R.id.xinrenhb);
        awaitToast("您的余额小于所选的金额");

        // Offline the balance never comes, and an amount can still be picked
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View offline = Robolectric.buildActivity(TixianActivity.class).setup().get().findViewById(android.R.id.content);
        click(offline, R.id.radio1);
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.chaochu).getVisibility());
    }

    private static TixianrecActivity records() {
        // UIHelper starts the records screen from a plain activity; the intent it built, extras
        // included, is then used to build TixianrecActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showTixianrecActivity(from);
        return Robolectric.buildActivity(TixianrecActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String row(RecyclerView list, int position, int id) {
        // Measuring with an exact 1080-pixel width and an unspecified height lays out every row,
        // so findViewByPosition finds even position 11 of 12.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static Map<String, Object> record(int fen, String createdAt, int state) {
        // A record in the same shape that withdraw/apply stores, so tests can add it straight to a
        // user's list.
        return Map.of("withdraw_money", fen, "created_at", createdAt, "state", state);
    }

    @Test
    public void recordsListWithdrawals() {
        signIn("13900000906");
        fund(3000);
        // The server pages withdrawals newest first from the end of the list, so this application
        // is row 0 and the record put at index 0 is row 1.
        call(HB + "withdraw/apply", "{\"amount\":3000}");
        server.userByTel("13900000906").withdrawals.add(0, record(5050, "2026-03-01T08:00:00+08:00", 4));
        TimeZone zone = TimeZone.getDefault();
        // With UTC as the default zone, the seeded 08:00 at +08:00 shows as 00:00:00; the finally
        // block puts the zone back for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            RecyclerView list = records().findViewById(R.id.recyView);
            await(() -> list.getAdapter().getItemCount() == 2);
            assertEquals("￥30.00", row(list, 0, R.id.withdraw_money));
            assertEquals("申请中", row(list, 0, R.id.state));
            assertEquals("微信支付", row(list, 0, R.id.withdraw_type));
            assertEquals("￥50.50", row(list, 1, R.id.withdraw_money));
            assertEquals("2026-03-01 00:00:00", row(list, 1, R.id.apply_time));
            assertEquals("提现成功", row(list, 1, R.id.state));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void recordsStatesEmptyAndPaging() {
        signIn("13900000907");
        TixianrecActivity empty = records();
        assertEquals(View.GONE, empty.findViewById(R.id.question).getVisibility());
        await(() -> empty.findViewById(R.id.nojilu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recyView).getVisibility());

        String[] labels = {"申请中", "取消提现", "处理中", "提现成功", "提现失败"};
        for (int i = 0; i < 12; i++) {
            // States run (11 − i) % 5 + 1. Newest first, rows 0 to 4 are i = 11 to 7 with states 1
            // to 5; for example i = 11 gives 0 + 1 = 1, shown as 申请中.
            server.userByTel("13900000907").withdrawals.add(record(3000 + i, "2026-03-01T08:00:" + (10 + i) + "+08:00", (11 - i) % 5 + 1));
        }
        TixianrecActivity screen = records();
        RecyclerView list = screen.findViewById(R.id.recyView);
        PullToRefreshScrollView pull = screen.findViewById(R.id.scrollView);
        // The first load shows 10 of the 12 records.
        await(() -> list.getAdapter().getItemCount() == 10);
        for (int i = 0; i < 5; i++) assertEquals(labels[i], row(list, i, R.id.state));
        // Pulling down reloads the first page and keeps 10 rows. Pulling up loads the 2 oldest,
        // the last being i = 0 with 3000 fen, shown as "￥30.00". Once all 12 show, another pull-up
        // starts no load.
        pull.onPulled(true);
        await(() -> !pull.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
        pull.onPulled(false);
        await(() -> !pull.isRefreshing() && list.getAdapter().getItemCount() == 12);
        assertEquals("￥30.00", row(list, 11, R.id.withdraw_money));
        pull.onPulled(false);
        assertFalse(pull.isRefreshing());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Scrolls the screen to its end; true when the list's last row then shows whole. */
    private static boolean lastRowReachable(RecyclerView list) {
        // Assumes the list sits two levels under the ScrollView.
        ScrollView scroll = (ScrollView) list.getParent().getParent();
        // Lets 17 ms of main-looper time pass, so delayed work posted there runs before the
        // scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        // Scrolling to the content's full height leaves the ScrollView at its end.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        Rect shown = new Rect();
        // The row counts as reachable only when its visible rectangle is as tall as the row
        // itself.
        return last != null && last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight();
    }

    @Test
    public void longRecordAndLogListsScrollToTheirLastRow() {
        signIn("13900000908");
        BackendServer.User user = server.userByTel("13900000908");
        for (int i = 0; i < 12; i++) user.withdrawals.add(record(3000 + i, "2026-03-01T08:00:" + (10 + i) + "+08:00", 1));
        // Ten gold-log rows fill MymoneyActivity's list, the second screen checked.
        for (int i = 0; i < 10; i++) user.goldLog.add(Map.of("descr", "阅读奖励", "amount", 10, "created_at", "2026-03-01T08:00:00"));
        TixianrecActivity screen = records();
        RecyclerView records = screen.findViewById(R.id.recyView);
        PullToRefreshScrollView pull = screen.findViewById(R.id.scrollView);
        await(() -> records.getAdapter().getItemCount() == 10);
        pull.onPulled(false);
        await(() -> !pull.isRefreshing() && records.getAdapter().getItemCount() == 12);
        assertTrue(lastRowReachable(records));

        RecyclerView log = Robolectric.buildActivity(MymoneyActivity.class).setup().get().findViewById(R.id.recyView);
        await(() -> log.getAdapter().getItemCount() == 10);
        assertTrue(lastRowReachable(log));
    }
}
