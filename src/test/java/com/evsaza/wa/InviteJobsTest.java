/*
 * Drives the invite screens under Robolectric against the stub BackendServer held in server. It
 * covers the invite activity's code, tier figures, scrolling ticker and share buttons, then the
 * reward grid and invitee ranking, then invite-code entry through both a dialog and a screen. Each
 * test signs users in first and edits their server records (inviter, gold, balance) before
 * building an activity, so the first replies already carry that state. The main looper's clock is
 * paused, so the helpers advance it by hand: cell by one frame, tickerMoves in three-second steps,
 * and shareThrough by idling after each click.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.ui.activity.InviteActivity;
import com.evsaza.wa.ui.activity.InvitecodeActivity;
import com.evsaza.wa.ui.activity.MyminerActivity;
import com.evsaza.wa.ui.dialog.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.BackendServer;

/** Invites: the invite screen, invite rewards and ranking, entering an invite code. */
public class InviteJobsTest extends AppTest {

    /**
     * Casts to TextView, so an id naming another view type throws ClassCastException, and an id
     * missing from root throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A cell of a laid-out row ("" until laid out); lets the paused clock reach the next frame first. */
    private static String cell(RecyclerView list, int position, int id) {
        // 17 ms is just over one 60 fps frame (about 16.7 ms), enough for a pending layout pass to
        // run before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        // Null while the row is not laid out; turning that into "" lets await conditions keep
        // polling instead of throwing.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? "" : text(row.itemView, id);
    }

    /**
     * Checks up to six times, 3 simulated seconds apart (18 s in all), and returns at the first
     * change, so false means the text was identical at every check.
     */
    private static boolean tickerMoves(TextView ticker) {
        String before = ticker.getText().toString();
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (!before.equals(ticker.getText().toString())) return true;
        }
        return false;
    }

    /**
     * The click is retried inside await because a click made before the looper has run can be
     * dropped; getNextStartedActivity removes the intent it returns, so each share is read exactly
     * once.
     */
    private static Intent shareThrough(Activity activity, int button) {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            activity.findViewById(button).performClick();
            started.set(shadowOf(activity).getNextStartedActivity());
            return started.get() != null;
        });
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper ran
        return started.get();
    }

    @Test
    public void inviteShowsCodeAndTiersTicksWhileResumedSharesAndOpensRewards() {
        // Registers a package named com.tencent.mm with the shadow package manager, so the share
        // steps below can start an activity in that package.
        signIn("13900011001");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // setup() takes the activity through create, start and resume, and the ticker check relies
        // on it being resumed.
        ActivityController<InviteActivity> controller = Robolectric.buildActivity(InviteActivity.class).setup();
        InviteActivity activity = controller.get();
        // The expected code comes from the server's record, so the screen must show what the
        // backend holds, not a locally made value.
        String code = server.userByTel("13900011001").inviteCode;
        View root = activity.getWindow().getDecorView();
        // The code arrives in a server reply, so the test waits for it before reading the tier
        // fields filled in by the same screen.
        await(() -> code.equals(text(root, R.id.myinvitecode)));
        // Joins four fields into one string so a single assertion checks count2, amount2, count9
        // and amount9 in that order: 3, 3, 100, 100.
        assertEquals("3/3/100/100", text(root, R.id.count2) + "/" + text(root, R.id.amount2) + "/" + text(root, R.id.count9) + "/" + text(root, R.id.amount9));

        TextView ticker = activity.findViewById(R.id.v_text_view1);
        assertTrue(ticker.getText().toString().contains("邀请挖友"));
        // The ticker must change while resumed and stay still once paused; resume restores the
        // running state for the share steps that follow.
        assertTrue(tickerMoves(ticker));
        controller.pause();
        assertFalse(tickerMoves(ticker));
        controller.resume();

        // Both shares must carry the invite code at the end of the title; the scene extra is 0 for
        // the chat button and 1 for the friends button, with -1 as default so a missing extra
        // fails.
        Intent chat = shareThrough(activity, R.id.weixin);
        assertEquals("com.tencent.mm", chat.getComponent().getPackageName());
        assertTrue(chat.getStringExtra("_wxobject_title").endsWith(code));
        assertEquals(0, chat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        Intent moments = shareThrough(activity, R.id.friends);
        assertTrue(moments.getStringExtra("_wxobject_title").endsWith(code));
        assertEquals(1, moments.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // A plain performClick is enough here because shareThrough already idled the looper after
        // the last share.
        activity.findViewById(R.id.invite).performClick();
        assertEquals(MyminerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myminerMarksReachedTiersClaimsOnceAndRanksInvitees() {
        // Each friend gets inviter me and gold 10, 20, 30, 40 in order, so friends[3] has the most
        // and friends[0] the least at row 3 with "10".
        String[] friends = {"13900011011", "13900011012", "13900011013", "13900011014"};
        for (String tel : friends) signIn(tel);
        signIn("13900011010");
        BackendServer.User me = server.userByTel("13900011010");
        for (int i = 0; i < friends.length; i++) {
            server.userByTel(friends[i]).inviter = me;
            server.userByTel(friends[i]).gold = 10 * (i + 1);
        }
        MyminerActivity activity = Robolectric.buildActivity(MyminerActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyView1), ranking = activity.findViewById(R.id.recyView2);
        // Position 8 reading "100人" shows the tiers are bound; ranking row 3 reading "10" shows
        // all four invitees are listed in descending gold.
        await(() -> cell(grid, 8, R.id.count).equals("100人") && cell(ranking, 3, R.id.gold).equals("10"));
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("1元", cell(grid, 0, R.id.amount));
        // With four invitees the tier at position 1 is reached and coloured text_color_yellow_4,
        // while position 2, which the dialog below shows needs five, is not.
        int yellow = activity.getResources().getColor(R.color.text_color_yellow_4);
        assertEquals(yellow, ((ColorDrawable) grid.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
        assertTrue(yellow != ((ColorDrawable) grid.findViewHolderForAdapterPosition(2).itemView.getBackground()).getColor());
        // The top row is friends[3] (40 gold); medal ranks leave count empty, while rank 4 shows
        // the number "4".
        assertEquals(server.userByTel(friends[3]).nickName, cell(ranking, 0, R.id.task_name));
        assertEquals("", cell(ranking, 0, R.id.count));
        assertEquals("4", cell(ranking, 3, R.id.count));
        // Rows recycled between medal and numbered ranks show only their new rank
        RecyclerView.ViewHolder medal = ranking.findViewHolderForAdapterPosition(0), fourth = ranking.findViewHolderForAdapterPosition(3);
        ((RecyclerView.Adapter) ranking.getAdapter()).bindViewHolder(medal, 3);
        ((RecyclerView.Adapter) ranking.getAdapter()).bindViewHolder(fourth, 0);
        // A holder that last showed a medal must get text "4" and no background, and a former
        // number row must lose its text, so binding resets both fields in each branch.
        assertEquals("4", ((TextView) medal.itemView.findViewById(R.id.count)).getText().toString());
        assertEquals(null, medal.itemView.findViewById(R.id.count).getBackground());
        assertEquals("", ((TextView) fourth.itemView.findViewById(R.id.count)).getText().toString());
        // Rebinds every row to its real position so the later ranking checks see correct data.
        ranking.getAdapter().notifyDataSetChanged();

        // Position 2 is not reached, so the click opens an explanatory dialog: 4 valid invitees, 1
        // more needed for 5, and its amount "5元".
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        android.app.Dialog recruit = ShadowDialog.getLatestDialog();
        assertEquals("您已有 4 位有效挖友\n\n还差 1 位领取奖励", text(recruit.getWindow().getDecorView(), R.id.content1));
        assertEquals("5元", text(recruit.getWindow().getDecorView(), R.id.amount));

        // Raising friends[0] from 10 to 100 gold makes them the top earner, which the ranking
        // check after the claim relies on.
        server.userByTel(friends[0]).gold = 100;
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dialog must be a new one, not the recruit dialog, and its amount field must read
        // "领取成功".
        await(() -> ShadowDialog.getLatestDialog() != recruit
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.amount).equals("领取成功"));
        // The ranking is fetched again after the claim, so friends[0] now heads it.
        await(() -> cell(ranking, 0, R.id.task_name).equals(server.userByTel(friends[0]).nickName));
        // Balance is kept in hundredths: the "1元" tier adds 100, just as 1234 reads "12.34元" on
        // the withdrawal page.
        assertEquals(100, me.balance);

        // Sends the claim request for id 1 again directly through HttpClient; the handler stores
        // msg.what on the main looper so await can see the outcome.
        AtomicReference<Integer> again = new AtomicReference<>();
        HttpClient.getInstance().getInfo(new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) { again.set(msg.what); }
        }, "https://user.redpacket.example/app/v1/user/invite/task/reward", "{\"id\":1}");
        await(() -> again.get() != null);
        assertEquals(HttpClient.HANDLER_99, (int) again.get()); // the server refuses a second claim
        assertEquals(100, me.balance);
    }

    @Test
    public void inviteCodeEntryOnTheScreenAndInTheDialog() {
        // The first account's code is read before the second sign-in, which makes 13900011022 the
        // account that enters it.
        signIn("13900011021");
        String code = server.userByTel("13900011021").inviteCode;
        signIn("13900011022");
        InvitecodeActivity activity = Robolectric.buildActivity(InvitecodeActivity.class).setup().get();
        // An empty field is refused with "邀请码不能为空!" before any code is checked.
        new Dialog(activity).showDialog("invitecode", 0, 0, 0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.invitecode);
        dialog.findViewById(R.id.makesure).performClick();
        awaitToast("邀请码不能为空!");
        // An unknown code is refused with "请输入正确的邀请码", and the dialog stays up for another try.
        field.setText("NOSUCH");
        dialog.findViewById(R.id.makesure).performClick();
        awaitToast("请输入正确的邀请码");
        // A valid code shows "邀请成功", closes the dialog and sets the server-side inviter.
        field.setText(code);
        dialog.findViewById(R.id.makesure).performClick();
        awaitToast("邀请成功");
        assertFalse(dialog.isShowing());
        assertSame(server.userByTel("13900011021"), server.userByTel("13900011022").inviter);
        // A fresh dialog is shown only to check that close_1 dismisses it.
        new Dialog(activity).showDialog("invitecode", 0, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) activity.findViewById(R.id.invitecode)).setText(code);
        activity.findViewById(R.id.makesure).performClick();
        awaitToast("已经填写过邀请码");
        // Signing in a third account without retyping reuses the code still in the field, so the
        // same request now succeeds for 13900011023.
        signIn("13900011023");
        activity.findViewById(R.id.makesure).performClick();
        awaitToast("成功");
        assertSame(server.userByTel("13900011021"), server.userByTel("13900011023").inviter);
    }
}
