/*
 * Robolectric tests that call HttpClient directly with a main-looper Handler, queue each delivered
 * Message and check its what code and payload class against the backend. A throwaway local
 * HttpServer captures the Authorization header one request carries. The cases cover being offline,
 * token refresh and refusal, chest state, claiming a packet by key, the three paging lists, and
 * the login flow.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.ChestInfo;
import com.evsaza.wa.model.bean.KeydetailsBean;
import com.evsaza.wa.model.bean.LoginBean;
import com.evsaza.wa.model.bean.ReceiveListBean;
import com.evsaza.wa.model.bean.SendLogBean;
import com.evsaza.wa.model.bean.WithDrawListBean;
import com.evsaza.wa.utils.SharedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import stub.server.BackendServer;

/** HttpClient's public calls on their own, each with a caller's Handler, a URL and a JSON body. */
public class HttpClientCallsTest extends AppTest {
    private static final String USER = "https://user.redpacket.example/app/v1/", HB = "https://hb.redpacket.example/app/v1/";
    /**
     * Filled by handleMessage on the main looper; next() idles the looper until a message arrives,
     * then takes the oldest.
     */
    private final BlockingQueue<Message> got = new LinkedBlockingQueue<>();
    /**
     * Volatile because handleMessage writes it and the test reads it; it records which thread ran
     * the reply.
     */
    private volatile Thread handledOn;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            handledOn = Thread.currentThread();
            got.add(msg);
        }
    };

    private Message next() {
        await(() -> !got.isEmpty());
        return got.poll();
    }

    private static String token() {
        return SharedPreferences.getInstance().getString("token", "");
    }

    /** The Authorization header (or null) of the one request send makes to a local listener answering {"code":200}. */
    private static String authorizationOf(Consumer<String> send) throws Exception {
        // Port 0 picks a free port; the stub.server.address system property can override the host.
        HttpServer listener = HttpServer.create(new InetSocketAddress(System.getProperty("stub.server.address", "127.0.0.1"), 0), 0);
        BlockingQueue<String[]> auth = new LinkedBlockingQueue<>();
        listener.createContext("/", ex -> {
            // Wrapped in an array because a missing header is null, and a BlockingQueue rejects
            // null elements.
            auth.add(new String[]{ex.getRequestHeaders().getFirst("Authorization")});
            byte[] out = "{\"code\":200}".getBytes();
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        listener.start();
        try {
            send.accept("http://" + listener.getAddress().getHostString() + ":" + listener.getAddress().getPort() + "/app/v1/x");
            await(() -> !auth.isEmpty());
            return auth.poll()[0];
        } finally {
            // stop(0) closes the listener at once, also when the wait fails.
            listener.stop(0);
        }
    }

    @Test
    public void offlineGetInfoAnswers404WithoutRequestWhileTheOthersToastAndSend() {
        String tel = "13900013001";
        signIn(tel);
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String offline = app.getString(R.string.no_network_connection_toast);

        HttpClient.getInstance().getInfo(handler, USER + "user/check_in", "{}");
        // The 404 reply is handled on the test's own thread, and the offline toast has been shown.
        assertEquals(404, next().what);
        assertSame(Thread.currentThread(), handledOn);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());

        HttpClient.getInstance().getSendLog(handler, HB + "hb/send/list", "{}");
        assertEquals(HttpClient.HANDLER_2, next().what);
        HttpClient.getInstance().Wxlogin(handler, "{\"code\":\"wx13001\"}");
        assertEquals(HttpClient.HANDLER_1, next().what);
        // One toast per call, while getSendLog and Wxlogin still answer with their usual codes.
        assertEquals(3, ShadowToast.shownToastCount());
        // The check-in never reached the server, so the user has no check-in recorded.
        assertNull(server.userByTel(tel).lastCheckIn);
    }

    @Test
    public void refreshStoresTheTokenTheNextRequestCarriesAndARefusalIs119() throws Exception {
        String tel = "13900013002";
        signIn(tel);
        String old = token();
        HttpClient.getInstance().getInfo(handler, USER + "user/refresh/token", "{}");
        // The wait ends once the stored token differs from the old one; the server maps the new
        // token to the same user.
        await(() -> !old.equals(token()));
        assertSame(server.userByTel(tel), server.userByToken(token()));
        // The next request carries "BEARER " followed by the stored token.
        assertEquals("BEARER " + token(), authorizationOf(url -> HttpClient.getInstance().getInfo(handler, url, "{}")));

        SharedPreferences.getInstance().putString("token", "");
        HttpClient.getInstance().getInfo(handler, USER + "user/refresh/token", "{}");
        Message m = next();
        // With an empty token the refresh is refused, and the reply's obj carries the refused URL
        // back.
        assertEquals(HttpClient.HANDLER_77, m.what);
        assertEquals(USER + "user/refresh/token", m.obj);
    }

    @Test
    public void chestStateIsAChestInfo() {
        signIn("13900013003");
        HttpClient.getInstance().getInfo(handler, USER + "user/chest/state", "{}");
        Message m = next();
        assertEquals(HttpClient.HANDLER_2, m.what);
        assertEquals(1, ((ChestInfo) m.obj).getData().getState());
        // Ten digits or dashes, a T, then eight digits or colons, with no zone.
        assertTrue(((ChestInfo) m.obj).getData().getRecord().getLatest_open_time().matches("[-\\d]{10}T[:\\d]{8}"));
    }

    /** The id of the owner's new-user packet. */
    private int newUserPacket(String tel) {
        signIn(tel);
        HttpClient.getInstance().getInfo(handler, HB + "new/user/hb/create", "{}");
        assertEquals(HttpClient.HANDLER_4, next().what);
        // The id the server recorded for the packet just created.
        return server.userByTel(tel).newUserHbId;
    }

    @Test
    public void claimByKeyIsAKeydetailsBean() {
        BackendServer.Packet packet = server.packet(newUserPacket("13900013004"));
        signIn("13900013005");
        // A second user claims the first user's packet by its key, with count 3.
        HttpClient.getInstance().getInfo(handler, HB + "hb/origin/key", "{\"key\":\"" + packet.key + "\",\"count\":3}");
        Message m = next();
        assertEquals(HttpClient.HANDLER_88, m.what);
        KeydetailsBean claim = (KeydetailsBean) m.obj;
        assertEquals(packet.id, claim.getData().getHb_origin_id());
        assertEquals(3, claim.getData().getCount());
        // The claimed amount is credited to the claimer's balance on the server.
        assertEquals(claim.getData().getAmount(), server.userByTel("13900013005").balance);
    }

    @Test
    public void pagingVariantDeliversEachListAs2AndARefusalAs153() {
        int id = newUserPacket("13900013006");
        // Parallel arrays: each list path paired with the bean class its reply becomes.
        String[] lists = {"hb/send/list", "withdraw/list", "hb/mymoney/list"};
        Class<?>[] beans = {SendLogBean.class, WithDrawListBean.class, ReceiveListBean.class};
        Message[] pages = new Message[3];
        for (int i = 0; i < 3; i++) {
            HttpClient.getInstance().getSendLog(handler, HB + lists[i], "{\"offset\":0,\"limit\":10}");
            pages[i] = next();
            assertEquals(HttpClient.HANDLER_2, pages[i].what);
            assertSame(beans[i], pages[i].obj.getClass());
        }
        // The owner's new-user packet comes first in the send list.
        assertEquals(id, ((SendLogBean) pages[0].obj).getData().getList().get(0).getId());

        SharedPreferences.getInstance().putString("token", "");
        HttpClient.getInstance().getSendLog(handler, HB + "hb/send/list", "{}");
        assertEquals(HttpClient.HANDLER_99, next().what);
    }

    @Test
    public void loginVariantCodeAndLoginRefusalHttpErrorAndNoAuthorization() throws Exception {
        String tel = "13900013007";
        HttpClient.getInstance().login(handler, USER + "mobile/getcode", "{\"tel\":\"" + tel + "\"}");
        assertEquals(HttpClient.HANDLER_3, next().what);
        // Requesting a code stores the tel in preferences.
        assertEquals(tel, SharedPreferences.getInstance().getString("tel", ""));

        HttpClient.getInstance().login(handler, USER + "mobile/login", "{\"tel\":\"" + tel + "\",\"key\":\"wrong\"}");
        assertEquals(HttpClient.HANDLER_9, next().what);
        HttpClient.getInstance().login(handler, USER + "mobile/login", "{\"tel\":\"" + tel + "\",\"key\":\"" + server.lastCode(tel) + "\"}");
        Message m = next();
        assertEquals(HttpClient.HANDLER_1, m.what);
        assertEquals(token(), ((LoginBean) m.obj).getData().getToken());
        // The login reply is saved under "login", and it contains the stored token.
        assertTrue(SharedPreferences.getInstance().getString("login", "").contains(token()));

        HttpClient.getInstance().login(handler, USER + "mobile/nothing", "{}");
        // An unknown path on the login variant answers HANDLER_99.
        assertEquals(HttpClient.HANDLER_99, next().what);
        // Login calls send no Authorization header.
        assertNull(authorizationOf(url -> HttpClient.getInstance().login(handler, url, "{}")));
    }
}
