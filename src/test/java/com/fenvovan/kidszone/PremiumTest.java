/*
 * Opens Premium_page in MainActivity and follows its payment path. A plan is chosen and save is
 * pressed, then a payment method is picked in an AlertDialog, and the result is a SweetAlertDialog
 * whose text names the method, the plan and the currency. The second test first removes the active
 * network; the latest alert is then "No Internet Connection". shownAlert idles the main looper
 * before reading, since the alert may be posted instead of shown at once.
 */
package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fenvovan.kidszone.fragmentpackage.Premium_page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmain, new Premium_page()).commitNow();
        return activity;
    }

    private String shownAlert() {
        // Runs posted work so the alert exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    @Test
    public void cardAndUssdGetTheUnpaidAnswer() {
        MainActivity activity = open();
        activity.findViewById(R.id.yearly).performClick();
        activity.findViewById(R.id.save).performClick();
        // The card button sits inside the chooser dialog, not the page.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.card).performClick();
        assertEquals("Card payment for the yearly plan (USD) did not go through", shownAlert());

        // The same page is reused; choosing monthly switches the plan before the second save.
        activity.findViewById(R.id.monthly).performClick();
        activity.findViewById(R.id.save).performClick();
        // bussd is the USSD button of the chooser.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bussd).performClick();
        assertEquals("USSD payment for the monthly plan (NGN) did not go through", shownAlert());
    }

    @Test
    public void withoutNetworkThePageSaysNoInternetConnection() {
        MainActivity activity = open();
        // With a null active network, the connectivity check sees no connection, as when the phone
        // is offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity.findViewById(R.id.yearly).performClick();
        activity.findViewById(R.id.save).performClick();
        assertEquals("No Internet Connection", shownAlert());
    }
}
