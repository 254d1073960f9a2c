/*
 * Builds the current child's weekday access screen from two lists. One list holds the single Whole
 * Week row and the other one row a day. The edits themselves live in WholeWeekAdapter and
 * SingledayAdapter. Back returns to Parent_control through Login.open.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.adaptors.SingledayAdapter;
import com.fenvovan.kidszone.adaptors.WholeWeekAdapter;

import java.util.Arrays;

/**
 * The current child's (Parent.kid_id) weekday access: the Whole Week row and one row a day; the
 * adapters keep the edits.
 */
public class Schedule extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule, container, false);
        RecyclerView week = view.findViewById(R.id.week_list);
        week.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The activity goes in twice, once as the context and once as the adapter's second
        // argument.
        week.setAdapter(new WholeWeekAdapter(getActivity(), getActivity()));
        RecyclerView days = view.findViewById(R.id.day_list);
        days.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows follow the list order, so position 0 is Monday and position 6 is Sunday.
        days.setAdapter(new SingledayAdapter(getActivity(), Arrays.asList("Monday", "Tuesday", "Wednesday",
                "Thursday", "Friday", "Saturday", "Sunday"), getActivity()));
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login.open(Schedule.this, new Parent_control());
            }
        });
        return view;
    }
}
