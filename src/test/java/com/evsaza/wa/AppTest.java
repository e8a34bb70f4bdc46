package com.evsaza.wa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.utils.SharedPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

import static org.junit.Assert.assertTrue;

/** Base of the app's tests: the backend stand-in runs once per JVM; replies are awaited on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    /**
     * Lets the test's requests answer within the test, and runs what it left posted, such as
     * ButterKnife turning clicks back on for the next test.
     */
    @After
    public void finishRequests() {
        awaitRequests();
    }

    /** Every HttpClient request has been answered (its thread has called the handler and ended). */
    protected static void awaitRequests() {
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith("com.evsaza.wa.http.HttpClient$")));
    }

    /** Idles the main looper until the condition holds (at most 30 s). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs a phone user in through HttpClient.login, as the login screen does; the token is stored. */
    protected static void signIn(String tel) {
        final AtomicReference<Integer> what = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what.set(msg.what);
            }
        };
        HttpClient.getInstance().login(handler, "https://user.redpacket.example/app/v1/mobile/getcode", "{\"tel\":\"" + tel + "\"}");
        await(() -> what.get() != null);
        what.set(null);
        HttpClient.getInstance().login(handler, "https://user.redpacket.example/app/v1/mobile/login",
                "{\"tel\":\"" + tel + "\",\"key\":\"" + server.lastCode(tel) + "\"}");
        await(() -> what.get() != null && !SharedPreferences.getInstance().getString("token", "").isEmpty());
    }
}
