/*
 * Edits the current kid's whole-week access rule in a single row: one of three access types plus a
 * start and an end time. onBindViewHolder finds the kid's entry in Parent.childModelList by
 * Parent.kid_id, keeps its index in childIndex, loads its values into the views and then attaches
 * the listeners. Each listener writes straight into that shared entry, so changes live in memory
 * with no save step in this adapter. The three check boxes behave as a group where checking one
 * clears the other two, and the time boxes open a 12-hour time picker.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;

import java.util.Calendar;
import java.util.List;

public class WholeWeekAdapter extends RecyclerView.Adapter<WholeWeekAdapter.ViewHolder> {

    public LayoutInflater layoutInflater;
    public List<String> listStorage;
    public Context con;
    public FragmentActivity act;
    /**
     * Index into Parent.childModelList of the current kid; every listener reads it at click time,
     * so it must be set by onBindViewHolder before any click.
     */
    int childIndex;
    /**
     * Built once with the adapter and not updated in this code, so both pickers open at the time
     * the adapter was created.
     */
    final Calendar myCalendar = Calendar.getInstance();

    public WholeWeekAdapter(Context con, FragmentActivity act){
        layoutInflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.con = con;
        this.act = act;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.whole_week,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.Day.setText("Whole Week");
        // Every entry is scanned, so childIndex ends on the last match. With no match, the views
        // keep their layout state and childIndex keeps its previous value (0 at first).
        for (int i=0; i<=Parent.childModelList.size()-1; i++){
            if (Parent.childModelList.get(i).getKid_id().equalsIgnoreCase(Parent.kid_id)){
                childIndex = i;
                // Matching ignores case, so a lowercase type such as "prohibited" written by the
                // listeners below still selects its branch on the next bind.
                if (Parent.childModelList.get(i).getAccess_type().equalsIgnoreCase("Restricted")){
                    holder.restricted.setChecked(true);
                    holder.prohibited.setChecked(false);
                    holder.unlimited.setChecked(false);
                    holder.image_rest.setVisibility(View.VISIBLE);
                    holder.image_prohib.setVisibility(View.GONE);
                    holder.image_unlimit.setVisibility(View.GONE);
                }
                else if (Parent.childModelList.get(i).getAccess_type().equalsIgnoreCase("Prohibited")){
                    holder.prohibited.setChecked(true);
                    holder.restricted.setChecked(false);
                    holder.unlimited.setChecked(false);
                    holder.image_prohib.setVisibility(View.VISIBLE);
                    holder.image_rest.setVisibility(View.GONE);
                    holder.image_unlimit.setVisibility(View.GONE);
                }
                else if (Parent.childModelList.get(i).getAccess_type().equalsIgnoreCase("Unlimited")){
                    holder.unlimited.setChecked(true);
                    holder.restricted.setChecked(false);
                    holder.prohibited.setChecked(false);
                    holder.image_unlimit.setVisibility(View.VISIBLE);
                    holder.image_prohib.setVisibility(View.GONE);
                    holder.image_rest.setVisibility(View.GONE);
                }
                // Stored times have the "H:MM" 24-hour form, e.g. "14:05". The picker writes the
                // box as "2 : 05 PM".
                holder.start.setText(Parent.childModelList.get(i).getStart_time());
                holder.end.setText(Parent.childModelList.get(i).getEnd_time());
            }
        }
        // Listeners are attached after the scan so that childIndex already points at the kid's
        // entry when they run.
        holder.setListeners(holder.restricted,holder.prohibited,
                holder.unlimited,position,
                holder,holder.start,holder.end);
    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one row covering the whole week.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView Day;
        CheckBox restricted,prohibited,unlimited;
        EditText start,end;
        LinearLayout image_unlimit, image_rest, image_prohib;
        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            Day =  (TextView) itemView.findViewById(R.id.day);
            start =  (EditText) itemView.findViewById(R.id.start);
            end =  (EditText) itemView.findViewById(R.id.end);
            prohibited = (CheckBox) itemView.findViewById(R.id.prohibited);
            restricted = (CheckBox) itemView.findViewById(R.id.restricted);
            unlimited = (CheckBox) itemView.findViewById(R.id.unlimited);
            image_unlimit = (LinearLayout) itemView.findViewById(R.id.image_unlimited);
            image_rest = (LinearLayout) itemView.findViewById(R.id.image_restricted);
            image_prohib = (LinearLayout) itemView.findViewById(R.id.image_prohibited);
        }

        void setListeners(final CheckBox restricted, final CheckBox prohibited, final CheckBox unlimited, int position, final ViewHolder holder,
                           final EditText start, final EditText end)
        {
            // Checking a box clears the other two and shows only its own image panel; unchecking
            // does nothing, so all three can end up unchecked while the model keeps the last type
            // written.
            restricted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (restricted.isChecked()){
                        // The type is written with a capital "Restricted" here, while the other
                        // two boxes write lowercase values.
                        Parent.childModelList.get(childIndex).setAccess_type("Restricted");
                        prohibited.setChecked(false);
                        unlimited.setChecked(false);
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                        holder.image_rest.setVisibility(View.VISIBLE);

                    }
                }
            });

            prohibited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prohibited.isChecked()){
                        holder.image_rest.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.GONE);
                        holder.image_prohib.setVisibility(View.VISIBLE);
                        Parent.childModelList.get(childIndex).setAccess_type("prohibited");
                        restricted.setChecked(false);
                        unlimited.setChecked(false);
                    }
                }
            });

            unlimited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unlimited.isChecked()){
                        holder.image_prohib.setVisibility(View.GONE);
                        holder.image_rest.setVisibility(View.GONE);
                        holder.image_unlimit.setVisibility(View.VISIBLE);

                        Parent.childModelList.get(childIndex).setAccess_type("unlimited");
                        prohibited.setChecked(false);
                        restricted.setChecked(false);

                    }
                }
            });

            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start picker reads hour and minute on each click, but since myCalendar
                    // is not updated they match the values the end picker captured at bind.
                    int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                    int minute = myCalendar.get(Calendar.MINUTE);
                    // false selects 12-hour mode, so the picker itself shows AM and PM.
                    new TimePickerDialog(con, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // The box shows 12-hour form with AM/PM, while the model keeps the
                            // 24-hour hour. For example, 0:30 shows "12 : 30 AM" and is stored as
                            // "0:30".
                            start.setText(getHour(selectedHour) + " : " + getMinute(selectedMinute) + (selectedHour < 12 ? " AM" : " PM"));
                            // Only the minute is padded: 9:05 is stored as "9:05" and 14:00 as
                            // "14:00".
                            Parent.childModelList.get(childIndex).setStart_time(selectedHour+":"+getMinute(selectedMinute));
                        }
                    },hour,minute,false).show();
                }
            });

            end.setOnClickListener(new View.OnClickListener() {
                // These fields belong to the anonymous listener and are read once when
                // setListeners runs, not on each click.
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);
                @Override
                public void onClick(View v) {
                    new TimePickerDialog(con, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Same display and storage forms as the start box; for example 23:45
                            // shows "11 : 45 PM" and is stored as "23:45".
                            end.setText(getHour(selectedHour) + " : " + getMinute(selectedMinute) + (selectedHour < 12 ? " AM" : " PM"));
                            // No check compares this end time with the start time, so an end
                            // before the start is stored as picked.
                            Parent.childModelList.get(childIndex).setEnd_time(selectedHour + ":" + getMinute(selectedMinute));
                        }
                    },hour,minute,false).show();
                }
            });

        }

        // Converts a 24-hour value to 12-hour display form
        String getHour(int i){
            // 13–23 lose 12 (e.g. 15 → "3"), 0 becomes "12", and 1–12 pass through unchanged. The
            // caller adds AM or PM.
            String h;
            if (i>12){
                i=i-12;
                h = String.valueOf(i);
            }
            else if (i == 0){
                i=i+12;
                h = String.valueOf(i);
            }
            else {
                h = String.valueOf(i);
            }
            return h;
        }

        /**
         * Pads a picker minute in 0–59 to two digits: 5 becomes "05", while 30 stays "30".
         */
        String getMinute(int j){
            String h;
            if (j<10){
                h = "0" + j;
            }
            else {
                h = String.valueOf(j);
            }
            return h;
        }
    }

}
