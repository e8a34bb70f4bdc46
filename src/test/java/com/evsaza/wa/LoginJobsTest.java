/*
 * Exercises login under Robolectric: phone login with an SMS code from the stub server, and WeChat
 * authorization finished by handing a SendAuth.Resp straight to WXEntryActivity. Outcomes are
 * checked in the app's SharedPreferences keys (tel, token, login, Plogin, logintype) and in the
 * server's user records. installWeChat, toasted and tap are static and package-visible; tap idles
 * the main looper after each click because a further click is ignored until that posted task runs.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evsaza.wa.ui.activity.LoginphoneActivity;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Phone login and WeChat login from the login screen. */
public class LoginJobsTest extends AppTest {
    /**
     * The app's preferences singleton, read here after the activities write to it; a test that
     * stores nothing keeps the "" and default values asserted below.
     */
    private final SharedPreferences prefs = SharedPreferences.getInstance();

    /**
     * Registers a package named com.tencent.mm with the shadow package manager; tests that skip
     * this see the "请安装微信" toast and no activity started.
     */
    static void installWeChat() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.mm";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    private static TextView view(LoginphoneActivity a, int id) {
        return a.findViewById(id);
    }

    /** Any toast shown with this text (the screen's own user/get reply may toast after it). */
    static void toasted(String text) {
        // showedToast searches every toast shown so far, not only the latest one, so a later toast
        // cannot hide the one expected.
        await(() -> ShadowToast.showedToast(text));
    }

    /** A tap lets the main thread run after the click (ButterKnife re-enables clicks from a posted task). */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * huoqu must become clickable once a number is typed (it starts disabled), and "发送成功" confirms
     * the server accepted the request.
     */
    private static void requestCode(LoginphoneActivity login, String tel) {
        view(login, R.id.phone_num).setText(tel);
        assertTrue(view(login, R.id.huoqu).isClickable());
        tap(view(login, R.id.huoqu));
        toasted("发送成功");
    }

    @Test
    public void phoneLogin() {
        String tel = "13900050001";
        LoginphoneActivity login = Robolectric.buildActivity(LoginphoneActivity.class).setup().get();
        TextView huoqu = view(login, R.id.huoqu), bind = view(login, R.id.bind_phone);
        // On an empty form both the code button and the login button are disabled.
        assertFalse(huoqu.isClickable());
        assertFalse(bind.isClickable());
        requestCode(login, tel);
        // The number is stored under "tel" as soon as the code is requested.
        assertEquals(tel, prefs.getString("tel", ""));
        // One simulated second after the request the button shows "59S", a countdown from 60, and
        // stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59S", huoqu.getText().toString());
        assertFalse(huoqu.isClickable());
        // Sixty more seconds run the countdown out, after which the button reads "重新获取" and is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", huoqu.getText().toString());
        assertTrue(huoqu.isClickable());

        // lastCode returns the code the server sent to this number; typing it enables bind_phone.
        view(login, R.id.ver_code).setText(server.lastCode(tel));
        assertTrue(bind.isClickable());
        tap(bind);
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored token must map to the same server user as the phone number, and the "login"
        // value must contain that token.
        assertEquals(server.userByTel(tel), server.userByToken(prefs.getString("token", "")));
        assertTrue(prefs.getString("login", "").contains(prefs.getString("token", "")));
    }

    @Test
    public void phoneLoginRefusesBadNumberAndWrongCode() {
        LoginphoneActivity login = Robolectric.buildActivity(LoginphoneActivity.class).setup().get();
        // This number is refused on the device: lastCode stays null, so no request reached the
        // server.
        view(login, R.id.phone_num).setText("15412345678");
        tap(view(login, R.id.huoqu));
        toasted("请输入正确的手机号");
        assertNull(server.lastCode("15412345678"));

        String tel = "19900050002";
        requestCode(login, tel);
        // Picks a code sure to differ from the real one: "111111" if the server sent "000000",
        // otherwise "000000".
        view(login, R.id.ver_code).setText(server.lastCode(tel).equals("000000") ? "111111" : "000000");
        tap(view(login, R.id.bind_phone));
        toasted("手机号或验证码错误");
        // A wrong code keeps the login screen open and stores no token.
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getString("token", ""));
    }

    @Test
    public void weChatLogin() {
        installWeChat();
        LoginphoneActivity login = Robolectric.buildActivity(LoginphoneActivity.class).setup().get();
        // The tap sets Plogin true and logintype "weixin" before starting the com.tencent.mm
        // activity; the false default makes the first check fail if nothing was stored.
        tap(view(login, R.id.weixinlogin));
        assertTrue(prefs.getBoolean("Plogin", false));
        assertEquals("weixin", prefs.getString("logintype", ""));
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());

        // Builds the callback activity directly and passes it an OK response carrying an auth
        // code, as the SDK would after the user approves.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-5-01";
        entry.onResp(resp);
        // The entry activity finishes after the server reply, opens MainActivity with action
        // "login" and also finishes the login screen.
        await(entry::isFinishing);
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("login", main.getAction());
        assertTrue(login.isFinishing());
        // The account bound to the new token carries a non-empty weixinUid.
        assertNotEquals("", server.userByToken(prefs.getString("token", "")).weixinUid);
        // The default true means the check passes only if Plogin was explicitly stored as false.
        assertFalse(prefs.getBoolean("Plogin", true));
    }

    @Test
    public void weChatLoginWithoutWeChatOrRefused() {
        // Without the package the tap only toasts "请安装微信": Plogin stays unset and no activity is
        // started.
        LoginphoneActivity login = Robolectric.buildActivity(LoginphoneActivity.class).setup().get();
        tap(view(login, R.id.weixinlogin));
        toasted("请安装微信");
        assertFalse(prefs.getBoolean("Plogin", false));
        assertNull(shadowOf(login).getNextStartedActivity());

        installWeChat();
        // A new login activity is built after the install so it sees the package.
        login = Robolectric.buildActivity(LoginphoneActivity.class).setup().get();
        tap(view(login, R.id.weixinlogin));
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // A user-cancel response finishes the entry activity at once (no await needed), clears
        // Plogin, starts nothing, and leaves the login screen open with no token.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertFalse(prefs.getBoolean("Plogin", true));
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getString("token", ""));
    }
}
