/*
 * Plays YouTube videos from a playlist held in the static data list, starting with the static
 * video id. When a video ends or fails it moves on to the next list entry, and the same list
 * appears as a two-column grid below the player. When the static task flag marks a learning-video
 * task, each switch to playing starts a minute-based CountDownTimer: its ticks record minutes
 * spent on the current educational goal, and its finish awards a reward and saves it locally and,
 * when online, to the server. Pausing, buffering, stopping, destroying or going back cancels that
 * timer and saves the goal progress. Cover views show while the player is paused or loading and
 * hide four seconds into playback; entering full screen forces landscape, and the resulting
 * configuration change hides the system bars and the related list.
 */
package com.fenvovan.kidszone;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.fenvovan.kidszone.adaptors.TvAdapter;
import com.fenvovan.kidszone.adaptors.VideoSeriesAdapter;
import com.fenvovan.kidszone.adaptors.VideoStoriesAdapter;
import com.fenvovan.kidszone.fragmentpackage.new_home_screen;
import com.fenvovan.kidszone.models.video_series_model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lucifer.org.snackbartest.Icon;
import lucifer.org.snackbartest.MySnack;

/**
 * Receives callbacks from two player APIs: full-screen events come from the player view library,
 * and initialization results come from the older YouTube API. The click handler required by
 * OnClickListener is left empty.
 */
public class youtube_player extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener, YouTubePlayerFullScreenListener {


    YouTubePlayerView youTubePlayerView;
    /**
     * Static, so the current player instance is shared. Every onReady and onStateChange callback
     * replaces it, and it stays null until the first of those arrives.
     */
    public static com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer;
    /**
     * Id that onReady loads at time zero and compares with each entry's video url in data to find
     * the starting index.
     */
    public static String video = "";
    /**
     * Shared playlist that both auto-advance and the grid adapter read. The adapter receives this
     * list object once, in onCreate.
     */
    public static List<video_series_model> data = new ArrayList<>();
    /**
     * Recomputed in onCreate from the screen size class.
     */
    public static boolean isBig = false;
    /**
     * Set to 1 when full screen forces landscape and back to 0 on exit.
     */
    public static int orien_change =0;

    public static String category = "";


    RecyclerView recyclerView;
    TvAdapter mAdapterTV;
    VideoSeriesAdapter mAdapterVS;
    VideoStoriesAdapter mAdapterVStory;
    TextView relat;
    public Method method;
    private TextView mPlayTimeTextView;
    private SeekBar mSeekBar;
    private View mPlayButtonLayout;


    public View down_cover, top_cover;
    private TextView now_playing;
    TextView dtext;
    YouTubePlayerListener listener;
    /**
     * Position in data of the video now playing. It is set by onReady's search and raised by one
     * on each end or error while a next entry exists. Because it is static, it keeps its earlier
     * value when the video id matches no entry.
     */
    static int current_vid_index;
    public int index_to_remove = 0;
    /**
     * Runs the delayed cover hiding and the time-label loop. Clearing it with a null token also
     * cancels a pending hide.
     */
    private Handler mHandler = null;
    /**
     * Null until the first timer() call. After cancel() it remains non-null, so the null checks
     * below only tell whether a timer was ever created.
     */
    CountDownTimer countDownTimer;
    /**
     * Length of the next countdown, in minutes.
     */
    int duration = 0;

    /**
     * Pauses playback, then cancels any timer and saves the goals locally and, when online, to the
     * server. This keeps the minutes counted by onTick when the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            //update local db
            Parent.dbhelper.editGoal(Parent.educational_goals, Parent.kid_id);
            // update on  server
            if (method.isNetworkAvailable()) {
                new SET_USER_DETAILS().update_Educational_goals(Parent.educational_goals, Parent.kid_id, "Learning Videos", new Fragment(), youtube_player.this);
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player view before removing the listener, then repeats the pause, cancel
        // and save steps of onStop.
        youTubePlayerView.release();
        youTubePlayerView.removeYouTubePlayerListener(listener);
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            //update local db
            Parent.dbhelper.editGoal(Parent.educational_goals, Parent.kid_id);
            // update on  server
            if (method.isNetworkAvailable()) {
                new SET_USER_DETAILS().update_Educational_goals(Parent.educational_goals, Parent.kid_id, "Learning Videos", new Fragment(), youtube_player.this);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player_controls);
        // Large, extra-large and undefined size classes set isBig to true; normal and small set it
        // to false.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            isBig = true;
        } else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL ){
            isBig = false;
        }else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
            isBig = false;
        }else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            isBig = true;
        }else{
            isBig = true;
        }

        // Helper used here for network checks and alert dialogs.
        method = new Method(this);
        Parent.task_id = getTaskId();
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        down_cover = findViewById(R.id.bottom_cover);
        top_cover = findViewById(R.id.top_cover);
        dtext = findViewById(R.id.dtext);
        now_playing = findViewById(R.id.now_playing);
        youTubePlayerView.addFullScreenListener(this);
        // Only warns; setup continues with no connection.
        if (!method.isNetworkAvailable()) {
            method.alertBox("No Internet Connection", 1);
        }
        // Drives playback through the player view library: loading, cover visibility, the task
        // timer and auto-advance.
        listener = new YouTubePlayerListener() {
            @Override
            public void onReady(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer1) {
                youTubePlayer = youTubePlayer1;
                youTubePlayer1.loadVideo(video, 0);
                // Scans every entry without stopping early, so if several share the video id, the
                // last one sets both the title and the index.
                for (int i = 0; i <= data.size() - 1; i++) {
                    if (data.get(i).getVideo_url().equals(video)) {
                        now_playing.setText("Now Playing : " + data.get(i).getTitle());
                        current_vid_index = i;
                    }
                }

            }

            @Override
            public void onStateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer1, @NonNull PlayerConstants.PlayerState state) {
                youTubePlayer = youTubePlayer1;
                // A fresh timer is built on every switch to playing, and it resumes from the spent
                // minutes that onTick stored in the goal.
                if (state == PlayerConstants.PlayerState.PLAYING) {
                    if(Parent.is_task_video.equalsIgnoreCase("yes")) {
                        if ( Parent.video_task_time > 0) {
                            timer();
                        }
                    }
                    // hide the covers a few seconds after playback starts, unless playback stops
                    // first
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            top_cover.setVisibility(View.GONE);
                            down_cover.setVisibility(View.GONE);
                            dtext.setVisibility(View.GONE);
                        }
                    }, 4000);
                } else if (state == PlayerConstants.PlayerState.PAUSED || state == PlayerConstants.PlayerState.UNSTARTED || state == PlayerConstants.PlayerState.BUFFERING) {
                    top_cover.setVisibility(View.VISIBLE);
                    down_cover.setVisibility(View.VISIBLE);
                    dtext.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacksAndMessages(null);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        //update local db
                        Parent.dbhelper.editGoal(Parent.educational_goals, Parent.kid_id);
                    }
                } else if (state == PlayerConstants.PlayerState.ENDED) {
                    // Covers are hidden first and shown again only when a next video loads, so
                    // they stay up until that video's PLAYING state hides them.
                    top_cover.setVisibility(View.GONE);
                    down_cover.setVisibility(View.GONE);
                    dtext.setVisibility(View.GONE);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // With three entries, index 1 loads entry 2; at index 2 nothing loads and the
                    // last video stays ended.
                    if (current_vid_index + 1 < data.size()) {
                        top_cover.setVisibility(View.VISIBLE);
                        down_cover.setVisibility(View.VISIBLE);
                        dtext.setVisibility(View.VISIBLE);
                        // Loads the next entry before raising the index, so the title below reads
                        // the new entry.
                        youTubePlayer.loadVideo(data.get(current_vid_index + 1).getVideo_url(), 0);
                        current_vid_index++;
                        now_playing.setText("Now Playing : " + data.get(current_vid_index).getTitle());
                    }

                }

            }

            @Override
            public void onPlaybackQualityChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {

            }

            @Override
            public void onPlaybackRateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {

            }

            @Override
            public void onError(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {

                // Repeats the ENDED handling so a failing video is skipped. The parameter shadows
                // the static field, so the player that reported the error loads the next entry.
                top_cover.setVisibility(View.GONE);
                down_cover.setVisibility(View.GONE);
                dtext.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (current_vid_index + 1 < data.size()) {
                    top_cover.setVisibility(View.VISIBLE);
                    down_cover.setVisibility(View.VISIBLE);
                    dtext.setVisibility(View.VISIBLE);
                    youTubePlayer.loadVideo(data.get(current_vid_index + 1).getVideo_url(), 0);
                    current_vid_index++;
                    now_playing.setText("Now Playing : " + data.get(current_vid_index).getTitle());
                }
            }

            @Override
            public void onApiChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {

            }

            @Override
            public void onCurrentSecond(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float v) {

            }

            @Override
            public void onVideoDuration(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float v) {

            }

            @Override
            public void onVideoId(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull String s) {

            }

            @Override
            public void onVideoLoadedFraction(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float v) {

            }
        };
        youTubePlayerView.addYouTubePlayerListener(listener);
        recyclerView = findViewById(R.id.mainListView);
        relat = findViewById(R.id.related);
        // Fixed size lets the grid skip relayout when its item count changes.
        recyclerView.setHasFixedSize(true);

        // Reads Swipe_home.isBig rather than this class's field; both branches give two columns.
        if (Swipe_home.isBig) {
            recyclerView.setLayoutManager(new GridLayoutManager(youtube_player.this, 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(youtube_player.this, 2));
        }


            // Created after the player listener is registered. The PLAYING and pause branches post
            // to this handler and clear it.
            mHandler = new Handler();

        // The grid shows the same data list that auto-advance walks through, using the "series"
        // mode of the adapter.
        mAdapterVS = new VideoSeriesAdapter(youtube_player.this, data, "series", new Fragment());
        recyclerView.setAdapter(mAdapterVS);
    }

    /**
     * Builds and starts a CountDownTimer for the minutes still owed on the goal at
     * Parent.video_task_index. It uses that goal's spent string and Parent.video_task_time, and it
     * replaces any earlier timer reference.
     */
    public void timer() {
        //timer for checking if user completed his assigned task or not
        try {
            // Reset so a failed parse below leaves a zero-minute timer rather than a stale length.
            duration = 0;

            // Spent is stored as text; a non-numeric value throws, and the catch below absorbs it.
            int spent_time = Integer.parseInt(Parent.educational_goals.get(Parent.video_task_index).getSpent());

            // Spent already equals the task time, so the reward path runs once without a
            // countdown. With no earlier timer, the zero-length timer below runs it instead.
            if (spent_time == Parent.video_task_time) {
                countDownTimer.onFinish();
                return;

            } else {
                // Task 30 with 12 spent gives 18 minutes. If spent is larger than the task, for
                // example 35 against 30, the full 30 minutes is used.
                int remaining = (Parent.video_task_time - spent_time);
                if (remaining > 0) {
                    duration = remaining;
                } else {
                    duration = Parent.video_task_time;
                }

                // Shows the countdown length for ten seconds; the Ok action does nothing.
                MySnack.SnackBuilder mySnack = new MySnack.SnackBuilder(youtube_player.this)
                        .setText(" DURATION: " + duration + " Minute(s)")
                        .setTextColor("#ffffff")
                        .setTextSize(20f)
                        .setBgColor("#2196F3")
                        .setDurationInSeconds(10)
                        .setActionBtnColor("#f44336")
                        .setIcon(Icon.SUCCESS)
                        .setActionListener("Ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                mySnack.build();
            }
        } catch (Exception e) {

        }
        // Any exception above is swallowed and the timer is still built here with whatever
        // duration holds. With zero minutes, CountDownTimer calls onFinish at once. Ticks arrive
        // every second.
        countDownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(duration), 1000) {
            public void onTick(long millisUntilFinished) {
                // Spent counts against the full task time, not against duration, and whole minutes
                // left round up, so only whole minutes watched count. Example: task 30, 12.5
                // minutes left rounds to 13, so spent is 17.
                long spent = Parent.video_task_time - (millisUntilFinished + 59999) / 60000;
                // Stored back as text on the goal, where the pause, stop and back paths save it.
                String spent_minutes = String.valueOf(spent);
                Parent.educational_goals.get(Parent.video_task_index).setSpent(spent_minutes);
            }

            public void onFinish() {

                System.out.println("------TIMES UP-------");
                System.out.println("size = " + Parent.educational_goals.size());
                // Half of the goal's allotted minutes, rounded down by integer division: an
                // allotment of 45 gives 22.
                int reward_earned = Integer.parseInt(Parent.educational_goals.get(Parent.video_task_index).getAlotted_time()) / 2;
                String new_reward_earned = String.valueOf(reward_earned);
                Parent.educational_goals.get(Parent.video_task_index).setReward_earned(new_reward_earned);
                // The whole task time is spent. Zeroing the task time stops PLAYING from
                // starting another timer.
                Parent.educational_goals.get(Parent.video_task_index).setSpent(String.valueOf(Parent.video_task_time));
                Parent.video_task_time = 0;
                int total_reward;
                // A null or "0" stored reward counts as none; otherwise the new reward is added to
                // it, so 10 plus 22 gives 32.
                String old_reward = Parent.dbhelper.getReward_byId(Parent.kid_id);
                if (old_reward != null && !old_reward.equals("0")) {
                    int old_rewards = Integer.parseInt(old_reward);
                    total_reward = old_rewards + reward_earned;
                } else {
                    total_reward = reward_earned;
                }

                // The child chosen on the home screen receives the new total before it is written
                // to the database.
                Parent.childModelList.get(new_home_screen.child_index).setReward_earned(String.valueOf(total_reward));
                Parent.dbhelper.UpdateChildReward_eaarned(Parent.childModelList.get(new_home_screen.child_index).getReward_earned(), Parent.kid_id);
                Parent.dbhelper.editGoal(Parent.educational_goals, Parent.kid_id);
                //update local db
                Parent.dbhelper.editReward(String.valueOf(total_reward), Parent.kid_id);
                // Spent was set to the task time before Parent.video_task_time was zeroed, so the
                // message shows the original task minutes, such as 30.
                method.alertBox("Congratulations! you have completed your " + Parent.educational_goals.get(Parent.video_task_index).getSpent() + " minutes video task for today.", 3);
                // update on  server
                if (method.isNetworkAvailable()) {
                    // Sends the content restriction with the new reward total, then the goals, to
                    // the server.
                    SET_USER_DETAILS sud = new SET_USER_DETAILS();
                    sud.updateContentRestriction(Parent.pemail, Parent.kid_id, Parent.childModelList.get(new_home_screen.child_index).getContent_Restriction(), String.valueOf(total_reward), new Fragment(), youtube_player.this);
                    sud.update_Educational_goals(Parent.educational_goals, Parent.kid_id, "Learning Videos", new Fragment(), youtube_player.this);
                }

            }


        }.start();
    }

    /**
     * Part of the older YouTube API: a failed initialization only shows a long toast.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        String errorMessage = "Failed to initialize.";
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player,
                                        boolean wasRestored) {

        // A null player leaves mPlayer unchanged, so the time display stays inactive.
        if (null == player) return;

        this.mPlayer = player;
    }

    /**
     * Shows the time remaining, computed as duration minus position. It does nothing until
     * onInitializationSuccess has stored a player.
     */
    private void displayCurrentTime() {
        if (null == mPlayer) return;
        String formattedTime = formatTime(mPlayer.getDurationMillis() - mPlayer.getCurrentTimeMillis());
        mPlayTimeTextView.setText(formattedTime);
    }


    /**
     * Truncates milliseconds to whole seconds: 3,725,000 gives "1:02:05", and 65,000 gives
     * "--:01:05" because hours is zero.
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return
                (hours == 0 ? "--:" : hours + ":") + String.format("%02d:%02d"
                        , minutes % 60, seconds % 60);
    }


    private YouTubePlayer mPlayer;
    /**
     * Starts and stops the 100 ms time-label loop as the older player plays, pauses, stops or
     * seeks.
     */
    YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onPlaying() {
            // The runnable re-posts itself, so this single post starts a repeating refresh.
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
        }

        @Override
        public void onPaused() {
            // Removing the runnable ends the loop until the next play or seek.
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onBuffering(boolean b) {
        }

        @Override
        public void onSeekTo(int i) {
            mHandler.postDelayed(runnable, 100);
        }
    };


    YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {
            // Refreshes the label once when a video starts.
            displayCurrentTime();
        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };

    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Treats progress as a percentage of the duration: with 200,000 ms and progress 25,
            // the player seeks to 50,000 ms.
            long seekTo = mPlayer.getDurationMillis() * progress / 100;
            mPlayer.seekToMillis((int) seekTo);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onBackPressed() {
        // The base handler runs first; the pause, timer cancel, local save and finish() still
        // follow in this method.
        super.onBackPressed();
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            //update local db
            Parent.dbhelper.editGoal(Parent.educational_goals, Parent.kid_id);
        }
        finish();
    }


    /**
     * Refreshes the remaining-time label and schedules itself again every 100 ms until a pause or
     * stop removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            displayCurrentTime();
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        enterFullScreen();
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        exitFullScreen();
    }

    public void enterFullScreen(){
        orien_change = 1;
        // The landscape lock raises the configuration change that hides the system bars and the
        // list.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //force landscape
    }

    public void exitFullScreen(){
        orien_change = 0;
        // Locks portrait, which restores the bars and the list in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //exit force landscape
    }

    private void hideSystemUi(View decorView){
        // Immersive sticky mode hides the status and navigation bars, and an edge swipe shows them
        // only briefly. The layout flags keep content from shifting as the bars hide.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showSystemUi(View decorView){
        // Replacing all flags with LAYOUT_STABLE alone clears every hide flag set by hideSystemUi.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gives the player the whole screen by hiding the bars, the related list and its
        // label; any other orientation brings them back.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            hideSystemUi(getWindow().getDecorView());
            recyclerView.setVisibility(View.GONE);
            recyclerView.invalidate();
            relat.setVisibility(View.GONE);
            relat.invalidate();
        } else{
            showSystemUi(getWindow().getDecorView());
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.invalidate();
            relat.setVisibility(View.VISIBLE);
            relat.invalidate();
        }
    }
}
