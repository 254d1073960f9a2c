/*
 * The parent's entry screen inside R.id.fragmain. The button checks the typed password against the
 * first stored parent and opens Add_child on a match. Other links swap in registration or
 * recovery, or start the Swipe_home activity for the kids. The static open is the navigation
 * helper that Add_child, Parent_control, Schedule and User_account_screen also call.
 */
package com.fenvovan.kidszone.fragmentpackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvovan.kidszone.Parent;
import com.fenvovan.kidszone.R;
import com.fenvovan.kidszone.Swipe_home;

/**
 * The parent's password opens the children (Add_child); links lead to registration, password and
 * account recovery, and to the kids' home.
 */
public class Login extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login, container, false);
        final EditText pass = view.findViewById(R.id.login_pass);
        view.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = pass.getText().toString();
                if (typed.isEmpty()) {
                    pass.setError("Password Required");
                } else if (Parent.parentModelList.isEmpty() || !typed.equals(Parent.parentModelList.get(0).getP_pass())) {
                    pass.setError("Wrong Password");
                } else {
                    open(new Add_child());
                }
            }
        });
        view.findViewById(R.id.to_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Parent_register());
            }
        });
        view.findViewById(R.id.to_recover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Recover());
            }
        });
        view.findViewById(R.id.to_retreive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Retreive());
            }
        });
        view.findViewById(R.id.to_kids).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate activity, not a fragment swap: the kids' home has its own container,
                // R.id.dfrag, in Swipe_home.
                startActivity(new Intent(getActivity(), Swipe_home.class));
            }
        });
        // Just signed up (Parent_register): on to the children once, without the password.
        if (Parent.automatic_login) {
            // The flag is cleared before navigating, so it is used once. Any later visit to Login
            // asks for the password again.
            Parent.automatic_login = false;
            open(new Add_child());
        }
        return view;
    }

    void open(Fragment next) {
        open(this, next);
    }

    /** Replaces the parent's screen in R.id.fragmain by next, as the given screens do. */
    static void open(Fragment from, Fragment next) {
        // The fragment must be attached, and its activity's layout must contain R.id.fragmain; a
        // detached fragment makes getActivity() return null here.
        FragmentTransaction ft = from.getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        ft.replace(R.id.fragmain, next);
        // Nothing is added to the back stack, so the system back key does not step back through
        // these screens.
        ft.commit();
    }
}
