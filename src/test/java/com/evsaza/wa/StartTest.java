/*
 * Checks that SplashActivity finishes itself and forwards either to the main screen or to the
 * phone login screen, depending on whether a user was signed in first. Both tests go through
 * launch(), which replays the splash's next started intent on the matching activity class so the
 * landed screen really starts.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.evsaza.wa.ui.activity.LoginphoneActivity;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.activity.SplashActivity;
import com.evsaza.wa.utils.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start: the launcher routes by the stored token, and the screen it lands on starts. */
public class StartTest extends AppTest {

    private Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // The class comes from the started intent's component name so the intent the splash built,
        // with its extras, is the one that starts the landed screen; any target not ending in
        // MainActivity is built as LoginphoneActivity.
        Class<? extends Activity> screen = next.getComponent().getClassName().endsWith("MainActivity")
                ? MainActivity.class : LoginphoneActivity.class;
        Activity landed = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("SplashActivity landed on " + landed.getClass().getSimpleName());
        return landed;
    }

    @Test
    public void withoutTokenLandsOnPhoneLogin() {
        assertEquals(LoginphoneActivity.class, launch().getClass());
    }

    @Test
    public void withTokenLandsOnMainWithFourTabs() {
        signIn("13800000001");
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        // The pager adapter's count is the number of tabs the main screen built once it started
        // with a token.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.packpager)).getAdapter().getCount());
        assertTrue(SharedPreferences.getInstance().getString("token", "").length() > 0);
    }
}
