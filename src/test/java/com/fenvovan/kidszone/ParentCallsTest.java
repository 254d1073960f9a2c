/*
 * Calls Parent's own methods directly. These are the foreground-app guard, which compares the most
 * recent usage-stats package with Parent.selectedApp, and the loop that collapses the status bar
 * while Parent.collapse_lock is set. They also include the filter that keeps allowed apps that
 * still have a launcher entry, and the locale setters. Usage stats are faked through Robolectric's
 * shadow with rising timestamps, and a custom shadow counts collapsePanels calls. Inputs and
 * results pass through static fields on Parent, so each test sets them first.
 */
package com.fenvovan.kidszone;

import android.app.StatusBarManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.fenvovan.kidszone.models.AppListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parent's own jobs: the allowed-app guard, the status-bar collapse loop and its public calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParentCallsTest.CountingStatusBar.class)
public class ParentCallsTest {

    /**
     * Each collapsePanels call only increments a static counter, which tests reset before use.
     */
    @Implements(StatusBarManager.class)
    public static class CountingStatusBar extends ShadowStatusBarManager {
        static int collapsed;

        @Implementation
        protected void collapsePanels() {
            collapsed++;
        }
    }

    /**
     * The manifest's application class is Parent, so the cast holds under Robolectric.
     */
    Parent app() {
        return (Parent) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts 100 seconds in the past, so many 1-second steps from foreground() stay before the
     * real current time.
     */
    long now = System.currentTimeMillis() - 100000;

    /** Each call makes packageName the most recently used app. */
    void foreground(String packageName) {
        // Each call moves one second later than the previous one, so the newest call has the
        // latest last-used time.
        now += 1000;
        // Adds a daily entry covering the minute that ends at now.
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    /**
     * Each model's id is the package with "id-" in front, which the availability test reads back
     * through getId.
     */
    static List<AppListModel> allowed(String... packages) {
        List<AppListModel> apps = new ArrayList<>();
        for (String p : packages) apps.add(new AppListModel(p, null, p, true, "id-" + p));
        return apps;
    }

    @Test
    public void aForegroundAppNotAllowedIsCaughtByThePoller() throws Exception {
        // earlier tests' pollers never end; give this application's poller a thread of its own
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // Two allowed apps, because the guard is only enforced from two upward, as
        // getRunningAppsRules shows.
        Parent.selectedApp = allowed("com.allowed.one", "com.allowed.two");
        Parent.package_name = "";
        foreground("com.not.allowed");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls for up to 20 seconds, running the looper in 100 ms steps and sleeping so the
        // executor thread can work; if time runs out, the assertion reports the last value.
        long deadline = System.currentTimeMillis() + 20000;
        while (!Parent.package_name.equals("Not Allowed") && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("Not Allowed", Parent.package_name);
    }

    @Test
    public void getRunningAppsRules() {
        Parent.selectedApp = allowed("com.allowed.one");
        Parent.package_name = "before";
        foreground("com.not.allowed");
        // getRunningApps returns the foreground package name.
        assertEquals("com.not.allowed", app().getRunningApps());
        assertEquals("before", Parent.package_name); // fewer than two allowed apps: not enforced

        Parent.selectedApp = allowed("com.allowed.one", "com.allowed.two");
        foreground("com.allowed.two");
        app().getRunningApps();
        assertEquals("Allowed", Parent.package_name);

        // The app's own package counts as allowed and also sets Parent.isParent.
        foreground("com.example.kidszone");
        app().getRunningApps();
        assertEquals("Allowed", Parent.package_name);
        assertTrue(Parent.isParent);
    }

    @Test
    public void theCollapseLoopRunsOnlyWhileTheLockIsOn() {
        CountingStatusBar.collapsed = 0;
        Parent.collapse_lock = false;
        // Building MainActivity starts the collapse loop on the main looper; with the lock off, no
        // collapse is counted.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, CountingStatusBar.collapsed);
        Parent.collapse_lock = true;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Parent.collapse_lock = false;
        // With the lock on for one second of looper time, at least nine collapses are expected.
        assertTrue(CountingStatusBar.collapsed >= 9);

        // an older release without that method: the loop ends instead of crashing the app
        int sdk = Build.VERSION.SDK_INT;
        // Faking API 16 sends the loop down its older-release path. The finally restores SDK_INT
        // and clears the lock so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN);
        try {
            Parent.collapse_lock = true;
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            Parent.collapse_lock = false;
        }
    }

    @Test
    public void checkAppAvailabilityKeepsAllowedLauncherApps() {
        // Both packages get a launcher entry, and com.gone.app gets none.
        for (String p : Arrays.asList("com.allowed.one", "com.other.app")) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = p;
            info.activityInfo.name = p + ".Main";
            info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = p;
            info.nonLocalizedLabel = p;
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        Parent.selectedApp = allowed("com.allowed.one", "com.gone.app");
        List<AppListModel> apps = app().checkAppAvailability();
        // Only the allowed app with a launcher entry is kept: com.other.app is not allowed and
        // com.gone.app has no entry.
        assertEquals(1, apps.size());
        assertEquals("id-com.allowed.one", apps.get(0).getId());
        // The looper runs so the posted update of Parent.selectedApp has happened before the last
        // check.
        shadowOf(getMainLooper()).idle();
        assertEquals(apps, Parent.selectedApp);
    }

    @Test
    public void setLocaleFaAndEnChangeTheAppLocale() {
        // setLocaleFa sets the language to "fa", and setLocaleEn sets exactly Locale.US.
        Parent.setLocaleFa(app());
        assertEquals("fa", app().getResources().getConfiguration().locale.getLanguage());
        Parent.setLocaleEn(app());
        assertEquals(Locale.US, app().getResources().getConfiguration().locale);
    }
}
