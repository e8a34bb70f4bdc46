/*
 * Checks the update dialog MainActivity shows on start, the one the settings version row opens,
 * and the same dialog used on the share screen to retry a failed key request.
 * BackendServer.setVersion decides what each check is told, and restoreVersion() sets it back
 * after every test so later tests start with nothing to update. Dialogs are found as Robolectric's
 * latest shown dialog, and a tap on the yes button is expected to open APK with ACTION_VIEW.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.activity.SettingActivity;
import com.evsaza.wa.ui.activity.ShareActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** Version check on start and from the settings row; the same dialog's retry mode on the share screen. */
public class VersionCheckJobsTest extends AppTest {
    /**
     * The download link the yes button must open whenever an update is offered.
     */
    private static final String APK = "https://hb.redpacket.example/files/app-2.0.apk";

    @After
    public void restoreVersion() {
        // A fix of 1 equals the app's versionCode, so start-up finds no update and is not forced.
        server.setVersion("1.0", "https://hb.redpacket.example/files/app-1.0.apk", 1, false);
    }

    private static Dialog awaitDialog() {
        // Waits until a dialog exists and is showing, since the version answer comes back
        // asynchronously.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void assertOpensApk(Activity a) {
        // Only the next started activity is checked, so each call consumes one recorded start.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APK, view.getDataString());
    }

    @Test
    public void startOffersUpdateWhenFixIsAboveVersionCode() {
        // A fix of 2 is above the app's versionCode of 1, so an optional update is offered with
        // its no button visible.
        server.setVersion("2.0", APK, 2, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog d = awaitDialog();
        assertEquals("发现新版本", text(d, R.id.title));
        assertEquals("最新版本：2.0", text(d, R.id.content));
        assertEquals(View.VISIBLE, d.findViewById(R.id.no).getVisibility());
        d.findViewById(R.id.yes).performClick();
        assertOpensApk(main);
        assertFalse(d.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeClosedAndUpToDateStartShowsNothing() {
        // A forced update hides the no button and cannot be cancelled.
        server.setVersion("3.0", APK, 3, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog d = awaitDialog();
        assertEquals(View.GONE, d.findViewById(R.id.no).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.yes).performClick();
        assertOpensApk(main);
        // After yes opens the download, a forced dialog stays on screen.
        assertTrue(d.isShowing());

        // fix equal to the app's versionCode (1): once every request has been answered, no dialog
        server.setVersion("1.0", APK, 1, false);
        // Clearing the recorded dialogs keeps the forced dialog from passing as the latest one.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for every request to be answered makes the null check mean no dialog was shown,
        // not that none was shown yet.
        awaitRequests();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsVersionRowSaysUpToDateOrOffersUpdate() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.version).performClick();
        Dialog d = awaitDialog();
        assertEquals("已是最新版本", text(d, R.id.title));
        // With no update there is nothing to decline, so only the yes button stays visible, and it
        // only closes the dialog.
        assertEquals(View.GONE, d.findViewById(R.id.no).getVisibility());
        d.findViewById(R.id.yes).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(setting).getNextStartedActivity());

        server.setVersion("2.0", APK, 2, false);
        setting.findViewById(R.id.version).performClick();
        // The earlier dialog is still the latest until the new one shows, so the wait must exclude
        // it explicitly.
        await(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：2.0", text(update, R.id.content));
        // Declining an optional update closes it without opening any download.
        update.findViewById(R.id.no).performClick();
        assertFalse(update.isShowing());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void shareKeyFailureOffersRetryThatAsksAgain() {
        signIn("13900006020");
        Intent intent = new Intent().putExtra("data", "30我恭喜发财我999999我x我" + "https://hb.redpacket.example/img/a.png");
        Robolectric.buildActivity(ShareActivity.class, intent).setup();
        Dialog d = awaitDialog();
        // The failed key request both toasts and turns the dialog into its retry mode.
        awaitToast("获取口令失败，请重新获取");
        assertEquals("获取口令失败", text(d, R.id.title));
        d.findViewById(R.id.yes).performClick();
        assertFalse(d.isShowing());
        // Tapping yes closes the failed dialog and asks again, which ends in a new dialog being
        // shown.
        await(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(d, ShadowDialog.getLatestDialog());
    }
}
