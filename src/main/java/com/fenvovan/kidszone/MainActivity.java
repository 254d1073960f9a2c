/*
 * Hosts the parent's side of the app. It stores the task id in Parent.task_id and the input method
 * manager in a static field. It then puts Login in R.id.fragmain when Parent.isParentAvailable is
 * set, and registration when it is not. The two payment methods differ only in the method they
 * pass to Checkout.charge, card or ussd. Each shows an error alert through Method when the charge
 * returns false.
 */
package com.fenvovan.kidszone;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.fenvovan.kidszone.fragmentpackage.Login;
import com.fenvovan.kidszone.fragmentpackage.Parent_register;

import billing.Checkout;

/**
 * The launcher: shows registration in R.id.fragmain until a parent is stored, then Login.
 */
public class MainActivity extends FragmentActivity {
    public static InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Parent.task_id = getTaskId();
        // Only on a fresh start: on recreation the fragment manager brings back the screen it had,
        // and replacing it would throw that away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmain, Parent.isParentAvailable ? new Login() : new Parent_register())
                    .commit();
        }
    }

    public void init_payment(boolean monthly, Activity activity, String currency) {
        String plan = monthly ? "monthly" : "yearly";
        if (!Checkout.charge(plan, currency, "card"))
            new Method(activity).alertBox("Card payment for the " + plan + " plan (" + currency + ") did not go through", 1);
    }

    public void init_payment2(boolean monthly, Activity activity, String currency) {
        String plan = monthly ? "monthly" : "yearly";
        if (!Checkout.charge(plan, currency, "ussd"))
            new Method(activity).alertBox("USSD payment for the " + plan + " plan (" + currency + ") did not go through", 1);
    }
}
