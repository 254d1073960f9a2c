/*
 * Boots the application named in the manifest and checks that its startup work ran before any
 * activity. That work includes Parent's static database helper, notification objects and timer,
 * three notification channels and one built-in app. It then launches MainActivity on a fresh
 * database and expects the registration fragment in the main container.
 */
package com.fenvovan.kidszone;

import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenvovan.kidszone.fragmentpackage.Parent_register;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationStartsAndLauncherShowsRegistration() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Parent);
        assertNotNull(Parent.dbhelper);
        assertNotNull(Parent.not);
        assertNotNull(Parent.not_collapse);
        assertNotNull(Parent.timer);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channels are created at application start, so counting them needs no activity.
        assertEquals(3, nm.getNotificationChannels().size());
        assertEquals(1, Parent.inbuildApp.size());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmain) instanceof Parent_register);
    }
}
