/*
 * Shows the current child's name from Parent.kid_name and routes each button to a settings screen
 * through Login.open. One listener, this fragment, serves every button, and onClick picks the next
 * screen by view id. The three permission screens share setPermissions and differ only by the
 * number passed to it: 0 overlay, 1 admin and 2 usage.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;

/**
 * The current child's control screen: leads to each of the child's and the parent's settings.
 */
public class Parent_control extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parent_control, container, false);
        ((TextView) view.findViewById(R.id.kidname)).setText(Parent.kid_name);
        // Each id must exist in parent_control, or findViewById returns null and setting the
        // listener throws.
        int[] buttons = {R.id.to_web, R.id.to_schedule, R.id.to_statistics, R.id.to_premium, R.id.to_overlay,
                R.id.to_admin, R.id.to_usage, R.id.to_account, R.id.back};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Fragment next;
        // R.id.back matches none of the tests, so the final else sends it, and any other id, to
        // Add_child.
        if (id == R.id.to_web) next = new Web_settings();
        else if (id == R.id.to_schedule) next = new Schedule();
        else if (id == R.id.to_statistics) next = new statistics();
        else if (id == R.id.to_premium) next = new Premium_page();
        else if (id == R.id.to_overlay) next = new setPermissions(0);
        else if (id == R.id.to_admin) next = new setPermissions(1);
        else if (id == R.id.to_usage) next = new setPermissions(2);
        else if (id == R.id.to_account) next = new User_account_screen();
        else next = new Add_child();
        Login.open(this, next);
    }
}
