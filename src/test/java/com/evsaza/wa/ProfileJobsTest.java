/*
 * Drives the phone-binding screen and the profile screen against the backend server, with a user
 * signed in first either by a WeChat code or by phone. The token that sign-in leaves in
 * preferences decides whose data each screen loads, and the server's user records are read back to
 * check what a bind changed. The intent action given to PhonebindActivity decides which screen its
 * back row or back key returns to, and the tests cover each action in turn. The tapping and toast
 * helpers come from LoginJobsTest.
 */
package com.evsaza.wa;

import static com.evsaza.wa.LoginJobsTest.installWeChat;
import static com.evsaza.wa.LoginJobsTest.tap;
import static com.evsaza.wa.LoginJobsTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.ui.activity.EditinfoActivity;
import com.evsaza.wa.ui.activity.PhonebindActivity;
import com.evsaza.wa.ui.activity.TixianActivity;
import com.evsaza.wa.utils.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import stub.server.BackendServer;

/** Phone binding and the profile screen. */
public class ProfileJobsTest extends AppTest {

    /** Signs a WeChat user in through HttpClient.Wxlogin, as WXEntryActivity does; returns the server's user. */
    private static BackendServer.User weChatSignIn(String code) {
        // The flag only records that the handler was called, whatever the message. The user
        // returned is whatever the server holds for the stored token, so it reflects this login
        // only if Wxlogin stored a new token.
        AtomicBoolean done = new AtomicBoolean();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done.set(true);
            }
        };
        HttpClient.getInstance().Wxlogin(handler, "{\"code\":\"" + code + "\"}");
        await(done::get);
        return server.userByToken(SharedPreferences.getInstance().getString("token", ""));
    }

    /**
     * The action records where the bind screen was opened from: the tests pass "bind",
     * "EditinfoActivity" or null and check where each one leaves to. setup() runs create, start
     * and resume, so the views exist when this returns.
     */
    private static PhonebindActivity bindScreen(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonebindActivity.class).setAction(action);
        return Robolectric.buildActivity(PhonebindActivity.class, intent).setup().get();
    }

    private static TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Checks that the code button accepts taps before tapping it. After the success toast, the
     * test can read the code the server made for tel through server.lastCode.
     */
    private static void requestCode(PhonebindActivity bind, String tel) {
        view(bind, R.id.phone_num).setText(tel);
        assertTrue(view(bind, R.id.huoqu).isClickable());
        tap(view(bind, R.id.huoqu));
        toasted("发送成功");
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void phoneBinding() {
        // Binding needs a signed-in user without a number, so the user signs in with a WeChat code
        // and not by phone.
        BackendServer.User user = weChatSignIn("wx-code-5-11");
        String tel = "13900050011";
        PhonebindActivity bind = bindScreen("bind");
        requestCode(bind, tel);
        // The number is saved in preferences as soon as a code is requested, before any bind
        // happens.
        assertEquals(tel, SharedPreferences.getInstance().getString("tel", ""));
        view(bind, R.id.ver_code).setText(server.lastCode(tel));
        tap(view(bind, R.id.bind_phone));
        toasted("绑定成功");
        assertTrue(bind.isFinishing());
        // After the bind the server finds the same user record by the new number, so the number
        // was added to that account.
        assertEquals(user, server.userByTel(tel));
    }

    @Test
    public void phoneBindingRefusalsAndWayBack() {
        BackendServer.User user = weChatSignIn("wx-code-5-12");
        PhonebindActivity bind = bindScreen("bind");
        // A code typed before any code was requested is refused on its own grounds, whatever its
        // value.
        view(bind, R.id.ver_code).setText("123456");
        tap(view(bind, R.id.bind_phone));
        toasted("请先获取验证码");

        String tel = "13900050012";
        requestCode(bind, tel);
        // The wrong code always differs from the one the server sent: if the server sent "000000"
        // the test types "111111", otherwise "000000".
        view(bind, R.id.ver_code).setText(server.lastCode(tel).equals("000000") ? "111111" : "000000");
        tap(view(bind, R.id.bind_phone));
        toasted("手机号或验证码错误");
        // The refused attempt left the server record without a number.
        assertEquals("", user.tel);

        // With action "bind", the back key finishes the screen and starts TixianActivity.
        bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(bind.isFinishing());
        assertEquals(TixianActivity.class.getName(), className(shadowOf(bind).getNextStartedActivity()));

        // Opened from the profile, the back row returns to EditinfoActivity.
        bind = bindScreen("EditinfoActivity");
        tap(bind.findViewById(R.id.backline));
        assertTrue(bind.isFinishing());
        assertEquals(EditinfoActivity.class.getName(), className(shadowOf(bind).getNextStartedActivity()));

        // With no action, back only finishes the screen and starts nothing.
        bind = bindScreen(null);
        bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(bind.isFinishing());
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void profileShowsBindings() {
        BackendServer.User user = weChatSignIn("wx-code-5-13");
        ActivityController<EditinfoActivity> controller = Robolectric.buildActivity(EditinfoActivity.class).setup();
        EditinfoActivity edit = controller.get();
        View phoneRow = edit.findViewById(R.id.bind_phone), weChatRow = edit.findViewById(R.id.bind_weixin);
        // While no number is bound, the phone row accepts taps and opens the bind screen with
        // action "EditinfoActivity".
        assertTrue(phoneRow.isClickable());
        tap(phoneRow);
        Intent bind = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhonebindActivity.class.getName(), className(bind));
        assertEquals("EditinfoActivity", bind.getAction());

        // Binds a number directly on the server record, under the server object's lock, without
        // going through the app.
        synchronized (server) {
            user.tel = "13900050013";
        }
        // A new intent makes the screen fetch the profile again; the test waits until the new
        // number is shown.
        controller.newIntent(new Intent(edit, EditinfoActivity.class));
        await(() -> user.tel.equals(view(edit, R.id.mobile).getText().toString()));
        assertEquals("已绑定", view(edit, R.id.weixin).getText().toString());
        assertFalse(phoneRow.isClickable());
        assertFalse(weChatRow.isClickable());

        // The checks follow setup with no wait, so the bound values must already be available
        // locally when a fresh profile screen starts.
        EditinfoActivity cached = Robolectric.buildActivity(EditinfoActivity.class).setup().get();
        assertEquals(user.tel, view(cached, R.id.mobile).getText().toString());
        assertEquals("已绑定", view(cached, R.id.weixin).getText().toString());
        assertFalse(cached.findViewById(R.id.bind_phone).isClickable());
    }

    @Test
    public void profileWeChatRowAsksForAuthorisation() {
        // A phone user, so the WeChat row is still open for binding.
        signIn("13900050014");
        EditinfoActivity edit = Robolectric.buildActivity(EditinfoActivity.class).setup().get();
        tap(edit.findViewById(R.id.bind_weixin));
        // Without the com.tencent.mm package installed, the row only shows a toast and starts
        // nothing.
        toasted("请安装微信");
        assertNull(shadowOf(edit).getNextStartedActivity());

        installWeChat();
        tap(edit.findViewById(R.id.bind_weixin));
        // Once the package is installed, the tap stores "weixin" as the login type before handing
        // off to that package.
        assertEquals("weixin", SharedPreferences.getInstance().getString("logintype", ""));
        assertEquals("com.tencent.mm", shadowOf(edit).getNextStartedActivity().getComponent().getPackageName());
    }
}
