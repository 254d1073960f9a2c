package com.fenvovan.kidszone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.fragmentpackage.Add_child;
import com.fenvovan.kidszone.fragmentpackage.Insert_child;
import com.fenvovan.kidszone.fragmentpackage.Login;
import com.fenvovan.kidszone.fragmentpackage.Parent_control;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 10: the current child's weekday access screen and the rows it shows (offline). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private MainActivity activity;

    @Before
    public void offline() {
        Parent.childModelList = new ArrayList<>();
        Parent.parentModelList = new ArrayList<>();
        Parent.isParentAvailable = false;
        Parent.mon = new ArrayList<>();
        Parent.tues = new ArrayList<>();
        Parent.wed = new ArrayList<>();
        Parent.thurs = new ArrayList<>();
        Parent.fri = new ArrayList<>();
        Parent.sat = new ArrayList<>();
        Parent.sun = new ArrayList<>();
        shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void theSecondChildsWeekFromTheStart() {
        type(R.id.name, "Ann");
        type(R.id.email, "ann@mail.example");
        type(R.id.pass1, "4321");
        type(R.id.cpass, "4321");
        click(R.id.check2);
        click(R.id.done);
        assertTrue(shown() instanceof Add_child);
        addChild("Bea");
        ((Insert_child) shown()).onClick(new Button(activity)); // the first child's guide
        Intent restart = shadowOf(activity).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertTrue(shown() instanceof Login);
        type(R.id.login_pass, "4321");
        click(R.id.login_btn);
        assertTrue(shown() instanceof Add_child);
        addChild("Cal");
        assertTrue(shown() instanceof Add_child);
        row(R.id.children, 1).performClick();
        assertTrue(shown() instanceof Parent_control);

        click(R.id.to_schedule);
        assertTrue(shown() instanceof Schedule);
        View week = row(R.id.week_list, 0);
        assertEquals("Whole Week " + ticked("unlimited"), text(week, R.id.day) + " " + boxes(week));
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.day_list)).getAdapter().getItemCount());
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(text(row(R.id.day_list, i), R.id.day));
            assertEquals(ticked("unlimited"), boxes(row(R.id.day_list, i)));
        }
        assertEquals("[Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday]", days.toString());

        row(R.id.day_list, 0).findViewById(R.id.restricted).performClick();
        assertEquals(Parent.childModelList.get(1).getKid_id(), Parent.kid_id);
        for (mon_model m : Parent.mon) {
            boolean cal = m.getKid_id().equals(Parent.kid_id);
            assertEquals(cal ? "Restricted" : "Unlimited", m.getAccess_type());
        }
        assertEquals(2, Parent.mon.size());
        click(R.id.back);
        assertTrue(shown() instanceof Parent_control);
    }

    @Test
    public void wholeWeekRowShowsAndEditsTheChildsRule() {
        Parent.childModelList = new ArrayList<>(Arrays.asList(
                new ChildModel("Bea", "b.png", "Female", "", "1", "ann@example.com", "Prohibited", "kid-b", "7:00", "9:00", true, false, null),
                new ChildModel("Ade", "a.png", "Male", "", "1", "ann@example.com", "Restricted", "KID-A", "8:00", "17:30", true, false, null)));
        View row = openSchedule(R.id.week_list, 0);
        assertEquals("Whole Week", text(row, R.id.day));
        assertEquals(ticked("restricted"), boxes(row));
        assertEquals("8:00", text(row, R.id.start));

        row.findViewById(R.id.unlimited).performClick();
        assertEquals(ticked("unlimited"), boxes(row));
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
        View monday = openSchedule(R.id.day_list, 0);
        assertEquals(ticked("restricted"), boxes(monday));
        monday.findViewById(R.id.prohibited).performClick();
        assertEquals(ticked("prohibited"), boxes(monday));
        setTime(monday, R.id.start, 21, 0);
        assertEquals("9 : 00", text(monday, R.id.start));
        assertEquals("prohibited 21:00", Parent.mon.get(1).getAccess_type() + " " + Parent.mon.get(1).getStart_time());
        assertEquals("Unlimited 7:00", Parent.mon.get(0).getAccess_type() + " " + Parent.mon.get(0).getStart_time());

        View sunday = row(R.id.day_list, 6);
        assertEquals("Sunday", text(sunday, R.id.day));
        assertEquals(ticked("unlimited"), boxes(sunday));
        setTime(sunday, R.id.end, 0, 30);
        assertEquals("12 : 30", text(sunday, R.id.end));
        assertEquals("0:30", Parent.sun.get(0).getEnd_time());
    }

    @Test
    public void aReusedDayRowShowsOnlyItsOwnAccessType() {
        Parent.mon = new ArrayList<>(Arrays.asList(new mon_model("8:00", "10:00", "kid-a", "Restricted")));
        Parent.sun = new ArrayList<>(Arrays.asList(new sun_model("9:00", "11:00", "kid-a", "Unlimited")));
        openSchedule(R.id.day_list, 0);
        RecyclerView days = activity.findViewById(R.id.day_list);
        RecyclerView.Adapter adapter = days.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(days, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 6);
        assertEquals(ticked("unlimited"), boxes(holder.itemView));
    }

    /** Shows the schedule of kid-a, as Parent_control does for the current child. */
    private View openSchedule(int list, int position) {
        Parent.kid_id = "kid-a";
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmain, new Schedule()).commitNow();
        return row(list, position);
    }

    private void addChild(String name) {
        click(R.id.new_child);
        shown();
        type(R.id.name, name);
        for (int id : new int[]{R.id.gender, R.id.days, R.id.months, R.id.years})
            ((Spinner) activity.findViewById(id)).setSelection(1);
        click(R.id.save);
    }

    private Fragment shown() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmain);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private View row(int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sets the time on the picker the box opens and presses its OK button. */
    private static void setTime(View row, int box, int hour, int minute) {
        row.findViewById(box).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The boxes as boxes() shows them when only this one is ticked. */
    private static String ticked(String box) {
        return Arrays.asList(box.equals("prohibited"), box.equals("restricted"), box.equals("unlimited")).toString();
    }

    private static String boxes(View row) {
        return Arrays.asList(((CheckBox) row.findViewById(R.id.prohibited)).isChecked(),
                ((CheckBox) row.findViewById(R.id.restricted)).isChecked(),
                ((CheckBox) row.findViewById(R.id.unlimited)).isChecked()).toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
