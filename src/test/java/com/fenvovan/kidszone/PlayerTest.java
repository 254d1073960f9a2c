/*
 * Tests youtube_player's YouTubePlayerListener against FakePlayer, which only records the video
 * ids it is told to load, so a test can see what the activity plays and which title it shows.
 * setUp fills the static youtube_player.data with videos A, B and C (ids aaa, bbb, ccc) and clears
 * Parent's video-task statics. start sets youtube_player.video before the activity is built. The
 * task tests add a parent, a child and a "Learning Videos" goal through Parent.dbhelper, then
 * advance the main looper's clock to drive the watch timer. One of them also waits until Backend
 * holds the rewritten rows.
 */
package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static com.fenvovan.kidszone.Wait.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.fragmentpackage.new_home_screen;
import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.Goals_Model;
import com.fenvovan.kidszone.models.parent_model;
import com.fenvovan.kidszone.models.video_series_model;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** youtube_player's listener: now playing, moving on, and the reward of a finished video task. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets an empty loaded list.
     */
    private final FakePlayer fake = new FakePlayer();
    private youtube_player player;

    @Before
    public void setUp() {
        // Backend must be running before any activity is built, because the reward test sends rows
        // to it.
        Backend.ensureStarted();
        // Picasso gets its context from this content provider, so it has to be set up before the
        // related list loads thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The list is wrapped in an ArrayList because the one from Arrays.asList has a fixed size.
        youtube_player.data = new ArrayList<>(Arrays.asList(video("A", "aaa"), video("B", "bbb"), video("C", "ccc")));
        Parent.is_task_video = "no";
        Parent.video_task_time = 0;
        Parent.video_task_index = 0;
        Parent.educational_goals = new ArrayList<>();
        new_home_screen.child_index = 0;
    }

    @Test
    public void onReadyLoadsTheVideoAndShowsNowPlaying() {
        YouTubePlayerListener listener = start("bbb");
        listener.onReady(fake);
        // onReady loads only the chosen video, and only once.
        assertEquals(Collections.singletonList("bbb"), fake.loaded);
        assertEquals("Now Playing : B", text(R.id.now_playing));
        // The related list holds all three videos, including the one now playing.
        assertEquals(3, ((RecyclerView) player.findViewById(R.id.mainListView)).getAdapter().getItemCount());
    }

    @Test
    public void endedAndErrorsMoveToTheNextVideo() {
        YouTubePlayerListener listener = start("aaa");
        listener.onReady(fake);
        // A ends, so B (index 1) is loaded and named.
        listener.onStateChange(fake, PlayerConstants.PlayerState.ENDED);
        assertEquals("Now Playing : B", text(R.id.now_playing));
        // An error on B moves on in the same way as an end does, to C.
        listener.onError(fake, PlayerConstants.PlayerError.VIDEO_NOT_FOUND);
        assertEquals(Arrays.asList("aaa", "bbb", "ccc"), fake.loaded);
        assertEquals("Now Playing : C", text(R.id.now_playing));
        // top_cover stays visible while playback moves on to a next video; the next test shows it
        // gone after the last one.
        assertEquals(View.VISIBLE, player.top_cover.getVisibility());
    }

    @Test
    public void lastVideoEndsWithoutLoadingAnother() {
        YouTubePlayerListener listener = start("ccc");
        listener.onReady(fake);
        listener.onStateChange(fake, PlayerConstants.PlayerState.ENDED);
        // ccc is last at index 2, so ENDED loads nothing more.
        assertEquals(Collections.singletonList("ccc"), fake.loaded);
        assertEquals(View.GONE, player.top_cover.getVisibility());
    }

    @Test
    public void fullScreenTurnsLandscapeAndHidesTheRelatedList() {
        youtube_player.video = "aaa";
        ActivityController<youtube_player> controller = Robolectric.buildActivity(youtube_player.class).setup();
        player = controller.get();
        // The configuration is copied before going full screen, so editing its orientation does
        // not touch the activity's live configuration.
        Configuration config = new Configuration(player.getResources().getConfiguration());
        player.onYouTubePlayerEnterFullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // The requested orientation alone does not change the configuration here, so the test
        // delivers the landscape configuration itself through configurationChange.
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        assertEquals(View.GONE, player.findViewById(R.id.mainListView).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.related).getVisibility());

        player.onYouTubePlayerExitFullScreen();
        // Leaving full screen asks for portrait, and the portrait configuration delivered next
        // shows the list again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertEquals(View.VISIBLE, player.findViewById(R.id.mainListView).getVisibility());
    }

    /** Tobi, who holds a reward of 4, is given a video task of the given minutes. */
    private void videoTask(int minutes) {
        // The parent row is added first; the child below is linked to it by the same email.
        Parent.dbhelper.addParent(new parent_model("Pat", "pat.play@example.com", "123456", "false", null));
        Parent.dbhelper.addChild(Collections.singletonList(new ChildModel("Tobi", "t.png", "Male", "01-01-2018",
                "1111", "pat.play@example.com", "Unlimited", "kid-play-1")));
        // Parent.init runs only after both rows exist, and kid_id then selects Tobi.
        Parent.init();
        Parent.kid_id = "kid-play-1";
        Parent.dbhelper.editReward("4", "kid-play-1");
        // Gson's reader is lenient here, so the unquoted keys and single-quoted values parse into
        // a Goals_Model.
        Parent.educational_goals.add(new Gson().fromJson("{kid:'kid-play-1',taskname:'Learning Videos',"
                + "alotted_time:'30',spent:'0',learn_first:'false',reward_earned:'0'}", Goals_Model.class));
        Parent.is_task_video = "yes";
        // minutes is the length of the task that the watch timer counts against.
        Parent.video_task_time = minutes;
    }

    @Test
    public void aTaskCountsWholeMinutesWatchedAndAPauseInItsLastMinuteRewardsOnce() {
        videoTask(2);
        YouTubePlayerListener listener = start("aaa");
        listener.onReady(fake);
        listener.onStateChange(fake, PlayerConstants.PlayerState.PLAYING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 1 second no whole minute has passed, so spent stays 0.
        assertEquals("0", Parent.educational_goals.get(0).getSpent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // 91 seconds in total counts one whole minute, so spent is 1.
        assertEquals("1", Parent.educational_goals.get(0).getSpent());
        // A pause and a new PLAYING inside the last minute must not give a second reward.
        listener.onStateChange(fake, PlayerConstants.PlayerState.PAUSED);
        listener.onStateChange(fake, PlayerConstants.PlayerState.PLAYING);
        // 61 more seconds makes 2 whole minutes, which equals the task length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("2", Parent.educational_goals.get(0).getSpent());
        // 19 is Tobi's reward of 4 plus the 15 the finished task earns, added once.
        assertEquals("19", Parent.dbhelper.getReward_byId("kid-play-1"));
    }

    @Test
    public void finishedVideoTaskWritesTheRewardEverywhere() {
        videoTask(1);

        YouTubePlayerListener listener = start("aaa");
        // Tobi's row is also sent to Backend, so the finished task has a server row to write the
        // reward into.
        new SET_USER_DETAILS().addChildren("pat.play@example.com", "kid-play-1", "t.png", "Tobi", "Male", "1111",
                "01-01-2018", new Fragment(), player);
        waitFor(() -> Backend.stored("children", "kid-play-1") != null);
        listener.onReady(fake);
        listener.onStateChange(fake, PlayerConstants.PlayerState.PLAYING);
        // 61 seconds passes the task's single minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // The task time is cleared to 0 once the task is done.
        assertEquals(0, Parent.video_task_time);
        assertEquals("15", Parent.educational_goals.get(0).getReward_earned());
        // The same 19 (4 + 15) must show in the in-memory child list, in the reward lookup and in
        // the children read back from the database.
        assertEquals("19", Parent.childModelList.get(0).getReward_earned());
        assertEquals("19", Parent.dbhelper.getReward_byId("kid-play-1"));
        assertEquals("19", Parent.dbhelper.getchildren("pat.play@example.com").get(0).getReward_earned());
        assertEquals("Congratulations! you have completed your 1 minutes video task for today.",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // The server writes happen later, so the test waits for both the goal row and the reward
        // field before reading them.
        waitFor(() -> Backend.stored("goals", "kid-play-1|Learning Videos") != null
                && Backend.stored("children", "kid-play-1").has("reward"));
        assertEquals("15", Backend.stored("goals", "kid-play-1|Learning Videos").get("reward_earned").getAsString());
        assertEquals("19", Backend.stored("children", "kid-play-1").get("reward").getAsString());
    }

    private YouTubePlayerListener start(String video) {
        youtube_player.video = video;
        // setup() takes the activity through create, start and resume, so its listener is ready to
        // be driven.
        player = Robolectric.buildActivity(youtube_player.class).setup().get();
        // This is the listener the activity registered, so the test calls it directly with the
        // fake player.
        return player.listener;
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static video_series_model video(String title, String id) {
        // The thumbnail URL is built from the id, so each video has its own image address.
        return new video_series_model(title, "", "https://media.example/img/" + id + ".png", "", "1", id);
    }

    /** Test double of the player that records the videos it is told to load. */
    static class FakePlayer implements YouTubePlayer {
        final List<String> loaded = new ArrayList<>();

        @Override public void loadVideo(@NonNull String videoId, float startSeconds) { loaded.add(videoId); }
        @Override public void cueVideo(@NonNull String videoId, float startSeconds) { }
        @Override public void play() { }
        @Override public void pause() { }
        @Override public void mute() { }
        @Override public void unMute() { }
        @Override public void setVolume(int volumePercent) { }
        @Override public void seekTo(float time) { }
        @Override public void setPlaybackRate(@NonNull PlayerConstants.PlaybackRate playbackRate) { }
        @Override public boolean addListener(@NonNull YouTubePlayerListener listener) { return false; }
        @Override public boolean removeListener(@NonNull YouTubePlayerListener listener) { return false; }
    }
}
