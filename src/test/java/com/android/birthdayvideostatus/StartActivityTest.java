/*
 * Checks the start screen's buttons, its grid of promoted apps, the exit dialog shown on back and
 * its storage permission prompt. Each test opens the screen fresh through startScreen() and
 * inspects the next started intent. back() brings up the exit dialog, which the two exit tests
 * then close with one button or the other.
 */
package com.android.birthdayvideostatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class StartActivityTest extends AppTest {

    StartActivity startScreen() {
        return start(StartActivity.class, new Intent(app, StartActivity.class));
    }

    @Test
    public void startOpensHome() {
        StartActivity activity = startScreen();
        click(activity, R.id.tvStart);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void shareSendsStoreLink() {
        StartActivity activity = startScreen();
        click(activity, R.id.ivShare);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared link is built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensMarketElseWebStore() {
        StartActivity activity = startScreen();
        click(activity, R.id.ivRate);
        // Without activity checks, the market: link starts directly.
        assertEquals("market://details?id=" + app.getPackageName(), next(activity).getDataString());

        // No store app: only a browser handles the http link.
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only this exact http view intent is given a handler. With activity checks on, the
        // market: intent has none, so the screen must fall back to the web store link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        click(activity, R.id.ivRate);
        assertEquals(web, next(activity).getDataString());
    }

    @Test
    public void promotedAppsShowInThreeColumnsAndOpenTheirLinks() {
        StartActivity activity = startScreen();
        // Six promoted apps are laid out in three columns; tapping the one at index 4 opens its
        // store page.
        assertEquals(6, activity.rlAppList.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) activity.rlAppList.getLayoutManager()).getSpanCount());
        assertEquals("New Year Countdown 2020", ((TextView) row(activity.rlAppList, 4, R.id.tvText)).getText().toString());
        activity.rlAppList.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent open = next(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.vscountdownbegin.newyearcountdown", open.getDataString());
    }

    Dialog back(StartActivity activity) {
        // Back is sent straight to onKeyDown, and idling the main looper lets the dialog show
        // before it is fetched as the latest dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitDialogNoStays() {
        StartActivity activity = startScreen();
        Dialog dialog = back(activity);
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        // No dismisses the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitDialogYesEndsTheApp() {
        StartActivity activity = startScreen();
        Dialog dialog = back(activity);
        assertEquals("Do you want to exit application ?", ((TextView) dialog.findViewById(R.id.txt)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Yes finishes this screen and starts ExitActivity, which itself finishes as soon as it is
        // set up.
        Intent exit = next(activity);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ExitActivity.class, exit).setup().get().isFinishing());
    }

    @Test
    public void storagePermissionAskedAtStartAndAgainWhenRefusedUntilNeverAskAgain() {
        // At launch the screen asks for storage with code 101. A refusal while a rationale is due
        // asks again; after the rationale flag is cleared, a refusal leaves the last request
        // unchanged.
        shadowOf(app).denyPermissions(STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        StartActivity activity = startScreen();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        refuse(activity, 101);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertEquals(101, again.requestCode);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        refuse(activity, 101);
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
    }
}
