/*
 * Shows one row per weekday label and lets the user edit the access rules in Parent's static
 * per-day lists. Binding scans that day's list for the entry whose kid id matches Parent.kid_id.
 * It checks one of three check boxes, shows the matching image layout and the start and end times,
 * and stores the entry's index in the holder. setListeners runs at the end of each bind and writes
 * user changes back into that entry by index: check boxes set its access type, and time pickers
 * reach setstart and setend.
 */
package com.fenvovan.kidszone.adaptors;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// This is necessary to display accessibility rules days of week
public class SingledayAdapter extends RecyclerView.Adapter<SingledayAdapter.ViewHolder>{

    /**
     * Day labels, one row each. The constructor swaps this empty list for the caller's list by
     * reference, so the row count follows that list. Each label picks its day list twice: ignoring
     * case while binding, and by exact spelling in the click listeners.
     */
    public List<String> listStorage = new ArrayList<>();
    /**
     * Taken once when the adapter is built, and nothing here updates it, so every time picker
     * opens at that moment's time. For example, an adapter built at 14:37 opens every picker at
     * 2:37 PM.
     */
    final Calendar myCalendar = Calendar.getInstance();
    public LayoutInflater layoutInflater;
    public Context con;
    public FragmentActivity act;

    /**
     * The context is kept because rows are inflated from it and the time picker dialogs are built
     * on it.
     */
    public SingledayAdapter(Context context, List<String> days, FragmentActivity activity) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = days;
        con = context;
        act = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed so the row gets layout parameters, but it is not attached, because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(con).inflate(R.layout.single_day, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This label text is read again at click time to choose which Parent list a change goes
        // to.
        holder.Day.setText(listStorage.get(position));

        // Each day branch works the same way on its own Parent list, so a label that matches none
        // of the seven leaves the row's boxes, images and times as an earlier bind left them.
        if(listStorage.get(position).equalsIgnoreCase("monday")){
            // Every entry whose kid id matches overwrites the holder's state, so with duplicates
            // the last match wins. An empty list or no match leaves dayIndex at its earlier value,
            // or 0 for a new holder.
            for(int i=0; i<=Parent.mon.size()-1; i++) {
                if(Parent.mon.get(i).getKid_id().equalsIgnoreCase(Parent.kid_id)){
                    // This is an index into the day list, not the adapter position. For example,
                    // with mon holding entries for kids A then B and Parent.kid_id equal to B,
                    // dayIndex becomes 1.
                    holder.dayIndex = i;
                    // The match ignores case, so the lowercase "prohibited" and "unlimited"
                    // written by the listeners still read back here. A type that matches none of
                    // the three changes no box or image.
                    if (Parent.mon.get(i).getAccess_type().equalsIgnoreCase("Restricted")) {
                        // Each branch checks one box, clears the other two, shows its own image
                        // layout and hides the other two, so one type is shown at a time.
                        holder.restricted.setChecked(true);
                        holder.prohibited.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_rest.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.mon.get(i).getAccess_type().equalsIgnoreCase("Prohibited")) {
                        holder.prohibited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_prohib.setVisibility(View.VISIBLE);
                        holder.image_rest.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.mon.get(i).getAccess_type().equalsIgnoreCase("Unlimited")) {
                        holder.unlimited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_unlimit.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_rest.setVisibility(View.GONE);
                    }
                    // The stored 24-hour text, such as "14:05", is shown as is, not in the 12-hour
                    // form that setstart and setend show after a pick.
                    holder.start.setText(Parent.mon.get(i).getStart_time());
                    holder.end.setText(Parent.mon.get(i).getEnd_time());
                }
            }
        }
        else if(listStorage.get(position).equalsIgnoreCase("tuesday")){
            // Same scan as Monday, over Parent.tues.
            for(int i=0; i<=Parent.tues.size()-1; i++) {
                if(Parent.tues.get(i).getKid_id().equalsIgnoreCase(Parent.kid_id)){
                    holder.dayIndex = i;
                    if (Parent.tues.get(i).getAccess_type().equalsIgnoreCase("Restricted")) {
                        holder.restricted.setChecked(true);
                        holder.prohibited.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_rest.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.tues.get(i).getAccess_type().equalsIgnoreCase("Prohibited")) {
                        holder.prohibited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_prohib.setVisibility(View.VISIBLE);
                        holder.image_rest.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.tues.get(i).getAccess_type().equalsIgnoreCase("Unlimited")) {
                        holder.unlimited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_unlimit.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_rest.setVisibility(View.GONE);
                    }
                    holder.start.setText(Parent.tues.get(i).getStart_time());
                    holder.end.setText(Parent.tues.get(i).getEnd_time());
                }
            }
        }
        else if(listStorage.get(position).equalsIgnoreCase("wednesday")){
            // Same scan as Monday, over Parent.wed.
            for(int i=0; i<=Parent.wed.size()-1; i++) {
                if(Parent.wed.get(i).getKid_id().equalsIgnoreCase(Parent.kid_id)){
                    holder.dayIndex = i;
                    if (Parent.wed.get(i).getAccess_type().equalsIgnoreCase("Restricted")) {
                        holder.restricted.setChecked(true);
                        holder.unlimited.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_rest.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.wed.get(i).getAccess_type().equalsIgnoreCase("Prohibited")) {
                        holder.prohibited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_prohib.setVisibility(View.VISIBLE);
                        holder.image_rest.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.wed.get(i).getAccess_type().equalsIgnoreCase("Unlimited")) {
                        holder.unlimited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_unlimit.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_rest.setVisibility(View.GONE);
                    }
                    holder.start.setText(Parent.wed.get(i).getStart_time());
                    holder.end.setText(Parent.wed.get(i).getEnd_time());
                }
            }
        }
        else if(listStorage.get(position).equalsIgnoreCase("thursday")){
            // Same scan as Monday, over Parent.thurs.
            for(int i=0; i<=Parent.thurs.size()-1; i++) {
                if(Parent.thurs.get(i).getKid_id().equalsIgnoreCase(Parent.kid_id)){
                    holder.dayIndex = i;
                    if (Parent.thurs.get(i).getAccess_type().equalsIgnoreCase("Restricted")) {
                        holder.restricted.setChecked(true);
                        holder.unlimited.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_rest.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.thurs.get(i).getAccess_type().equalsIgnoreCase("Prohibited")) {
                        holder.prohibited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_prohib.setVisibility(View.VISIBLE);
                        holder.image_rest.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.thurs.get(i).getAccess_type().equalsIgnoreCase("Unlimited")) {
                        holder.unlimited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_unlimit.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_rest.setVisibility(View.GONE);
                    }
                    holder.start.setText(Parent.thurs.get(i).getStart_time());
                    holder.end.setText(Parent.thurs.get(i).getEnd_time());
                }
            }
        }
        else if(listStorage.get(position).equalsIgnoreCase("friday")){
            // Same scan as Monday, over Parent.fri.
            for(int i=0; i<=Parent.fri.size()-1; i++) {
                if(Parent.fri.get(i).getKid_id().equalsIgnoreCase(Parent.kid_id)){
                    holder.dayIndex = i;
                    if (Parent.fri.get(i).getAccess_type().equalsIgnoreCase("Restricted")) {
                        holder.restricted.setChecked(true);
                        holder.unlimited.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_rest.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.fri.get(i).getAccess_type().equalsIgnoreCase("Prohibited")) {
                        holder.prohibited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_prohib.setVisibility(View.VISIBLE);
                        holder.image_rest.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.fri.get(i).getAccess_type().equalsIgnoreCase("Unlimited")) {
                        holder.unlimited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_unlimit.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_rest.setVisibility(View.GONE);
                    }
                    holder.start.setText(Parent.fri.get(i).getStart_time());
                    holder.end.setText(Parent.fri.get(i).getEnd_time());
                }
            }
        }
        else if(listStorage.get(position).equalsIgnoreCase("saturday")){
            // Same scan as Monday, over Parent.sat.
            for(int i=0; i<=Parent.sat.size()-1; i++) {
                if(Parent.sat.get(i).getKid_id().equalsIgnoreCase(Parent.kid_id)){
                    holder.dayIndex = i;
                    if (Parent.sat.get(i).getAccess_type().equalsIgnoreCase("Restricted")) {
                        holder.restricted.setChecked(true);
                        holder.unlimited.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_rest.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.sat.get(i).getAccess_type().equalsIgnoreCase("Prohibited")) {
                        holder.prohibited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_prohib.setVisibility(View.VISIBLE);
                        holder.image_rest.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.sat.get(i).getAccess_type().equalsIgnoreCase("Unlimited")) {
                        holder.unlimited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_unlimit.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_rest.setVisibility(View.GONE);
                    }
                    holder.start.setText(Parent.sat.get(i).getStart_time());
                    holder.end.setText(Parent.sat.get(i).getEnd_time());
                }
            }
        }
        else if(listStorage.get(position).equalsIgnoreCase("sunday")){
            for(int i=0; i<=Parent.sun.size()-1; i++) {
                // The two ids are compared in the reverse order from the other days.
                // equalsIgnoreCase gives the same result either way when both are non-null.
                if(Parent.kid_id.equalsIgnoreCase(Parent.sun.get(i).getKid_id())){
                    holder.dayIndex = i;
                    if (Parent.sun.get(i).getAccess_type().equalsIgnoreCase("Restricted")) {
                        holder.restricted.setChecked(true);
                        holder.prohibited.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_rest.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.sun.get(i).getAccess_type().equalsIgnoreCase("Prohibited")) {
                        holder.prohibited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.unlimited.setChecked(false);
                        holder.image_prohib.setVisibility(View.VISIBLE);
                        holder.image_rest.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                    }
                    else if (Parent.sun.get(i).getAccess_type().equalsIgnoreCase("Unlimited")) {
                        holder.unlimited.setChecked(true);
                        holder.restricted.setChecked(false);
                        holder.prohibited.setChecked(false);
                        holder.image_unlimit.setVisibility(View.VISIBLE);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_rest.setVisibility(View.GONE);
                    }
                    holder.start.setText(Parent.sun.get(i).getStart_time());
                    holder.end.setText(Parent.sun.get(i).getEnd_time());
                }
            }
        }
        // Runs on every bind. setOnClickListener replaces the listeners from any earlier bind, so
        // a recycled row writes to the index found in this bind.
        holder.setListeners(holder.restricted, holder.prohibited, holder.unlimited, holder.dayIndex, holder, holder.start, holder.end);
    }

    /**
     * Inner rather than static, so its listeners can reach con and myCalendar on the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView Day;
        EditText start, end;
        CheckBox prohibited, restricted, unlimited;
        LinearLayout image_unlimit, image_prohib, image_rest;
        /**
         * The index into the day list whose entry this row edits. It is set only when
         * onBindViewHolder finds a matching kid id.
         */
        int dayIndex;
        public ViewHolder(View itemView) {
            super(itemView);

            Day = (TextView) itemView.findViewById(R.id.day);
            start = (EditText) itemView.findViewById(R.id.start);
            end = (EditText) itemView.findViewById(R.id.end);
            prohibited = (CheckBox) itemView.findViewById(R.id.prohibited);
            restricted = (CheckBox) itemView.findViewById(R.id.restricted);
            unlimited = (CheckBox) itemView.findViewById(R.id.unlimited);
            image_unlimit = (LinearLayout) itemView.findViewById(R.id.image_unlimited);
            image_rest = (LinearLayout) itemView.findViewById(R.id.image_restricted);
            image_prohib = (LinearLayout) itemView.findViewById(R.id.image_prohibited);
        }

        /**
         * posi is the holder's dayIndex at bind time and hold is the holder itself. Each listener
         * reads hold.Day's text when clicked to choose the Parent list.
         */
        void setListeners (final CheckBox restricted, final CheckBox prohibited, final CheckBox unlimited, final int posi, final ViewHolder hold, final EditText start, final EditText end) {
            restricted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener acts only when the click leaves this box checked. Unchecking
                    // changes neither the stored type nor the images, so a row can end with no box
                    // checked.
                    if(restricted.isChecked()) {
                        hold.image_prohib.setVisibility(View.GONE);
                        hold.image_unlimit.setVisibility(View.GONE);
                        hold.image_rest.setVisibility(View.VISIBLE);
                        // A String switch matches exact case, so a label such as "monday" is found
                        // when binding but updates no entry here. A posi past the end of the
                        // chosen list throws.
                        switch (hold.Day.getText().toString()){
                            case "Monday":
                                // Stored capitalized, while the other two types are stored in
                                // lowercase. Binding ignores case, so both forms read back.
                                Parent.mon.get(posi).setAccess_type("Restricted");
                                break;
                            case "Tuesday":
                                Parent.tues.get(posi).setAccess_type("Restricted");
                                break;
                            case "Wednesday":
                                Parent.wed.get(posi).setAccess_type("Restricted");
                                break;
                            case "Thursday":
                                Parent.thurs.get(posi).setAccess_type("Restricted");
                                break;
                            case "Friday":
                                Parent.fri.get(posi).setAccess_type("Restricted");
                                break;
                            case "Saturday":
                                Parent.sat.get(posi).setAccess_type("Restricted");
                                break;
                            case "Sunday":
                                Parent.sun.get(posi).setAccess_type("Restricted");
                                break;
                        }
                        // setChecked does not go through the click listeners, so clearing the
                        // other boxes does not rewrite the stored type.
                        prohibited.setChecked(false);
                        unlimited.setChecked(false);
                    }
                }
            });

            prohibited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the restricted box, storing "prohibited".
                    if(prohibited.isChecked()){
                        hold.image_rest.setVisibility(View.GONE);
                        hold.image_unlimit.setVisibility(View.GONE);
                        hold.image_prohib.setVisibility(View.VISIBLE);
                        switch (hold.Day.getText().toString()){
                            case "Monday":
                                Parent.mon.get(posi).setAccess_type("prohibited");
                                break;
                            case "Tuesday":
                                Parent.tues.get(posi).setAccess_type("prohibited");
                                break;
                            case "Wednesday":
                                Parent.wed.get(posi).setAccess_type("prohibited");
                                break;
                            case "Thursday":
                                Parent.thurs.get(posi).setAccess_type("prohibited");
                                break;
                            case "Friday":
                                Parent.fri.get(posi).setAccess_type("prohibited");
                                break;
                            case "Saturday":
                                Parent.sat.get(posi).setAccess_type("prohibited");
                                break;
                            case "Sunday":
                                Parent.sun.get(posi).setAccess_type("prohibited");
                                break;
                        }
                        restricted.setChecked(false);
                        unlimited.setChecked(false);
                    }
                }
            });

            unlimited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the restricted box, storing "unlimited".
                    if(unlimited.isChecked()){
                        hold.image_prohib.setVisibility(View.GONE);
                        hold.image_rest.setVisibility(View.GONE);
                        hold.image_unlimit.setVisibility(View.VISIBLE);
                        switch (hold.Day.getText().toString()){
                            case "Monday":
                                Parent.mon.get(posi).setAccess_type("unlimited");
                                break;
                            case "Tuesday":
                                Parent.tues.get(posi).setAccess_type("unlimited");
                                break;
                            case "Wednesday":
                                Parent.wed.get(posi).setAccess_type("unlimited");
                                break;
                            case "Thursday":
                                Parent.thurs.get(posi).setAccess_type("unlimited");
                                break;
                            case "Friday":
                                Parent.fri.get(posi).setAccess_type("unlimited");
                                break;
                            case "Saturday":
                                Parent.sat.get(posi).setAccess_type("unlimited");
                                break;
                            case "Sunday":
                                Parent.sun.get(posi).setAccess_type("unlimited");
                                break;
                        }

                        prohibited.setChecked(false);
                        restricted.setChecked(false);
                    }
                }
            });

            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the adapter's calendar, which holds the time of adapter creation,
                    // so the dialog does not open at the current time.
                    final int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                    final int minute = myCalendar.get(Calendar.MINUTE);
                    // The false argument makes the dialog pick in AM/PM form.
                    TimePickerDialog mTimePicker = new TimePickerDialog(con, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            timePicker.setIs24HourView(false);
                            // The hour and minute are read back from the picker instead of from
                            // the callback arguments. setstart treats the hour as 0–23, using hour
                            // < 12 for AM.
                            int hour = timePicker.getCurrentHour();
                            int min = timePicker.getCurrentMinute();
                            setstart(start, posi, hold.Day.getText().toString(), hour, min);
                        }
                    }, hour, minute, false);
                    mTimePicker.show();
                }
            });

            end.setOnClickListener(new View.OnClickListener() {
                // These fields belong to this listener and are read from myCalendar when
                // setListeners runs, so they hold the same fixed time as the start picker.
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);

                @Override
                public void onClick(View v) {
                    TimePickerDialog mTimePicker = new TimePickerDialog(con, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Unlike the start picker, the callback arguments are passed on
                            // directly.
                            setend(end, posi, hold.Day.getText().toString(), selectedHour, selectedMinute);
                        }
                    }, hour, minute, false);
                    mTimePicker.show();
                }
            });
        }

        /**
         * Shows the end time in 12-hour form with AM/PM and stores it in 24-hour form without a
         * leading zero on the hour. Hour 14, minute 5 shows "2 : 05 PM" and stores "14:05". Hour 0,
         * minute 30 shows "12 : 30 AM" and stores "0:30". A day outside the seven labels updates
         * only the text.
         * An index past the end of the day list throws.
         */
        private void setend(EditText editText, int position, String day, int hour, int min) {
            editText.setText(getHour(hour)+" : "+getMinute(min)+(hour < 12 ? " AM" : " PM"));
            switch (day) {
                case "Monday":
                    Parent.mon.get(position).setEnd_time(hour+ ":" + getMinute(min));
                    break;
                case "Tuesday":
                    Parent.tues.get(position).setEnd_time(hour + ":" + getMinute(min));
                    break;
                case "Wednesday":
                    Parent.wed.get(position).setEnd_time(hour + ":" + getMinute(min));
                    break;
                case "Thursday":
                    Parent.thurs.get(position).setEnd_time(hour + ":" + getMinute(min));
                    break;
                case "Friday":
                    Parent.fri.get(position).setEnd_time(hour + ":" + getMinute(min));
                    break;
                case "Saturday":
                    Parent.sat.get(position).setEnd_time(hour + ":" + getMinute(min));
                    break;
                case "Sunday":
                    Parent.sun.get(position).setEnd_time(hour + ":" + getMinute(min));
                    break;
            }
        }

        /**
         * Same formats as setend, for the start time. Hour 9, minute 0 shows "9 : 00 AM" and stores
         * "9:00". Hour 21, minute 0 shows "9 : 00 PM" and stores "21:00".
         */
        private void setstart(EditText editText, int position, String day, int hour, int min) {
            editText.setText(getHour(hour)+" : "+getMinute(min)+(hour < 12 ? " AM" : " PM"));
            switch (day) {
                case "Monday":
                    Parent.mon.get(position).setStart_time(hour+ ":" + getMinute(min));
                    break;
                case "Tuesday":
                    Parent.tues.get(position).setStart_time(hour + ":" + getMinute(min));
                    break;
                case "Wednesday":
                    Parent.wed.get(position).setStart_time(hour + ":" + getMinute(min));
                    break;
                case "Thursday":
                    Parent.thurs.get(position).setStart_time(hour + ":" + getMinute(min));
                    break;
                case "Friday":
                    Parent.fri.get(position).setStart_time(hour + ":" + getMinute(min));
                    break;
                case "Saturday":
                    Parent.sat.get(position).setStart_time(hour + ":" + getMinute(min));
                    break;
                case "Sunday":
                    Parent.sun.get(position).setStart_time(hour + ":" + getMinute(min));
                    break;
            }
        }

        /**
         * Converts a 0–23 hour to the 12-hour clock. For 13–23, 12 is subtracted (23 gives "11").
         * 0 becomes "12", and 1–12 stay as they are. So noon shows "12", and the caller's hour <
         * 12 test marks it PM.
         */
        String getHour(int hour){
            if(hour > 12)
                hour = hour-12;
            else if(hour == 0)
                hour = hour+12;
            return String.valueOf(hour);
        }
        /**
         * Pads to two digits only below 10: 5 gives "05" and 45 gives "45".
         */
        String getMinute(int minute){
            if(minute < 10)
                return "0"+minute;
            return String.valueOf(minute);
        }
    }

    /**
     * The id is simply the row position, so it follows position, not the day label.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count of day labels in the list given to the constructor.
        return listStorage.size();
    }
}
