/*
 * Opens the Schedule fragment for kid-a and drives its two RecyclerViews. week_list shows the
 * child's whole-week rule from Parent.childModelList, and day_list shows that child's entry in
 * each per-day list such as Parent.mon and Parent.sun. A row's three check boxes work as one
 * choice among prohibited, restricted and unlimited. Tapping a box, or setting a time in the row's
 * TimePickerDialog, writes back into the same model object. The static row, ticked, boxes and text
 * helpers are package-visible, so other tests in the package can call them.
 */
package com.fenvovan.kidszone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.fragmentpackage.Schedule;
import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.mon_model;
import com.fenvovan.kidszone.models.sun_model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The rows of the current child's weekday access screen (the way to it is in HubsTest). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void wholeWeekRowShowsAndEditsTheChildsRule() {
        // Ade's id is KID-A while openSchedule sets kid-a, yet the row shows Ade's rule, so the
        // lookup ignores case. Bea's values must stay untouched throughout.
        Parent.childModelList = new ArrayList<>(Arrays.asList(
                new ChildModel("Bea", "b.png", "Female", "", "1", "ann@example.com", "Prohibited", "kid-b", "7:00", "9:00", true, false, null),
                new ChildModel("Ade", "a.png", "Male", "", "1", "ann@example.com", "Restricted", "KID-A", "8:00", "17:30", true, false, null)));
        View row = openSchedule(R.id.week_list, 0);
        assertEquals("Whole Week", text(row, R.id.day));
        assertEquals(ticked("restricted"), boxes(row));
        assertEquals("8:00", text(row, R.id.start));

        // Ticking unlimited unticks restricted, hides image_restricted and stores the lowercase
        // "unlimited" on Ade's model.
        row.findViewById(R.id.unlimited).performClick();
        assertEquals(ticked("unlimited"), boxes(row));
        assertEquals(View.GONE, row.findViewById(R.id.image_restricted).getVisibility());
        assertEquals("unlimited", Parent.childModelList.get(1).getAccess_type());

        // Hour 0, minute 5 is shown in 12-hour form as "12 : 05 AM" but stored in 24-hour form
        // with no padded hour as "0:05".
        setTime(row, R.id.start, 0, 5);
        assertEquals("12 : 05 AM", text(row, R.id.start));
        assertEquals("0:05", Parent.childModelList.get(1).getStart_time());
        // Bea, the first child, keeps her own rule and start time.
        assertEquals("Prohibited 7:00", Parent.childModelList.get(0).getAccess_type() + " " + Parent.childModelList.get(0).getStart_time());
    }

    @Test
    public void dayRowsShowAndEditTheirOwnDay() {
        // kid-a's Monday entry is the second in the list, so editing row 0 must change mon.get(1)
        // and leave kid-b's entry at index 0 alone.
        Parent.mon = new ArrayList<>(Arrays.asList(new mon_model("7:00", "9:00", "kid-b", "Unlimited"),
                new mon_model("8:00", "10:00", "kid-a", "Restricted")));
        Parent.sun = new ArrayList<>(Arrays.asList(new sun_model("9:00", "11:00", "kid-a", "Unlimited")));
        View monday = openSchedule(R.id.day_list, 0);
        assertEquals(ticked("restricted"), boxes(monday));
        monday.findViewById(R.id.prohibited).performClick();
        assertEquals(ticked("prohibited"), boxes(monday));
        // 21:00 is shown as "9 : 00 PM" and stored as "21:00".
        setTime(monday, R.id.start, 21, 0);
        assertEquals("9 : 00 PM", text(monday, R.id.start));
        assertEquals("prohibited 21:00", Parent.mon.get(1).getAccess_type() + " " + Parent.mon.get(1).getStart_time());
        assertEquals("Unlimited 7:00", Parent.mon.get(0).getAccess_type() + " " + Parent.mon.get(0).getStart_time());

        // Position 6 is Sunday, which reads from Parent.sun.
        View sunday = row(R.id.day_list, 6);
        assertEquals("Sunday", text(sunday, R.id.day));
        assertEquals(ticked("unlimited"), boxes(sunday));
        // The end box goes through the same picker path as the start box and writes "0:30" to
        // end_time.
        setTime(sunday, R.id.end, 0, 30);
        assertEquals("12 : 30 AM", text(sunday, R.id.end));
        assertEquals("0:30", Parent.sun.get(0).getEnd_time());
    }

    @Test
    public void aReusedDayRowShowsOnlyItsOwnAccessType() {
        Parent.mon = new ArrayList<>(Arrays.asList(new mon_model("8:00", "10:00", "kid-a", "Restricted")));
        Parent.sun = new ArrayList<>(Arrays.asList(new sun_model("9:00", "11:00", "kid-a", "Unlimited")));
        openSchedule(R.id.day_list, 0);
        RecyclerView days = activity.findViewById(R.id.day_list);
        RecyclerView.Adapter adapter = days.getAdapter();
        // A single holder of view type 0 is bound to Monday (restricted), then to Sunday
        // (unlimited). Only unlimited may stay ticked, so binding must clear the boxes it does not
        // set.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(days, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 6);
        assertEquals(ticked("unlimited"), boxes(holder.itemView));
    }

    /** Shows the schedule of kid-a, as Parent_control does for the current child. */
    private View openSchedule(int list, int position) {
        // kid_id is set before commitNow so Schedule already sees kid-a when it builds its lists.
        Parent.kid_id = "kid-a";
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Schedule()).commitNow();
        return row(list, position);
    }





    private View row(int list, int position) {
        return row(activity, list, position);
    }

    /** Lays the list out tall enough for all its rows and gives the row at position. */
    static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // A 480 by 4000 exact size lets every row be laid out. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sets the time on the picker the box opens and presses its OK button. */
    private static void setTime(View row, int box, int hour, int minute) {
        row.findViewById(box).performClick();
        // The picker the click opened is the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing OK delivers the chosen time to the row's listener; idling then runs whatever
        // that listener posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The boxes as boxes() shows them when only this one is ticked. */
    static String ticked(String box) {
        // For example, ticked("restricted") gives "[false, true, false]", in the same order
        // boxes() uses: prohibited, restricted, unlimited.
        return Arrays.asList(box.equals("prohibited"), box.equals("restricted"), box.equals("unlimited")).toString();
    }

    static String boxes(View row) {
        return Arrays.asList(((CheckBox) row.findViewById(R.id.prohibited)).isChecked(),
                ((CheckBox) row.findViewById(R.id.restricted)).isChecked(),
                ((CheckBox) row.findViewById(R.id.unlimited)).isChecked()).toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
