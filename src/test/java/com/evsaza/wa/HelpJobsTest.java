/*
 * Robolectric tests of the help screens. The question list shows fee and withdrawal figures from
 * built-in defaults until a red-packet config has been fetched and cached under "hbconfig". The
 * rules dialog opens from the main screen's fourth fragment. Its no button, yes button and back
 * key each close it, but only no starts the question page.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.activity.QuestionActivity;
import com.evsaza.wa.ui.activity.TousuActivity;
import com.evsaza.wa.utils.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Help: the question page (figures from the cached red-packet config) and the rules dialog. */
public class HelpJobsTest extends AppTest {

    private static String row(RecyclerView list, int position, int id) {
        // Scrolls and idles first so a holder for the position is bound; otherwise
        // findViewHolderForAdapterPosition can return null for an unlaid row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void questionsUseDefaultsOrCachedConfigAndTousuOpensFeedback() {
        QuestionActivity page = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyView);
        // Seven questions; rows 3 and 5 carry the configurable figures.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("【挖头条】怎么玩？", row(list, 0, R.id.title));
        assertEquals("发刮刮红包会收取2%的服务费；", row(list, 3, R.id.content));
        // contains is used because the row's text holds more than the figures.
        assertTrue(row(list, 5, R.id.content).contains("至少2元以上， 每人每日限提1次"));
        assertEquals("提现多久到账？", row(list, 6, R.id.title));
        MineJobsTest.click(page.findViewById(R.id.tousu));
        assertEquals(TousuActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        signIn("13900006040");
        // Fetching the config stores it in preferences; the wait ends once that entry is
        // non-empty, and a fresh activity then reads it.
        HttpClient.getInstance().getInfo(new Handler(Looper.getMainLooper()), "https://hb.redpacket.example/app/v1/hb/config/get", "{}");
        await(() -> !TextUtils.isEmpty(SharedPreferences.getInstance().getString("hbconfig", "")));
        RecyclerView cached = Robolectric.buildActivity(QuestionActivity.class).setup().get().findViewById(R.id.recyView);
        assertEquals("发刮刮红包会收取2%的服务费；", row(cached, 3, R.id.content));
        // The cached config changes the withdrawal figures but leaves the service fee as it was.
        assertTrue(row(cached, 5, R.id.content).contains("至少30元以上， 每人每日限提3次"));
    }

    @Test
    public void rulesDialogClosesOrOpensQuestions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment index 3 is the one holding the introduce view.
        View introduce = main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.introduce);

        MineJobsTest.click(introduce);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertEquals("玩法介绍", ((TextView) rules.findViewById(R.id.title)).getText().toString());
        // The no button closes the dialog and starts the question page.
        rules.findViewById(R.id.no).performClick();
        assertFalse(rules.isShowing());
        assertEquals(QuestionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MineJobsTest.click(introduce);
        Dialog second = ShadowDialog.getLatestDialog();
        // The yes button only closes the dialog.
        second.findViewById(R.id.yes).performClick();
        assertFalse(second.isShowing());

        MineJobsTest.click(introduce);
        Dialog third = ShadowDialog.getLatestDialog();
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(third.isShowing());
        // getNextStartedActivity already consumed the first start, so null shows that neither yes
        // nor back started anything.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
