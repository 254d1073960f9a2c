/*
 * Drives the statistics fragment with rows stored directly in Parent.dbhelper and checks what its
 * list shows. open stores (name, day offset) pairs for kid-stat, plus one Cartoons row for another
 * kid, then builds MainActivity and swaps in the fragment. It waits in loaded until a new
 * Parent.dialog has been shown and dismissed; choose does the same after it picks a spinner range.
 * assertRows polls the RecyclerView until its rows, each read as name and count, match the
 * expected list. setUp resets the static kid and list fields that every test shares.
 */
package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.fragmentpackage.Parent_control;
import com.fenvovan.kidszone.fragmentpackage.statistics;
import com.fenvovan.kidszone.models.statistics_model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The statistics screen shows the child's openings for the chosen range. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Parent's fields are static and outlive a single test, so each test starts with this kid
        // and empty lists.
        Parent.kid_id = "kid-stat";
        Parent.kid_name = "Tola";
        Parent.statisticsList = new ArrayList<>();
        Parent.statisticsList2 = new ArrayList<>();
    }

    @Test
    public void rangesShowTheirOwnCountsWithPinnedEntriesFirst() {
        // Offsets are days from today: four entries today, Cartoons 400 days back, and two Numbers
        // openings yesterday.
        open("Ninos Browser", 0, "Games", 0, "My_Folder_", 0, "Cartoons", 0, "Cartoons", -400, "Numbers", -1, "Numbers", -1);
        assertEquals("Tola", ((TextView) activity.findViewById(R.id.kidname)).getText().toString());
        // The first range counts only today's four entries, with Cartoons once, and expects
        // My_Folder_ to be shown as MyFolder.
        assertRows("Games 1", "Ninos Browser 1", "MyFolder 1", "Cartoons 1");
        // Spinner position 1 is expected to pick a range that holds only yesterday's two Numbers
        // openings.
        choose(1);
        assertRows("Numbers 2");
        // Position 5 takes in every entry, including the one from 400 days back, so Cartoons
        // reaches 2.
        choose(5);
        assertRows("Games 1", "Ninos Browser 1", "MyFolder 1", "Cartoons 2", "Numbers 2");
    }

    @Test
    public void launcherAppsAndOtherEntriesAreListedOnceEach() {
        // Registers Chess and Paint as launcher activities in the shadow package manager, so the
        // screen can find them among the installed apps.
        for (String app : Arrays.asList("Chess", "Paint")) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "org." + app;
            info.activityInfo.name = "org." + app + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = "org." + app;
            info.nonLocalizedLabel = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        open("Paint", 0, "Paint", 0, "Cartoons", 0, "Chess", 0);
        // Paint's two openings merge into one row with a count of 2, and the expected list puts
        // Chess before Paint even though Paint was stored first.
        assertRows("Chess 1", "Paint 2", "Cartoons 1");
    }

    @Test
    public void aLoadThatEndsAfterTheScreenIsLeftStillEnds() {
        open("Cartoons", 0);
        // Keeps the fragment so checkAppAvailability can be called on it after back has replaced
        // it.
        statistics left = (statistics) activity.getSupportFragmentManager().findFragmentById(R.id.fragmain);
        activity.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back is expected to put Parent_control in fragmain.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmain) instanceof Parent_control);
        assertEquals("Cartoons", left.checkAppAvailability().get(0).getApp_name());
        // Lets any main-looper work still queued run before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores (name, days from today) pairs, opens the screen and waits for the first range. */
    private void open(Object... opened) {
        // The same MM-dd-yyyy form the rows carry; Locale.US keeps the digits ASCII whatever the
        // default locale is.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        for (int i = 0; i < opened.length; i += 2) {
            Calendar day = Calendar.getInstance();
            // Calendar.add moves across months and years as needed, so -400 lands more than a year
            // back.
            day.add(Calendar.DAY_OF_MONTH, (Integer) opened[i + 1]);
            String name = (String) opened[i];
            Parent.dbhelper.addstatistics(new statistics_model("kid-stat", name, null, "1", df.format(day.getTime()), "Ann"), name, "kid-stat");
        }
        // Every expected count assumes this row for other-kid is never counted for kid-stat.
        Parent.dbhelper.addstatistics(new statistics_model("other-kid", "Cartoons", null, "1", df.format(Calendar.getInstance().getTime()), "Ann"), "Cartoons", "other-kid");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog that exists before the fragment starts is kept, so loaded can tell a new
        // loader from the old one.
        Dialog before = Parent.dialog;
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new statistics()).commitNow();
        loaded(before);
    }

    private void choose(int range) {
        Dialog before = Parent.dialog;
        ((Spinner) activity.findViewById(R.id.choice)).setSelection(range);
        loaded(before);
    }

    /** Waits until a new loader has been shown and dismissed again. */
    private static void loaded(Dialog before) {
        // Each pass moves main-looper time forward by 20 ms and sleeps 10 ms so the worker thread
        // can run; 500 passes cap the wait.
        for (int i = 0; i < 500 && (Parent.dialog == before || Parent.dialog.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails if after those passes the dialog is still the old one or is still showing.
        assertTrue("loader still showing", Parent.dialog != before && !Parent.dialog.isShowing());
    }

    private RecyclerView list() {
        RecyclerView rv = activity.findViewById(R.id.adapt);
        // The 4000 px height lays out every row, so findViewHolderForAdapterPosition returns a
        // holder for each position instead of null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /**
     * The list ends as expected. Each range's worker thread posts its own adapter and dismisses
     * whichever loader is showing, so a late worker may land after the loader of the next range
     * is gone: wait for the list itself.
     */
    private void assertRows(String... expected) {
        List<String> want = Arrays.asList(expected);
        // Up to 300 passes, each moving the looper 20 ms forward and sleeping 10 ms.
        for (int i = 0; i < 300 && !want.equals(rows()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals(want, rows());
    }

    /** Each shown row as "name count", the count taken from "Count :  N time(s)". */
    private List<String> rows() {
        List<String> shown = new ArrayList<>();
        RecyclerView rv = list();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            String count = ((TextView) row.findViewById(R.id.count)).getText().toString();
            // The count must match exactly, with two spaces after the colon; a mismatch throws at
            // once, inside the polling loop, instead of being retried.
            assertTrue(count, count.matches("Count :  \\d+ time\\(s\\)"));
            // Stripping every non-digit turns "Count :  2 time(s)" into "2".
            shown.add(((TextView) row.findViewById(R.id.name)).getText() + " " + count.replaceAll("\\D", ""));
        }
        return shown;
    }
}
