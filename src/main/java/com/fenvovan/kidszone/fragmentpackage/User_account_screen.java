/*
 * Shows Parent.pname and Parent.pemail and routes three buttons through one listener. Back returns
 * to Parent_control. The two recovery buttons set Parent.from_dialog to 1 before opening Recover
 * or Retreive.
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
 * The parent's name and email; password and account recovery come back here (from_dialog = 1).
 */
public class User_account_screen extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_account, container, false);
        ((TextView) view.findViewById(R.id.name)).setText(Parent.pname);
        ((TextView) view.findViewById(R.id.email)).setText(Parent.pemail);
        view.findViewById(R.id.to_recover).setOnClickListener(this);
        view.findViewById(R.id.to_retreive).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Fragment next;
        if (v.getId() == R.id.back) {
            next = new Parent_control();
        } else {
            // Set only on the recovery paths and before the screen is created. Back leaves
            // from_dialog as it was.
            Parent.from_dialog = 1;
            next = v.getId() == R.id.to_recover ? new Recover() : new Retreive();
        }
        Login.open(this, next);
    }
}
