/*
 * Exercises the Web_settings fragment with no active network and three web rows stored directly in
 * Parent.dbhelper: two for kid-web, one of them written in upper case, and one for kid-other. row
 * and names lay the RecyclerView out at a fixed height and read each row's views. pick taps an
 * item in the newest window's ListView, and add fills the three EditTexts of the add form, presses
 * its positive button and returns the title of the latest SweetAlertDialog. Each test deletes or
 * adds rows through the screen, then checks both the list and the database.
 */
package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.fragmentpackage.Web_settings;
import com.fenvovan.kidszone.models.Web_SettingsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The child's web blacklist, its delete and the add form's checks (offline). */
@RunWith(RobolectricTestRunner.class)
public class WebBlacklistTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Parent's fields are static, so each test starts with this kid and empty lists.
        Parent.kid_id = "kid-web";
        Parent.kid_name = "Tola";
        Parent.WebsetModelList = new ArrayList<>();
        Parent.WebsetModelListUnique = new ArrayList<>();
        // Clears the active network so the screen sees no connection during every test here.
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Parent.dbhelper.addWeb_Settings(new Web_SettingsModel("Shops", "www.shop.example", "key words", "kid-web", "kid-web1", "ann@example.com"));
        Parent.dbhelper.addWeb_Settings(new Web_SettingsModel("Other", "www.other.example", "key words", "kid-other", "kid-other1", "ann@example.com"));
        // Stored under KID-WEB in upper case, with "web address" as its url and knife as its tag.
        Parent.dbhelper.addWeb_Settings(new Web_SettingsModel("Games", "web address", "knife", "KID-WEB", "kid-web2", "ann@example.com"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Web_settings()).commitNow();
    }

    @Test
    public void deletingFromTheListRemovesTheRowForGood() {
        // Games under KID-WEB is expected to be shown while Other for kid-other is not, so the
        // list is expected to match kid ids regardless of case.
        assertEquals("[Shops, Games]", names());
        // The keywords view shows the row's tags after a "TAGS : " prefix.
        assertEquals("TAGS : knife", text(row(1), R.id.keywords));
        // Clicking a row is expected to expand it so that its keywords view becomes visible.
        row(1).performClick();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.keywords).getVisibility());

        // The row's menu button opens a popup, and pick then taps Delete in it.
        row(0).findViewById(R.id.menu).performClick();
        pick("Delete");
        assertEquals("Removed Shops", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertEquals("[Games]", names());
        // Of the three stored rows only Shops is gone, leaving two in the database.
        assertEquals(2, Parent.dbhelper.getweb_Settings().size());

        // The fragment is put in place again after Restart.app, and the list must still lack
        // Shops.
        Restart.app();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Web_settings()).commitNow();
        assertEquals("[Games]", names());
    }

    @Test
    public void addFormRefusesMissingFieldsAndFillsPlaceholders() {
        // Whitespace alone counts as missing, both for the name here and for the URL below.
        assertEquals("Name Required", add(" ", "www.x.example", ""));
        assertEquals("URL Or Keyword Required", add("Films", " ", ""));
        // Refused forms store nothing, so the three rows from setUp remain.
        assertEquals(3, Parent.dbhelper.getweb_Settings().size());
        assertEquals("Web Setting Saved", add("Films", "", "blood"));
        // get(3) is the fourth row, the one just saved; its empty URL was stored as the
        // placeholder "web address".
        Web_SettingsModel saved = Parent.dbhelper.getweb_Settings().get(3);
        assertEquals("web address", saved.geturl());
        assertEquals("blood", saved.getKeyword());
        // The saved row's id matches Parent.kid_id.
        assertEquals("kid-web", saved.getId());
        // shownRows counts attached child views, so it sees Shops, Games and Films but not the
        // other kid's row.
        assertEquals(3, shownRows());
        assertEquals("Web Setting Saved", add("Songs", "www.songs.example", ""));
        assertEquals(4, shownRows());
        assertEquals("[Shops, Games, Films, Songs]", names());
    }

    private String add(String name, String url, String keyword) {
        activity.findViewById(R.id.add).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The form's view is expected to hold the three EditTexts as its first three children, in
        // name, URL, keyword order; any other layout breaks these casts.
        ViewGroup fields = (ViewGroup) shadowOf(form).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(url);
        ((EditText) fields.getChildAt(2)).setText(keyword);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the save and the result dialog run before the dialog's title is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    /** Taps the item with this title in the popup menu that is showing. */
    private void pick(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        // A popup menu is its own window, so the most recently added view in the window manager is
        // searched for the menu.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView menu = find(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(menu.getItemAtPosition(i).toString())) {
                // Every item with a matching title is clicked, not only the first.
                menu.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView find(View view) {
        // Searches depth first and returns the first ListView found, or null if the tree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The rows the list shows after the screen's own layout pass. */
    private int shownRows() {
        // Gives the list 100 ms of looper time to lay itself out; getChildCount then counts the
        // attached rows, not the adapter's items.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return ((RecyclerView) activity.findViewById(R.id.adapt)).getChildCount();
    }

    private RecyclerView list() {
        RecyclerView rv = activity.findViewById(R.id.adapt);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // The 2000 px height lets every row bind a holder.
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private View row(int position) {
        // A position without a laid-out holder would throw a NullPointerException here.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String names() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) shown.add(text(row(i), R.id.name));
        return shown.toString();
    }
}
