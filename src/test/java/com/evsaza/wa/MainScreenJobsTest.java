/*
 * Checks that MainActivity's four-page ViewPager and its bottom RadioGroup stay in step: tapping a
 * button, swiping with setCurrentItem and delivering intents through onNewIntent all change the
 * page, and the checked and coloured button, the header and its title follow. The pages used are 0
 * (news), 1 (提现), 2 (main_navi_msg_records, also reached by Hongbao) and 3 (我的). The helpers read
 * from the main field, which each test assigns before calling them.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.activity.QuestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Main screen: the four tabs, switched by the bottom bar, by swiping and by onNewIntent actions. */
public class MainScreenJobsTest extends AppTest {

    private MainActivity main;

    /**
     * The pager's current item, 0 to 3, as the single source of which tab is shown.
     */
    private int page() {
        return ((ViewPager) main.findViewById(R.id.packpager)).getCurrentItem();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.textHeadTitle)).getText().toString();
    }

    /**
     * True only when both the header bar and its question button are visible; the 提现 page is the
     * one that shows them.
     */
    private boolean header() {
        return main.findViewById(R.id.layout_header).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.question).getVisibility() == View.VISIBLE;
    }

    /** The selected tab's button is coloured (Robolectric's Paint keeps no fake-bold flag). */
    private boolean bold(int id) {
        return ((RadioButton) main.findViewById(id)).getCurrentTextColor() == main.getResources().getColor(R.color.main_header_bg);
    }

    @Test
    public void bottomBarAndSwipeSwitchTabs() {
        // The screen opens on page 0 with the news button selected.
        signIn("13900006001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, page());
        assertTrue(bold(R.id.news));

        // Switching to page 1 shows the header with title "提现" and moves the colour from news to
        // main_navi_contact.
        main.findViewById(R.id.main_navi_contact).performClick();
        assertEquals(1, page());
        assertTrue(header());
        assertEquals("提现", title());
        assertTrue(bold(R.id.main_navi_contact));
        assertFalse(bold(R.id.news));
        main.findViewById(R.id.question).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce end
        assertEquals(QuestionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Page 2 hides the header; page 3 sets the title to "我的" although, as checked below, the
        // header stays hidden there.
        main.findViewById(R.id.main_navi_msg_records).performClick();
        assertEquals(2, page());
        assertFalse(header());
        main.findViewById(R.id.main_details).performClick();
        assertEquals(3, page());
        assertEquals("我的", title());
        // relate is a second way to page 2 and also selects main_navi_msg_records.
        main.findViewById(R.id.relate).performClick();
        assertEquals(2, page());
        assertTrue(bold(R.id.main_navi_msg_records));
        main.findViewById(R.id.news).performClick();
        assertEquals(0, page());

        // a swipe to the 提现 page selects its button and header the same way
        ((ViewPager) main.findViewById(R.id.packpager)).setCurrentItem(1);
        assertEquals(R.id.main_navi_contact, ((RadioGroup) main.findViewById(R.id.main_navi_radiogroup)).getCheckedRadioButtonId());
        assertTrue(bold(R.id.main_navi_contact));
        assertTrue(header());
        ((ViewPager) main.findViewById(R.id.packpager)).setCurrentItem(3);
        // Swiping to page 3 checks main_details and hides the header again.
        assertEquals(R.id.main_details, ((RadioGroup) main.findViewById(R.id.main_navi_radiogroup)).getCheckedRadioButtonId());
        assertTrue(bold(R.id.main_details));
        assertFalse(header());
    }

    @Test
    public void newIntentActionsOpenTheirTabs() {
        String tel = "13900006002";
        signIn(tel);
        // 1234 in hundredths is expected to read "12.34元" once the 提现 page loads the balance.
        server.userByTel(tel).balance = 1234;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();

        // "Tixian" opens page 1 with its title set.
        controller.newIntent(new Intent("Tixian"));
        assertEquals(1, page());
        assertEquals("提现", title());
        // Relies on the fragment list order matching the page order, so index 1 is the 提现 page.
        View tixianPage = main.getSupportFragmentManager().getFragments().get(1).getView();
        await(() -> "12.34元".equals(((TextView) tixianPage.findViewById(R.id.balance)).getText().toString()));

        // "Hongbao" opens page 2 and "main" returns to page 0.
        controller.newIntent(new Intent("Hongbao"));
        assertEquals(2, page());
        controller.newIntent(new Intent("main"));
        assertEquals(0, page());
        // "Tixian1" opens page 1 and fetches the balance again, so the same page view now shows
        // 5678 as "56.78元".
        server.userByTel(tel).balance = 5678;
        controller.newIntent(new Intent("Tixian1"));
        assertEquals(1, page());
        await(() -> "56.78元".equals(((TextView) tixianPage.findViewById(R.id.balance)).getText().toString()));

        // "MineFragment1" opens page 3, whose balance shows "56.78" without the 元 suffix.
        controller.newIntent(new Intent("MineFragment1"));
        assertEquals(3, page());
        View minePage = main.getSupportFragmentManager().getFragments().get(3).getView();
        await(() -> "56.78".equals(((TextView) minePage.findViewById(R.id.balance)).getText().toString()));

        // An unknown action such as "other" leaves the page where it was.
        controller.newIntent(new Intent("other"));
        assertEquals(3, page());
        // "read" returns to page 0 and hides the header.
        controller.newIntent(new Intent("read"));
        assertEquals(0, page());
        assertFalse(main.findViewById(R.id.layout_header).getVisibility() == View.VISIBLE);
    }
}
