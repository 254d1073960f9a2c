/*
 * Runs the sign-up, password, recovery, web-setting and add-child screens in MainActivity against
 * Backend, which setUp starts. Each test checks the SweetAlertDialog a screen shows, and the rows
 * Backend.stored returns for a table and key. Replies arrive later, so tests go through waitFor.
 * nextAlert waits until a new SweetAlertDialog is the latest dialog, and row checks wait until the
 * row appears. Most tests begin with register, which fills Parent_register and returns the alert
 * that answered it.
 */
package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static com.fenvovan.kidszone.Wait.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvovan.kidszone.fragmentpackage.Insert_child;
import com.fenvovan.kidszone.fragmentpackage.Parent_register;
import com.fenvovan.kidszone.fragmentpackage.Recover;
import com.fenvovan.kidszone.fragmentpackage.web_payment;
import com.fenvovan.kidszone.fragmentpackage.Retreive;
import com.fenvovan.kidszone.fragmentpackage.Web_settings;
import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.Web_SettingsModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The screens' server calls reach the stand-in backend and show its replies. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Backend.ensureStarted();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A sign-up that no Login followed leaves its automatic login for the next test's Login. */
    @After
    public void noLeftOverAutomaticLogin() {
        Parent.automatic_login = false;
    }

    @Test
    public void registrationOnlineThenSameEmailRefused() {
        // The first sign-up succeeds, and the parent row is stored under the email.
        SweetAlertDialog ok = register("Ann", "ann@example.com", "123456");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ok.getAlertType());
        assertEquals("Account Created Successfully", ok.getContentText());
        assertEquals("Ann", Backend.stored("parents", "ann@example.com").get("name").getAsString());

        // A second sign-up with the same email is refused even with a different password.
        SweetAlertDialog refused = register("Ann", "ann@example.com", "654321");
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlertType());
        assertEquals("Email already registered", refused.getContentText());
    }

    @Test
    public void forgotPasswordShowsTheStoredPassword() {
        register("Ben", "ben@example.com", "246810");
        View view = show(new Recover()).getView();
        ((EditText) view.findViewById(R.id.editText_fp)).setText("ben@example.com");
        view.findViewById(R.id.button_fp).performClick();
        SweetAlertDialog reply = nextAlert();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, reply.getAlertType());
        // The reply quotes the stored name and password from the sign-up above.
        assertEquals("Dear Ben, your password is 246810", reply.getContentText());
    }

    @Test
    public void recoverAccountStoresTheTokenInTheParentRow() {
        register("Cal", "cal@example.com", "135790");
        View view = show(new Retreive()).getView();
        ((EditText) view.findViewById(R.id.editText_fp)).setText("cal@example.com");
        ((EditText) view.findViewById(R.id.editText_ps)).setText("135790");
        view.findViewById(R.id.button_fp).performClick();
        assertEquals("Account recovered", nextAlert().getContentText());
        // The token in the server's parent row must match the token saved in the local database.
        String token = Backend.stored("parents", "cal@example.com").get("token").getAsString();
        assertEquals(token, Parent.dbhelper.getParent().get(0).getToken());
    }

    @Test
    public void replyThatIsNotJsonAsksToContactUs() {
        register("Dan", "dan@example.com", "112233");
        View view = show(new Recover()).getView();
        ((EditText) view.findViewById(R.id.editText_fp)).setText("dan@example.com");
        String url = Parent.url;
        Parent.url = web_payment.TERMS; // an HTML page answers instead of the API
        // The finally block puts the real url back even if the click throws, so later tests still
        // reach the API.
        try {
            view.findViewById(R.id.button_fp).performClick();
        } finally {
            Parent.url = url;
        }
        // The alert is read after the url is restored; the request was already sent with the
        // swapped url.
        SweetAlertDialog reply = nextAlert();
        assertEquals(SweetAlertDialog.ERROR_TYPE, reply.getAlertType());
        assertEquals("Please contact us for Help", reply.getContentText());
    }

    @Test
    public void addingWebSettingReachesTheBackend() {
        register("Eve", "eve@example.com", "445566");
        Parent.kid_id = "kid-eve";
        show(new Web_settings()).getView().findViewById(R.id.add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first two children of the dialog's form are the name and url fields.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText("Games");
        ((EditText) form.getChildAt(1)).setText("www.games.example");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the positive button's posted work 20 ms of main-looper time to run.
        idle();
        // The new setting is the last in the list, and its CID is the key of its server row.
        Web_SettingsModel added = Parent.WebsetModelList.get(Parent.WebsetModelList.size() - 1);
        waitFor(() -> Backend.stored("web", added.getCID()) != null);
        JsonObject stored = Backend.stored("web", added.getCID());
        assertEquals("www.games.example", stored.get("url").getAsString());
        // The test never typed "key words", so the screen fills that keyword in by itself.
        assertEquals("key words", stored.get("keyword").getAsString());
        assertEquals("kid-eve", stored.get("kid_id").getAsString());
    }

    @Test
    public void addingChildStoresChildScheduleAndLibraryAccount() {
        register("Fay", "fay@example.com", "778899");
        View view = show(new Insert_child()).getView();
        ((EditText) view.findViewById(R.id.name)).setText("Tom");
        // Picks the second item in the gender, day, month and year spinners so that each one has a
        // chosen value.
        for (int id : new int[]{R.id.gender, R.id.days, R.id.months, R.id.years})
            ((Spinner) view.findViewById(id)).setSelection(1);
        view.findViewById(R.id.save).performClick();
        ChildModel child = Parent.childModelList.get(Parent.childModelList.size() - 1);
        String kid = child.getKid_id();
        // The child, whole-week schedule and library rows are written separately, so the test
        // waits for the later two before reading them.
        waitFor(() -> Backend.stored("days", kid + "|daysoftheweek") != null && Backend.stored("library", kid) != null);
        assertEquals("Tom", Backend.stored("children", kid).get("name").getAsString());
        assertEquals("fay@example.com", Backend.stored("children", kid).get("p_email").getAsString());
        // A new child's whole-week schedule starts as Unlimited.
        assertEquals("Unlimited", Backend.stored("days", kid + "|daysoftheweek").get("access_type").getAsString());
        assertEquals("Tom", Backend.stored("library", kid).get("name").getAsString());
    }

    private SweetAlertDialog register(String name, String email, String pass) {
        // The dialog shown before the form is submitted is kept, so nextAlert can tell the reply
        // apart from an older alert.
        Dialog before = ShadowDialog.getLatestDialog();
        fillRegistration(name, email, pass);
        return nextAlert(before);
    }

    private void fillRegistration(String name, String email, String pass) {
        View view = show(new Parent_register()).getView();
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.email)).setText(email);
        ((TextView) view.findViewById(R.id.pass1)).setText(pass);
        ((TextView) view.findViewById(R.id.cpass)).setText(pass);
        ((CheckBox) view.findViewById(R.id.check2)).setChecked(true);
        view.findViewById(R.id.done).performClick();
    }

    private <T extends Fragment> T show(T fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, fragment).commitNow();
        return fragment;
    }

    private SweetAlertDialog nextAlert() {
        return nextAlert(ShadowDialog.getLatestDialog());
    }

    private SweetAlertDialog nextAlert(Dialog before) {
        // Waits until the latest dialog is both new and a SweetAlertDialog, and skips any other
        // dialog shown in between.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
