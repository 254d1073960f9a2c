/*
 * Drives the parent's screens through MainActivity's main fragment container: sign-up, login,
 * adding children, the weekly schedule and every page reachable from the control screen. Each test
 * starts offline with Parent's static lists cleared. It then either registers through the form or
 * stores a parent row and calls Parent.init() to reload the statics before building the activity.
 * Helpers fire clicks and text on views found in the whole activity, then let the paused main
 * looper run so that fragment transactions commit before shown() reads the container. Row and
 * checkbox helpers come from ScheduleTest.
 */
package com.fenvovan.kidszone;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.fragmentpackage.Add_child;
import com.fenvovan.kidszone.fragmentpackage.Insert_child;
import com.fenvovan.kidszone.fragmentpackage.Login;
import com.fenvovan.kidszone.fragmentpackage.Parent_control;
import com.fenvovan.kidszone.fragmentpackage.Premium_page;
import com.fenvovan.kidszone.fragmentpackage.Recover;
import com.fenvovan.kidszone.fragmentpackage.Retreive;
import com.fenvovan.kidszone.fragmentpackage.Schedule;
import com.fenvovan.kidszone.fragmentpackage.User_account_screen;
import com.fenvovan.kidszone.fragmentpackage.Web_settings;
import com.fenvovan.kidszone.fragmentpackage.setPermissions;
import com.fenvovan.kidszone.fragmentpackage.statistics;
import com.fenvovan.kidszone.fragmentpackage.web_payment;
import com.fenvovan.kidszone.models.mon_model;
import com.fenvovan.kidszone.models.parent_model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.fenvovan.kidszone.ScheduleTest.boxes;
import static com.fenvovan.kidszone.ScheduleTest.row;
import static com.fenvovan.kidszone.ScheduleTest.text;
import static com.fenvovan.kidszone.ScheduleTest.ticked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's way from the start through the hub screens. */
@RunWith(RobolectricTestRunner.class)
public class HubsTest {
    /**
     * Each test, or registeredParent(), sets this before any click or type call, because every
     * helper reads its views from here.
     */
    MainActivity activity;

    /**
     * These fields are static on Parent and would carry over from an earlier test. Having no
     * network makes sign-up store its offline record.
     */
    @Before
    public void offline() {
        Parent.childModelList = new ArrayList<>();
        Parent.parentModelList = new ArrayList<>();
        Parent.isParentAvailable = false;
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Advances the main looper by 100 ms so posted transactions run, then returns whatever
     * fragment now fills the container.
     */
    Fragment shown() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmain);
    }

    /**
     * The lookup covers the whole activity, so it reaches the current fragment's view; an id that
     * is not on screen throws NullPointerException.
     */
    void click(int id) {
        activity.findViewById(id).performClick();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the sign-up form and sends it. */
    void signUp() {
        type(R.id.name, "Ann");
        type(R.id.email, "ann@mail.example");
        // The same digits go in both fields so the confirmation matches, and the later logins type
        // this password.
        type(R.id.pass1, "4321");
        type(R.id.cpass, "4321");
        click(R.id.check2);
        click(R.id.done);
    }

    /** Fills the new child's form and saves it. */
    void addChild(String name) {
        type(R.id.name, name);
        // Index 1 is chosen for gender and for each part of the birth date.
        for (int id : new int[]{R.id.gender, R.id.days, R.id.months, R.id.years})
            ((Spinner) activity.findViewById(id)).setSelection(1);
        click(R.id.save);
    }

    /**
     * The first-time flag is "false", so after Parent.init() the launcher opens Login instead of
     * registration.
     */
    void registeredParent() {
        Parent.dbhelper.addParent(new parent_model("Ann", "ann@mail.example", "4321", "false", null));
        Parent.init();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void registrationLeadsToTheChildrenOnceThenLoginAsksForThePassword() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(R.id.name, "Ann");
        type(R.id.email, "ann@mail.example");
        click(R.id.check2);
        // Both password fields are still empty, so sending sets an error on the first one and
        // stores no parent.
        click(R.id.done);
        assertEquals("Password Required", ((EditText) activity.findViewById(R.id.pass1)).getError());
        assertTrue(Parent.dbhelper.getParent().isEmpty());
        type(R.id.pass1, "4321");
        type(R.id.cpass, "4321");
        // With matching passwords the form saves and moves on to the children list.
        click(R.id.done);
        assertTrue(shown() instanceof Add_child);
        assertTrue(Parent.isParentAvailable);
        assertEquals("false", Parent.dbhelper.getInternet_reg_stats().get(0).getHas_reg()); // offline record
        // Logging out returns to Login, not to registration.
        click(R.id.logout);
        assertTrue(shown() instanceof Login);
        // After Restart.app(), a new MainActivity still opens Login, which shows the parent was
        // kept in the database.
        Restart.app();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown() instanceof Login);
    }

    @Test
    public void showPasswordBoxAndPolicyLink() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText pass = activity.findViewById(R.id.pass1);
        // The first tap on check1 shows plain digits; the second puts back the hidden number
        // variation.
        click(R.id.check1);
        assertEquals(InputType.TYPE_CLASS_NUMBER, pass.getInputType());
        click(R.id.check1);
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, pass.getInputType());
        // The policy link opens web_payment, whose root view is a WebView loading
        // web_payment.TERMS.
        click(R.id.policy);
        Fragment terms = shown();
        assertTrue(terms instanceof web_payment);
        assertEquals(web_payment.TERMS, shadowOf((WebView) terms.getView()).getLastLoadedUrl());
    }

    @Test
    public void theFirstChildShowsTheGuideWhichEndsFirstTimeMode() {
        // The first-time flag "true" makes saving the first child keep Insert_child open with its
        // guide dialog instead of returning to the list.
        Parent.dbhelper.addParent(new parent_model("Ann", "ann@mail.example", "4321", "true", null));
        Parent.init();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Insert_child()).commitNow();
        addChild("Bea");
        assertTrue(shown() instanceof Insert_child);
        assertTrue(Insert_child.show2.isShowing());
        ((Insert_child) shown()).onClick(new Button(activity)); // the guide's button
        // Closing the guide clears the first-time flag and starts MainActivity again.
        assertEquals("false", Parent.dbhelper.getParent().get(0).getFirst());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithThePasswordOpensTheChildren() {
        registeredParent();
        assertTrue(shown() instanceof Login);
        // A wrong password sets an error on the field and the screen stays on Login.
        type(R.id.login_pass, "1111");
        click(R.id.login_btn);
        assertEquals("Wrong Password", ((EditText) activity.findViewById(R.id.login_pass)).getError());
        type(R.id.login_pass, "4321");
        click(R.id.login_btn);
        assertTrue(shown() instanceof Add_child);
    }

    @Test
    public void aChildIsAddedAndListed() {
        registeredParent();
        // commitNow swaps the fragment at once, skipping the login step.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Add_child()).commitNow();
        click(R.id.new_child);
        assertTrue(shown() instanceof Insert_child);
        type(R.id.name, "Bea");
        ((Spinner) activity.findViewById(R.id.gender)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.days)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.months)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.years)).setSelection(12);
        // The storage permission is granted before the picture tap, which starts the picker
        // activity answered below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers CloudGallery under the authority of the URI returned below, so reading the
        // picked picture reaches a row holding null.
        Robolectric.setupContentProvider(CloudGallery.class, "cloud.example");
        click(R.id.profile_pic);
        // Answers the picker's started intent with RESULT_OK and a content URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud.example/photo/1")));
        click(R.id.save);
        assertTrue(shown() instanceof Add_child);
        RecyclerView children = activity.findViewById(R.id.children);
        // The list is measured and laid out by hand so the RecyclerView creates the row that
        // getChildAt reads.
        children.measure(0, 0);
        children.layout(0, 0, 480, 800);
        assertEquals(1, children.getAdapter().getItemCount());
        assertEquals("Bea", ((TextView) children.getChildAt(0).findViewById(R.id.child_name)).getText().toString());

        // Tapping the row selects that child by setting Parent.kid_name and opens the control
        // screen with the name shown.
        children.getChildAt(0).performClick();
        assertTrue(shown() instanceof Parent_control);
        assertEquals("Bea", Parent.kid_name);
        assertEquals("Bea", ((TextView) activity.findViewById(R.id.kidname)).getText().toString());

        // After the restart the child is read back from the database, along with one Sunday entry.
        Restart.app();
        assertEquals("Bea", Parent.childModelList.get(0).getName());
        assertEquals(1, Parent.sun.size());
    }

    /** A gallery whose picture has no file behind it, as a cloud photo. */
    public static class CloudGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor's columns repeat the caller's projection.
            MatrixCursor photo = new MatrixCursor(columns);
            photo.addRow(new Object[]{null});
            return photo;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void theSecondChildsWeekdayAccessFromTheStart() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts from an empty database: sign up, add the first child, close its guide and log
        // back in.
        signUp();
        assertTrue(shown() instanceof Add_child);
        click(R.id.new_child);
        shown();
        addChild("Bea");
        ((Insert_child) shown()).onClick(new Button(activity)); // the first child's guide
        // Closing the guide starts MainActivity again, and building the next activity from that
        // intent stands for the restart.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertTrue(shown() instanceof Login);
        type(R.id.login_pass, "4321");
        click(R.id.login_btn);
        assertTrue(shown() instanceof Add_child);
        click(R.id.new_child);
        shown();
        // First-time mode is already off, so the second child skips the guide and the screen lands
        // back on the list.
        addChild("Cal");
        assertTrue(shown() instanceof Add_child);
        // Row index 1 is the second child added.
        row(activity, R.id.children, 1).performClick();
        assertTrue(shown() instanceof Parent_control);

        click(R.id.to_schedule);
        assertTrue(shown() instanceof Schedule);
        View week = row(activity, R.id.week_list, 0);
        // The whole-week row starts with only the unlimited box ticked.
        assertEquals("Whole Week " + ticked("unlimited"), text(week, R.id.day) + " " + boxes(week));
        // There is one row per weekday, Monday first.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.day_list)).getAdapter().getItemCount());
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(text(row(activity, R.id.day_list, i), R.id.day));
            assertEquals(ticked("unlimited"), boxes(row(activity, R.id.day_list, i)));
        }
        assertEquals("[Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday]", days.toString());

        // Marking Monday restricted changes only the selected child; Parent.mon keeps one entry
        // per child, and the other child's entry stays Unlimited.
        row(activity, R.id.day_list, 0).findViewById(R.id.restricted).performClick();
        assertEquals(Parent.childModelList.get(1).getKid_id(), Parent.kid_id);
        for (mon_model m : Parent.mon) {
            boolean cal = m.getKid_id().equals(Parent.kid_id);
            assertEquals(cal ? "Restricted" : "Unlimited", m.getAccess_type());
        }
        // Two children give two Monday entries.
        assertEquals(2, Parent.mon.size());
        click(R.id.back);
        assertTrue(shown() instanceof Parent_control);
    }

    @Test
    public void theControlScreenReachesEachPageAndComesBack() {
        registeredParent();
        Parent.kid_name = "Bea";
        Parent.kid_id = "1Bea";
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Parent_control()).commitNow();
        // Each pair holds the control-screen button and the button that leads back from the page
        // it opens. pages gives the fragment class expected at the same index, and three of the
        // buttons open setPermissions.
        int[][] ways = {{R.id.to_web, R.id.back}, {R.id.to_statistics, R.id.back},
                {R.id.to_premium, R.id.back}, {R.id.to_overlay, R.id.cancel},
                {R.id.to_admin, R.id.admin}, {R.id.to_usage, R.id.cancel}, {R.id.to_account, R.id.back}};
        Class<?>[] pages = {Web_settings.class, statistics.class, Premium_page.class,
                setPermissions.class, setPermissions.class, setPermissions.class, User_account_screen.class};
        for (int i = 0; i < ways.length; i++) {
            click(ways[i][0]);
            assertEquals(pages[i], shown().getClass());
            click(ways[i][1]);
            if (i == 4) {
                // the device-admin page leaves on the next resume
                activity.getSupportFragmentManager().findFragmentById(R.id.fragmain).onResume();
            }
            // shown() lets the looper run, so the back transaction has committed before the check.
            assertEquals(Parent_control.class, shown().getClass());
        }
        // The account page has two more links, to Recover and Retreive; each returns through
        // button_back.
        click(R.id.to_account);
        shown();
        for (int way : new int[]{R.id.to_recover, R.id.to_retreive}) {
            click(way);
            assertEquals(way == R.id.to_recover ? Recover.class : Retreive.class, shown().getClass());
            click(R.id.button_back);
            assertEquals(User_account_screen.class, shown().getClass());
        }
    }
}
