/*
 * Checks the wealth screen MymoneyActivity: balance, gold, today's income, the gold and balance
 * logs behind two radio buttons, and the four links it opens. The user's data is first built on
 * BackendServer through the app's own HttpClient with call(), then the screen is started and
 * polled until the rows are laid out.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.ui.activity.InviteActivity;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.activity.MymoneyActivity;
import com.evsaza.wa.ui.activity.QuestionActivity;
import com.evsaza.wa.ui.activity.TixianActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** My wealth: balance and gold, today's income, the gold and balance logs, and the links. */
public class WealthJobsTest extends AppTest {
    private static void call(String endpoint) {
        // Holds the message's what value; any answer, success or failure, ends the wait.
        AtomicReference<Integer> what = new AtomicReference<>();
        HttpClient.getInstance().getInfo(new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) { what.set(msg.what); }
        }, "https://user.redpacket.example/app/v1/" + endpoint, "{}");
        await(() -> what.get() != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A cell of a laid-out row ("" until laid out); lets the paused clock reach the next frame first. */
    private static String cell(RecyclerView list, int position, int id) {
        // 17 ms is about one frame, enough for a RecyclerView layout pass on the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Returns "" while the row is not laid out, so await can keep polling without a null
        // check.
        return row == null ? "" : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static String opened(MymoneyActivity activity, int link) {
        activity.findViewById(link).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper ran
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The class name, plus "/" and the action when the intent has one, lets each assert check
        // both at once.
        return next.getComponent().getClassName() + (next.getAction() == null ? "" : "/" + next.getAction());
    }

    @Test
    public void mymoneyShowsWealthIncomeBothLogsAndOpensItsLinks() {
        signIn("13900011031");
        // Checking in, taking the novice red packet and reading the user give the 1.00 balance and
        // 10 gold the screen shows.
        call("user/check_in");
        call("user/new/hb");
        call("user/get");
        MymoneyActivity activity = Robolectric.buildActivity(MymoneyActivity.class).setup().get();
        assertEquals("1.00", text(activity, R.id.balance));
        assertEquals("10", text(activity, R.id.gold));
        // Today's gold income arrives separately and must equal the 10 from the check-in, while
        // miner stays at +0.
        await(() -> "+10".equals(text(activity, R.id.gold_2)));
        assertEquals("+0", text(activity, R.id.miner));

        RecyclerView log = activity.findViewById(R.id.recyView);
        await(() -> cell(log, 0, R.id.descr).equals("签到奖励"));
        assertEquals(1, log.getAdapter().getItemCount());
        assertEquals("+10", cell(log, 0, R.id.amount));
        assertTrue(cell(log, 0, R.id.created_at).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // radio2 switches to the balance log; the tap is repeated inside await until the
        // red-packet row shows.
        await(() -> {
            activity.findViewById(R.id.radio2).performClick();
            return cell(log, 0, R.id.descr).equals("新手红包");
        });
        assertEquals("+1.00元", cell(log, 0, R.id.amount));
        // radio1 switches back to the gold log with the check-in row.
        activity.findViewById(R.id.radio1).performClick();
        await(() -> cell(log, 0, R.id.descr).equals("签到奖励"));

        assertEquals(TixianActivity.class.getName(), opened(activity, R.id.tixian));
        assertEquals(InviteActivity.class.getName(), opened(activity, R.id.zhaomu));
        assertEquals(QuestionActivity.class.getName(), opened(activity, R.id.question));
        // The first three links leave the wealth screen open; only the last one, back to
        // MainActivity, finishes it.
        assertFalse(activity.isFinishing());
        assertEquals(MainActivity.class.getName() + "/main", opened(activity, R.id.toutiao));
        assertTrue(activity.isFinishing());
    }
}
