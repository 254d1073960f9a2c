package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.adaptors.SingledayAdapter;
import com.fenvovan.kidszone.adaptors.TvAdapter;
import com.fenvovan.kidszone.adaptors.VideoStoriesAdapter;
import com.fenvovan.kidszone.adaptors.WholeWeekAdapter;
import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.mon_model;
import com.fenvovan.kidszone.models.statistics_model;
import com.fenvovan.kidszone.models.sun_model;
import com.fenvovan.kidszone.models.video_story_model;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 14: the TV and stories grids and the schedule rows, hosted as their screens host them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Parent.kid_id = "kid-a";
        youtube_player.data = new ArrayList<>();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tvAndStoryTapsOpenThePlayerAndCountTheView() {
        List<video_story_model> stories = Arrays.asList(new Gson().fromJson("{title:'Bedtime',video_url:'st1'}", video_story_model.class));
        View story = bind(main, new VideoStoriesAdapter(main, stories, "stories", null), 0).findViewById(R.id.cardView);
        story.performClick();
        story.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(youtube_player.class.getName(), started.getComponent().getClassName());
        assertEquals("st1", youtube_player.video);
        assertEquals("video_stories", youtube_player.category);
        assertFalse(main.isFinishing());

        youtube_player player = Robolectric.buildActivity(youtube_player.class, started).setup().get();
        List<video_story_model> tv = Arrays.asList(new Gson().fromJson("{title:'Robots',video_url:'tv1'}", video_story_model.class));
        bind(player, new TvAdapter(player, tv, "tv", null), 0).findViewById(R.id.cardView).performClick();
        assertEquals(youtube_player.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertEquals("tv1", youtube_player.video);
        assertEquals("tv_series", youtube_player.category);
        assertTrue(player.isFinishing());
        assertEquals("[Bedtime 2, Robots 1]", opened());
    }

    @Test
    public void wholeWeekRowShowsAndEditsTheChildsRule() {
        Parent.childModelList = new ArrayList<>(Arrays.asList(
                new ChildModel("Bea", "b.png", "Female", "", "1", "ann@example.com", "Prohibited", "kid-b", "7:00", "9:00", true, false, null),
                new ChildModel("Ade", "a.png", "Male", "", "1", "ann@example.com", "Restricted", "KID-A", "8:00", "17:30", true, false, null)));
        View row = bind(main, new WholeWeekAdapter(main, main), 0);
        assertEquals("Whole Week", text(row, R.id.day));
        assertEquals("[false, true, false]", boxes(row));
        assertEquals("8:00", text(row, R.id.start));

        row.findViewById(R.id.unlimited).performClick();
        assertEquals("[false, false, true]", boxes(row));
        assertEquals(View.GONE, row.findViewById(R.id.image_restricted).getVisibility());
        assertEquals("unlimited", Parent.childModelList.get(1).getAccess_type());

        setTime(row, R.id.start, 0, 5);
        assertEquals("12 : 05", text(row, R.id.start));
        assertEquals("0:05", Parent.childModelList.get(1).getStart_time());
        assertEquals("Prohibited 7:00", Parent.childModelList.get(0).getAccess_type() + " " + Parent.childModelList.get(0).getStart_time());
    }

    @Test
    public void dayRowsShowAndEditTheirOwnDay() {
        Parent.mon = new ArrayList<>(Arrays.asList(new mon_model("7:00", "9:00", "kid-b", "Unlimited"),
                new mon_model("8:00", "10:00", "kid-a", "Restricted")));
        Parent.sun = new ArrayList<>(Arrays.asList(new sun_model("9:00", "11:00", "kid-a", "Unlimited")));
        SingledayAdapter adapter = new SingledayAdapter(main, Arrays.asList("Monday", "Sunday"), main);
        View monday = bind(main, adapter, 0);
        assertEquals("[false, true, false]", boxes(monday));
        monday.findViewById(R.id.prohibited).performClick();
        assertEquals("[true, false, false]", boxes(monday));
        setTime(monday, R.id.start, 21, 0);
        assertEquals("9 : 00", text(monday, R.id.start));
        assertEquals("prohibited 21:00", Parent.mon.get(1).getAccess_type() + " " + Parent.mon.get(1).getStart_time());
        assertEquals("Unlimited 7:00", Parent.mon.get(0).getAccess_type() + " " + Parent.mon.get(0).getStart_time());

        View sunday = bind(main, adapter, 1);
        assertEquals("[false, false, true]", boxes(sunday));
        setTime(sunday, R.id.end, 0, 30);
        assertEquals("12 : 30", text(sunday, R.id.end));
        assertEquals("0:30", Parent.sun.get(0).getEnd_time());
    }

    @Test
    public void aReusedDayRowShowsOnlyItsOwnAccessType() {
        Parent.mon = new ArrayList<>(Arrays.asList(new mon_model("8:00", "10:00", "kid-a", "Restricted")));
        Parent.sun = new ArrayList<>(Arrays.asList(new sun_model("9:00", "11:00", "kid-a", "Unlimited")));
        RecyclerView.Adapter adapter = new SingledayAdapter(main, Arrays.asList("Monday", "Sunday"), main);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(main, adapter), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("[false, false, true]", boxes(holder.itemView));
    }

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
        return list(host, adapter).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sets the time on the picker the box opens and presses its OK button. */
    private static void setTime(View row, int box, int hour, int minute) {
        row.findViewById(box).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String boxes(View row) {
        return Arrays.asList(((CheckBox) row.findViewById(R.id.prohibited)).isChecked(),
                ((CheckBox) row.findViewById(R.id.restricted)).isChecked(),
                ((CheckBox) row.findViewById(R.id.unlimited)).isChecked()).toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String opened() {
        List<String> shown = new ArrayList<>();
        for (statistics_model m : Parent.dbhelper.getstatistics("kid-a")) shown.add(m.getApp_name() + " " + m.getTimes_opened());
        return shown.toString();
    }
}
