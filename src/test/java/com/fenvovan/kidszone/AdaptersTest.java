/*
 * Checks the story and TV card adapters inside real Robolectric activities. Each tap should start
 * the player and add to a per-title view count. setUp registers Picasso's provider, turns off the
 * network and resets the static fields on Parent and youtube_player that the adapters write and
 * the assertions read. Each test builds its own RecyclerView, forces a layout so item views exist,
 * and clicks the first card.
 */
package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.adaptors.TvAdapter;
import com.fenvovan.kidszone.adaptors.VideoStoriesAdapter;
import com.fenvovan.kidszone.models.statistics_model;
import com.fenvovan.kidszone.models.video_story_model;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The TV and stories grids, hosted as their screens host them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * The launcher activity that hosts the stories adapter; it is rebuilt before every test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Picasso gets its context from this content provider, so it has to be set up before any
        // card binds an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // With no active network, connectivity checks in the app report offline.
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // opened() reads statistics for this kid id, so taps must be recorded under it.
        Parent.kid_id = "kid-a";
        // Starts each test with an empty player list instead of one left by an earlier test.
        youtube_player.data = new ArrayList<>();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tvAndStoryTapsOpenThePlayerAndCountTheView() {
        // Gson's lenient reader accepts the unquoted keys and single quotes, and only the title
        // and video URL get set.
        List<video_story_model> stories = Arrays.asList(new Gson().fromJson("{title:'Bedtime',video_url:'st1'}", video_story_model.class));
        View story = bind(main, new VideoStoriesAdapter(main, stories, "stories", null), 0).findViewById(R.id.cardView);
        // Two taps on the same card, so the final count for this title is 2; the first started
        // intent is read after both taps.
        story.performClick();
        story.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(youtube_player.class.getName(), started.getComponent().getClassName());
        assertEquals("st1", youtube_player.video);
        // The stored category is not the "stories" string that was passed to the adapter.
        assertEquals("video_stories", youtube_player.category);
        // A story tap leaves its host open, unlike the TV tap made from inside the player below.
        assertFalse(main.isFinishing());

        // The player is built from the intent the story tap produced, so it hosts the TV adapter
        // as it would on a device.
        youtube_player player = Robolectric.buildActivity(youtube_player.class, started).setup().get();
        List<video_story_model> tv = Arrays.asList(new Gson().fromJson("{title:'Robots',video_url:'tv1'}", video_story_model.class));
        bind(player, new TvAdapter(player, tv, "tv", null), 0).findViewById(R.id.cardView).performClick();
        assertEquals(youtube_player.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertEquals("tv1", youtube_player.video);
        assertEquals("tv_series", youtube_player.category);
        assertTrue(player.isFinishing());
        assertEquals("[Bedtime 2, Robots 1]", opened());
    }

    /**
     * Without measure and layout at a fixed 480 by 2000 pixels, the RecyclerView creates no view
     * holders and lookups by position return null.
     */
    private RecyclerView list(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private View bind(Activity host, RecyclerView.Adapter<?> adapter, int position) {
        // If the position was never laid out, the holder is null and this throws
        // NullPointerException.
        return list(host, adapter).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Turns each statistics row for kid-a into "title count" in the order the helper returns them,
     * e.g. "[Bedtime 2, Robots 1]".
     */
    private static String opened() {
        List<String> shown = new ArrayList<>();
        for (statistics_model m : Parent.dbhelper.getstatistics("kid-a")) shown.add(m.getApp_name() + " " + m.getTimes_opened());
        return shown.toString();
    }
}
