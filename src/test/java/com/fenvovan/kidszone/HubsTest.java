package com.fenvovan.kidszone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;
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
import com.fenvovan.kidszone.fragmentpackage.User_account_screen;
import com.fenvovan.kidszone.fragmentpackage.Web_settings;
import com.fenvovan.kidszone.fragmentpackage.setPermissions;
import com.fenvovan.kidszone.fragmentpackage.statistics;
import com.fenvovan.kidszone.fragmentpackage.web_payment;
import com.fenvovan.kidszone.models.parent_model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's way from the start through the hub screens (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class HubsTest {
    MainActivity activity;

    @Before
    public void offline() {
        Parent.childModelList = new ArrayList<>();
        Parent.parentModelList = new ArrayList<>();
        Parent.isParentAvailable = false;
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    Fragment shown() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmain);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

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
        type(R.id.pass1, "4321");
        type(R.id.cpass, "4321");
        click(R.id.check2);
        click(R.id.done);
        assertTrue(shown() instanceof Add_child);
        assertTrue(Parent.isParentAvailable);
        assertEquals("false", Parent.dbhelper.getInternet_reg_stats().get(0).getHas_reg()); // offline record
        click(R.id.logout);
        assertTrue(shown() instanceof Login);
        Restart.app();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown() instanceof Login);
    }

    @Test
    public void showPasswordBoxAndPolicyLink() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText pass = activity.findViewById(R.id.pass1);
        click(R.id.check1);
        assertEquals(InputType.TYPE_CLASS_NUMBER, pass.getInputType());
        click(R.id.check1);
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, pass.getInputType());
        click(R.id.policy);
        Fragment terms = shown();
        assertTrue(terms instanceof web_payment);
        assertEquals(web_payment.TERMS, shadowOf((WebView) terms.getView()).getLastLoadedUrl());
    }

    @Test
    public void theFirstChildShowsTheGuideWhichEndsFirstTimeMode() {
        Parent.dbhelper.addParent(new parent_model("Ann", "ann@mail.example", "4321", "true", null));
        Parent.init();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Insert_child()).commitNow();
        type(R.id.name, "Bea");
        for (int id : new int[]{R.id.gender, R.id.days, R.id.months, R.id.years})
            ((Spinner) activity.findViewById(id)).setSelection(1);
        click(R.id.save);
        assertTrue(shown() instanceof Insert_child);
        assertTrue(Insert_child.show2.isShowing());
        ((Insert_child) shown()).onClick(new Button(activity)); // the guide's button
        assertEquals("false", Parent.dbhelper.getParent().get(0).getFirst());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithThePasswordOpensTheChildren() {
        registeredParent();
        assertTrue(shown() instanceof Login);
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
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Add_child()).commitNow();
        click(R.id.new_child);
        assertTrue(shown() instanceof Insert_child);
        type(R.id.name, "Bea");
        ((Spinner) activity.findViewById(R.id.gender)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.days)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.months)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.years)).setSelection(12);
        click(R.id.save);
        assertTrue(shown() instanceof Add_child);
        RecyclerView children = activity.findViewById(R.id.children);
        children.measure(0, 0);
        children.layout(0, 0, 480, 800);
        assertEquals(1, children.getAdapter().getItemCount());
        assertEquals("Bea", ((TextView) children.getChildAt(0).findViewById(R.id.child_name)).getText().toString());

        children.getChildAt(0).performClick();
        assertTrue(shown() instanceof Parent_control);
        assertEquals("Bea", Parent.kid_name);
        assertEquals("Bea", ((TextView) activity.findViewById(R.id.kidname)).getText().toString());

        Restart.app();
        assertEquals("Bea", Parent.childModelList.get(0).getName());
        assertEquals(1, Parent.sun.size());
    }

    @Test
    public void theControlScreenReachesEachPageAndComesBack() {
        registeredParent();
        Parent.kid_name = "Bea";
        Parent.kid_id = "1Bea";
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Parent_control()).commitNow();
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
            assertEquals(Parent_control.class, shown().getClass());
        }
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
