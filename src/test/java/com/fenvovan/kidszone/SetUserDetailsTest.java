/*
 * Calls each method of SET_USER_DETAILS and checks what the backend then holds, by table and key.
 * setUp starts the backend and builds MainActivity before every test. stored and field poll
 * through waitFor until a row appears, so a check made right after a call still sees its reply.
 * The first test follows one parent and one child through every call, waiting on changed values
 * where a row already exists. The second test checks that a duplicate parent and an unreachable
 * host each end in a toast, and it puts back the static Parent.url afterwards.
 */
package com.fenvovan.kidszone;

import static com.fenvovan.kidszone.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvovan.kidszone.models.AppListModel;
import com.fenvovan.kidszone.models.Goals_Model;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** Every public call of SET_USER_DETAILS against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SetUserDetailsTest {
    /**
     * A bare fragment, not added to any activity here, passed where each call takes a fragment.
     */
    private final Fragment fragment = new Fragment();
    /**
     * One instance serves every call in a test, and the tests read its value field between calls
     * to tell a success from a refusal.
     */
    private final SET_USER_DETAILS api = new SET_USER_DETAILS();
    private Activity activity;

    @Before
    public void setUp() {
        // Runs before each test so the backend can answer the calls; the activity is built after
        // it.
        Backend.ensureStarted();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Polls through waitFor until the backend holds a row for the table and key, then reads it
     * again; a row that never appears fails with "timed out" instead of returning null.
     */
    private static JsonObject stored(String table, String key) {
        waitFor(() -> Backend.stored(table, key) != null);
        return Backend.stored(table, key);
    }

    private static String field(String table, String key, String name) {
        JsonObject o = stored(table, key);
        // A missing field gives null, so an equals check inside waitFor keeps polling until it
        // times out instead of throwing.
        return o.has(name) ? o.get(name).getAsString() : null;
    }

    private static String toast() {
        // Casts the latest toast's view to TextView to read its message.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Live threads of Volley's dispatchers. */
    private static long volleyThreads() {
        // Counts threads whose class is in the com.android.volley package; the test compares this
        // count before and after its calls.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void everyCallIsKeptByTheBackend() {
        // Baseline taken before the first request, so the last wait only needs the count to drop
        // back to this number, not to zero.
        long threads = volleyThreads();
        api.AddParent("una@example.com", "pw1", "Una", "true", null, fragment, activity);
        assertEquals("Una", field("parents", "una@example.com", "name"));
        // Parent.pemail is checked only after value turns true, once the reply has been handled on
        // the main looper.
        waitFor(() -> api.value);
        assertEquals("una@example.com", Parent.pemail);

        String kid = "kid-una";
        // Day rows are keyed as kid|day; adding a child is expected to create a kid|daysoftheweek
        // row whose access_type is Unlimited.
        api.addChildren("una@example.com", kid, "", "Ivo", "Male", "1", "1 / May / 2015", fragment, activity);
        assertEquals("Unlimited", field("days", kid + "|daysoftheweek", "access_type"));
        api.updateChildren("una@example.com", kid, "", "Ivo", "Male", "1", "d", "8:00", "9:00", true, false,
                "Restricted", "12", "3", fragment, activity);
        // The children row already exists, so stored() would return the old row at once; waitFor
        // instead polls until the new value appears.
        waitFor(() -> "Restricted".equals(field("children", kid, "accesstype")));
        api.EditChildren("una@example.com", kid, "", "Ivan", "Male", "1", "d", fragment, activity);
        waitFor(() -> "Ivan".equals(field("children", kid, "name")));
        api.EditChild2("", "Ivan", "Male", "1", "d", kid, "una@example.com", "true", "7:00", "8:00", "false",
                "Prohibited", fragment, activity);
        waitFor(() -> "Prohibited".equals(field("children", kid, "accesstype")));
        api.updateContentRestriction("una@example.com", kid, "21", "5", fragment, activity);
        waitFor(() -> "21".equals(field("children", kid, "Content_restriction")));
        api.setDefault_child("una@example.com", kid, fragment, activity);
        waitFor(() -> "una@example.com".equals(field("children", kid, "pid")));

        // Each weekday call writes its own kid|day row, and only saturday gets Prohibited, so the
        // checks below can tell the rows apart.
        api.addsunday(kid, "Restricted", "9:00", "8:00", fragment, activity);
        api.addmonday(kid, "Restricted", "9:00", "8:00", fragment, activity);
        api.addtuesday(kid, "Restricted", "9:00", "8:00", fragment, activity);
        api.addwednesday(kid, "Restricted", "9:00", "8:00", fragment, activity);
        api.addthursday(kid, "Restricted", "9:00", "8:00", fragment, activity);
        api.addfriday(kid, "Restricted", "9:00", "8:00", fragment, activity);
        api.addsaturday(kid, "Prohibited", "9:00", "8:00", fragment, activity);
        for (String day : Arrays.asList("sunday", "monday", "tuesday", "wednesday", "thursday", "friday"))
            assertEquals("Restricted", field("days", kid + "|" + day, "access_type"));
        assertEquals("Prohibited", field("days", kid + "|saturday", "access_type"));

        // Both goals start with spent 0 and alotted_time 30, as the goal helper builds them.
        List<Goals_Model> goals = Arrays.asList(goal(kid, "Learning Videos", "0"), goal(kid, "Reading", "0"));
        api.set_educational_goals(goals, fragment, activity);
        assertEquals("30", field("goals", kid + "|Reading", "alotted_time"));
        // After spent on the first goal is changed and Learning Videos is named, the update is
        // expected to send 12 for that goal, and the wait then sees spent become 12.
        goals.get(0).setSpent("12");
        api.update_Educational_goals(goals, kid, "Learning Videos", fragment, activity);
        waitFor(() -> "12".equals(field("goals", kid + "|Learning Videos", "spent")));

        // The app row is keyed by the model's last constructor value, app-1, and the backend holds
        // the package name under packages.
        api.add_selected_apps(Collections.singletonList(new AppListModel("Chess", null, "org.chess", true, "app-1")), fragment, activity);
        assertEquals("org.chess", field("apps", "app-1", "packages"));
        api.addwebsettings("una@example.com", "Shops", "shop.example", "buy", kid, "web-1", fragment, activity);
        assertEquals("shop.example", field("web", "web-1", "url"));
        api.addsettings("una@example.com", "true", "false", "true", "false", "9999", "none", fragment, activity);
        assertEquals("9999", field("settings", "una@example.com", "MasterPassword"));
        api.add_statistics(kid, "Chess", "2", "12-01-2026", "icon", fragment, activity);
        // Statistics rows are keyed as kid|app|date, so the same app on another date would be a
        // separate row.
        assertEquals("2", field("statistics", kid + "|Chess|12-01-2026", "times_opened"));
        api.open_child_book_account("Ivan", kid, "1", "012", fragment, activity);
        assertEquals("Ivan", field("library", kid, "name"));

        // The delete is awaited until the children row is gone; only then is the Volley thread
        // count checked.
        api.DELETEChild(kid, "una@example.com", fragment, activity);
        waitFor(() -> Backend.stored("children", kid) == null);
        waitFor(() -> volleyThreads() <= threads); // each call's queue ends with its reply
    }

    @Test
    public void refusalsAndANetworkFailureAreShown() {
        // The first registration of this email succeeds; the same email is sent a second time
        // below.
        api.AddParent("vic@example.com", "pw1", "Vic", "true", null, fragment, activity);
        stored("parents", "vic@example.com");
        waitFor(() -> api.value); // the first reply has landed before the second call
        api.AddParent("vic@example.com", "pw2", "Vic", "true", null, fragment, activity);
        // The reply is handled on the main looper, so the toast only appears while waitFor idles
        // that looper.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Email already registered", toast());
        assertFalse(api.value);

        // Parent.url is static and shared with later tests, so the old value is kept here and put
        // back in finally even if the wait times out.
        String url = Parent.url;
        Parent.url = "https://unknown.example/kidszone/access/api.php"; // a host that does not resolve
        try {
            api.updateChildren("vic@example.com", "kid-none", "", "X", "Male", "1", "d", "0", "0", false, false,
                    "Unlimited", "11", "0", fragment, activity);
            // By this point two toasts have been shown: the refusal above and the network error.
            // Waiting on the count keeps the first toast from being read again.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            Parent.url = url;
        }
        assertEquals("Bad network, data not saved", toast());
        // Nothing reached the backend, so no children row exists for kid-none.
        assertNull(Backend.stored("children", "kid-none"));
    }

    /**
     * Gson parses this loose JSON with single-quoted strings and unquoted names and sets fields by
     * name. kid and task are pasted in as they are, so neither may contain a quote.
     */
    private static Goals_Model goal(String kid, String task, String spent) {
        return new Gson().fromJson("{kid:'" + kid + "',p_email:'una@example.com',taskname:'" + task
                + "',alotted_time:'30',spent:'" + spent + "',learn_first:'false',reward_earned:'0'}", Goals_Model.class);
    }
}
