/*
 * Checks that a screen-on broadcast, sent after MainActivity is set up, starts BackgroundService2
 * and then BackgroundService, and that each one posts a foreground notification with its own text.
 * The test reads the recorded start intents in order from the shadow application. It then builds
 * each service from its own intent through foregroundText, which creates the service, runs one
 * start command and returns the text of its last foreground notification.
 */
package com.fenvovan.kidszone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.fenvovan.kidszone.service.BackgroundService;
import com.fenvovan.kidszone.service.BackgroundService2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void screenOnBringsBothServicesToTheForeground() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Idling the main looper delivers the broadcast to its receivers; without this step the
        // queue of started services would still be empty when it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowApplication shadowApp = shadowOf(app);
        // getNextStartedService takes the oldest recorded start each time, so the two calls read
        // the starts in the order they were issued, and the asserts require BackgroundService2 to
        // come first.
        Intent first = shadowApp.getNextStartedService();
        Intent second = shadowApp.getNextStartedService();
        assertEquals(BackgroundService2.class.getName(), first.getComponent().getClassName());
        assertEquals(BackgroundService.class.getName(), second.getComponent().getClassName());
        assertEquals("Status Bar Protection", foregroundText(BackgroundService2.class, first));
        assertEquals("Watch Master Running", foregroundText(BackgroundService.class, second));
    }

    private String foregroundText(Class<? extends Service> type, Intent intent) {
        // startCommand(0, 1) passes flags 0 and start id 1; because the service is built fresh
        // from the recorded intent, the notification checked is the one this start produced.
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        // A missing notification or a missing EXTRA_TEXT fails here with a NullPointerException
        // rather than with an assertion message.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
