/*
 * Tests the kids' home activity and the video service behind it. Categories, series and playlists
 * arrive from that service, and tapped videos open the player and are counted per child and title.
 * setUp starts Backend, empties Parent's static category, series, goal and playlist lists and the
 * Video_series statics, then stores a parent with two children and reloads Parent's statics.
 * Replies arrive asynchronously, so tests poll with waitFor until lists fill, and item() forces a
 * layout so view holders exist before a click. Counts are read back from the statistics table.
 */
package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.fenvovan.kidszone.Wait.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.fragmentpackage.Video_series;
import com.fenvovan.kidszone.fragmentpackage.Video_views;
import com.fenvovan.kidszone.fragmentpackage.new_home_screen;
import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.Goals_Model;
import com.fenvovan.kidszone.models.parent_model;
import com.fenvovan.kidszone.models.statistics_model;
import com.fenvovan.kidszone.models.video_series_model;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The kids' home: categories from the video service, the series they open and the goals gate. */
@RunWith(RobolectricTestRunner.class)
public class KidsHomeTest {
    /**
     * Built by openHome(), or in the start test from the intent that MainActivity produced.
     */
    private Swipe_home home;

    @Before
    public void setUp() {
        // The service has to be running before any screen asks for categories; the statistics test
        // later reads rows it stored through Backend.stored.
        Backend.ensureStarted();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // These lists are static and outlive a test, and stale entries would let the size-based
        // waits pass too early.
        Parent.vid_cat.clear();
        Parent.vid_series.clear();
        Parent.educational_goals.clear();
        new_home_screen.child_index = 0;
        new_home_screen.total_task_time = 0;
        Video_series.Direct = false;
        Video_series.Category = "";
        Video_series.poster = "";
        Parent.playlist.clear();
        // This password is what the start test types at the login screen.
        Parent.dbhelper.addParent(new parent_model("Ann", "ann.home@example.com", "123456", "false", null));
        List<ChildModel> kids = new ArrayList<>();
        // The two children have different kid ids, so counts can be checked for each of them
        // separately.
        kids.add(new ChildModel("Tobi", "t.png", "Male", "01-01-2018", "1111", "ann.home@example.com", "Unlimited", "kid-home-1"));
        kids.add(new ChildModel("Ada", "a.png", "Female", "01-01-2019", "2222", "ann.home@example.com", "Unlimited", "kid-home-2"));
        Parent.dbhelper.addChild(kids);
        // Reloads Parent's statics from the rows just written.
        Parent.init();
    }

    @Test
    public void kidsHomeFromTheStartIsTheTappedChildsWithTheServiceCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((EditText) main.findViewById(R.id.login_pass)).setText("123456");
        main.findViewById(R.id.login_btn).performClick();
        idle();
        RecyclerView children = main.findViewById(R.id.children);
        children.measure(0, 0);
        children.layout(0, 0, 480, 800);
        // getChildAt(1) is the second child, and the later kid_id check shows the choice carries
        // into Swipe_home.
        children.getChildAt(1).performClick(); // the second child
        idle();
        main.findViewById(R.id.back).performClick(); // Parent_control back to the children
        idle();
        main.findViewById(R.id.logout).performClick();
        idle();
        main.findViewById(R.id.to_kids).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Swipe_home.class.getName(), started.getComponent().getClassName());

        home = Robolectric.buildActivity(Swipe_home.class, started).setup().get();
        // Three categories come from the service, and the first two titles show the order is kept.
        waitFor(() -> Parent.vid_cat.size() == 3);
        assertEquals("super book", Parent.vid_cat.get(0).getTitle());
        assertEquals("Kids Songs", Parent.vid_cat.get(1).getTitle());
        assertEquals(3, list(R.id.cat_list).getAdapter().getItemCount());
        assertEquals("kid-home-2", Parent.kid_id);
        assertEquals("Ada", ((TextView) home.findViewById(R.id.home_kid)).getText().toString());

        // The category at index 2 opens a series of two videos. The first is then counted under
        // kid-home-2 only, with nothing under kid-home-1.
        item(R.id.cat_list, 2).performClick();
        waitFor(() -> list(R.id.adapt) != null && list(R.id.adapt).getAdapter().getItemCount() == 2);
        item(R.id.adapt, 0).performClick();
        assertEquals(1, opened("kid-home-2", "In the Sea"));
        assertEquals(0, opened("In the Sea"));
    }

    @Test
    public void categoryOpensItsVideosNewestFirst() {
        openHome();
        item(R.id.cat_list, 1).performClick();
        waitFor(() -> Parent.vid_series.size() == 3);
        current().onResume(); // resumed twice before a reply lands
        // Keeps the dialog from the first resume, because the second resume replaces Parent.dialog
        // and both must close once the reply arrives.
        Dialog first = Parent.dialog;
        current().onResume();
        waitFor(() -> !first.isShowing() && !Parent.dialog.isShowing());
        assertTrue(current() instanceof Video_series);
        // Inside a series the floating button and the book layout are hidden.
        assertEquals(View.GONE, Swipe_home.fab.getVisibility());
        assertEquals(View.GONE, Swipe_home.book_lay.getVisibility());
        // Newest first: "Colours Song" is first of the three and "ABC Song" is last.
        assertEquals("Colours Song", Parent.vid_series.get(0).getTitle());
        assertEquals("ABC Song", Parent.vid_series.get(2).getTitle());
        // Opening the category also counts once under the category's own title.
        assertEquals(1, opened("Kids Songs"));
    }

    @Test
    public void superBookKeepsServerOrderAndDropsPrivateVideos() {
        openHome();
        item(R.id.cat_list, 0).performClick();
        // Two videos are expected, in the order the server sent them.
        waitFor(() -> Parent.vid_series.size() == 2);
        assertEquals("Book One", Parent.vid_series.get(0).getTitle());
        assertEquals("Book Two", Parent.vid_series.get(1).getTitle());
    }

    @Test
    public void videoOpensPlayerWithListAndRecordsStatistics() {
        openHome();
        item(R.id.cat_list, 2).performClick();
        waitFor(() -> Parent.vid_series.size() == 2);
        waitFor(() -> list(R.id.adapt).getAdapter().getItemCount() == 2);
        item(R.id.adapt, 0).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(youtube_player.class.getName(), started.getComponent().getClassName());
        video_series_model first = Parent.vid_series.get(0);
        assertEquals("In the Sea", first.getTitle());
        assertEquals(first.getVideo_url(), youtube_player.video);
        // The player gets the whole series list as its playlist, not only the tapped video.
        assertEquals(Parent.vid_series, youtube_player.data);
        assertEquals(1, opened("In the Sea"));
        // The stored key is kid id, title and today's date in MM-dd-yyyy (US locale), joined by
        // "|".
        String date = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date());
        waitFor(() -> Backend.stored("statistics", "kid-home-1|In the Sea|" + date) != null);
        // The count survives the restart, so it was written to the database.
        Restart.app();
        assertEquals(1, opened("In the Sea"));
    }

    @Test
    public void learnFirstGoalStopsCategoriesUntilItIsOff() {
        openHome();
        // A task time of 30 with a learn-first goal set to "true" makes a category tap show an
        // alert instead of opening the series, and nothing is counted.
        new_home_screen.total_task_time = 30;
        Parent.educational_goals.add(goal("true"));
        item(R.id.cat_list, 1).performClick();
        idle();
        assertTrue(current() instanceof new_home_screen);
        assertEquals(View.VISIBLE, Swipe_home.fab.getVisibility());
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Finish Your Educational Goals", alert.getContentText());
        assertEquals(0, opened("Kids Songs"));

        // Replacing the goal with learn_first "False" lets the same tap open the series.
        Parent.educational_goals.set(0, goal("False"));
        item(R.id.cat_list, 1).performClick();
        idle();
        assertTrue(current() instanceof Video_series);
    }

    @Test
    public void playlistOpensItsVideosInServerOrderAndLeadsBack() {
        openHome();
        // The floating button opens the playlist view.
        Swipe_home.fab.performClick();
        idle();
        assertTrue(current() instanceof Video_views);
        waitFor(() -> list(R.id.playlists).getAdapter().getItemCount() == 2);
        item(R.id.playlists, 0).performClick();
        waitFor(() -> Parent.vid_series.size() == 2);
        // The header shows the playlist's title, and back returns to Video_views.
        assertEquals("Bedtime", ((TextView) home.findViewById(R.id.vid_series)).getText().toString());
        assertEquals("Good Night Moon", Parent.vid_series.get(0).getTitle());
        home.findViewById(R.id.back).performClick();
        idle();
        assertTrue(current() instanceof Video_views);
    }

    /**
     * Swipe_home is built without an intent, then the test waits until the category adapter holds
     * three rows.
     */
    private void openHome() {
        home = Robolectric.buildActivity(Swipe_home.class).setup().get();
        waitFor(() -> list(R.id.cat_list).getAdapter().getItemCount() == 3);
    }

    /**
     * Gson builds a goal for kid-home-1 with 30 allotted and none spent; learnFirst is pasted into
     * the JSON as is, so a quote in it would break the parse.
     */
    private Goals_Model goal(String learnFirst) {
        return new Gson().fromJson("{kid:'kid-home-1',taskname:'Learning Videos',alotted_time:'30',spent:'0',learn_first:'"
                + learnFirst + "'}", Goals_Model.class);
    }

    private int opened(String name) {
        return opened("kid-home-1", name);
    }

    /**
     * Returns the first matching row's times_opened for that kid, or 0 when no row matches; a
     * count that is not a number throws NumberFormatException.
     */
    private int opened(String kid, String name) {
        for (statistics_model m : Parent.dbhelper.getstatistics(kid))
            if (m.getApp_name().equals(name)) return Integer.parseInt(m.getTimes_opened());
        return 0;
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.dfrag);
    }

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    /**
     * The list is laid out at 1080 by 1920 so holders exist for on-screen positions. The assertion
     * fails clearly when the position has no holder, instead of a NullPointerException.
     */
    private View item(int listId, int position) {
        RecyclerView rv = list(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /**
     * Runs only 20 ms of main-looper time; work posted with a longer delay stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
