/*
 * Drives the setPermissions fragment inside a MainActivity built by Robolectric. Each test checks
 * that a permission page starts its settings intent, stays in place when the settings screen
 * returns RESULT_CANCELED, and moves on to Parent_control on RESULT_OK. Every helper works on the
 * one controller. press puts a page into R.id.fragmain, tap clicks a button and takes the intent
 * it started, comeBack replays the settings screen's answer, and shown reads back the fragment in
 * that container.
 */
package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.fenvovan.kidszone.fragmentpackage.Parent_control;
import com.fenvovan.kidszone.fragmentpackage.setPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The overlay and usage-access pages open their settings screens and leave once granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Parent.kid_name = "Tola";
        // These static fields outlive a test, so they are cleared before setup() builds the
        // activity; no test then starts from values an earlier one left.
        setPermissions.draw_over = 0;
        setPermissions.usage_stats = 0;
        setPermissions.device_admin = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void overlayAndUsagePagesOpenTheirSettingsAndLeaveOnlyOnAGrant() {
        AppOpsManager ops = (AppOpsManager) controller.get().getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is set to MODE_IGNORED for this app's uid and package, so it reads as not
        // granted when the usage page checks it.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                controller.get().getPackageName(), AppOpsManager.MODE_IGNORED);

        // Page 0 is the overlay page. Its intent has to carry the package URI asserted two lines
        // down.
        Intent overlay = press(0, R.id.draw_over);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.example.kidszone", overlay.getDataString());
        // After a cancel the same setPermissions page must still be shown. The next step uses tap
        // and not press, so the second click lands on that same fragment instead of a new one.
        comeBack(overlay, Activity.RESULT_CANCELED);
        assertTrue(shown() instanceof setPermissions);
        comeBack(tap(R.id.draw_over), Activity.RESULT_OK);
        assertTrue(shown() instanceof Parent_control);
        assertEquals(0, setPermissions.draw_over);

        // Page 2 is the usage-access page.
        Intent usage = press(2, R.id.usage_stats);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        comeBack(usage, Activity.RESULT_CANCELED);
        assertTrue(shown() instanceof setPermissions);
        comeBack(tap(R.id.usage_stats), Activity.RESULT_OK);
        assertTrue(shown() instanceof Parent_control);
        assertEquals(0, setPermissions.usage_stats);
    }

    @Test
    public void aPageKeepsItsPermissionAcrossARotation() {
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmain, new setPermissions(2)).commitNow();
        // recreate() destroys and rebuilds the activity as a rotation does, so the fragment comes
        // back from saved state and must restore page 2 with its usage_stats button.
        controller.recreate();
        assertTrue(shown() instanceof setPermissions);
        assertNotNull(controller.get().findViewById(R.id.usage_stats));
    }

    private Intent press(int page, int button) {
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmain, new setPermissions(page)).commitNow();
        return tap(button);
    }

    private Intent tap(int button) {
        controller.get().findViewById(button).performClick();
        // Returns the next intent queued by the shadow activity, or null if the click started
        // nothing.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** The settings screen answers, then this app is in front again. */
    private void comeBack(Intent asked, int result) {
        // Pausing before the result arrives and resuming after it follows the order of a real
        // return from another app: the result is delivered while paused, then onResume runs.
        controller.pause();
        shadowOf(controller.get()).receiveResult(asked, result, null);
        controller.resume();
        // Runs work posted during the result, such as the fragment change, so shown() sees the
        // page that follows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmain);
    }
}
