/*
 * Checks, under Robolectric, how HSProactiveNotificationActivity handles a notification tap. With
 * full extras it finishes, cancels the posted notification named by the tag and id extras, and its
 * analytics event appears as exactly one log line. With no extras or an empty Bundle it finishes
 * and logs nothing.
 */
package com.helpshift.proactive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvarel.ninekings.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HSProactiveNotificationActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per method, so extras put on this intent in one test never
     * reach another.
     */
    private final Intent tap = new Intent(app, HSProactiveNotificationActivity.class);

    /**
     * Only create() runs, so the result shows whether onCreate itself called finish().
     */
    private boolean finishes(Intent intent) {
        return Robolectric.buildActivity(HSProactiveNotificationActivity.class, intent).create().get().isFinishing();
    }

    @Test
    public void aTapRecordsSendsCancelsAndFinishes() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Tag "campaign" and id 7 must match the notification_tag and notification_id extras
        // below, or the manager still holds one notification.
        manager.notify("campaign", 7, new Notification.Builder(app, "c").setSmallIcon(R.mipmap.app_icon).build());
        tap.putExtra("campaign_id", "c-42").putExtra("title", "Hello").putExtra("timestamp", 1234L)
                .putExtra("notification_tag", "campaign").putExtra("notification_id", 7);

        assertTrue(finishes(tap));
        assertEquals(0, shadowOf(manager).size());
        // HSAnalyticsEventDM.sendAllEvents logs each stored event under this tag, so one entry
        // means the event was stored and sent once.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Helpshift_AnalyticsDM");
        assertEquals(1, sent.size());
        String event = sent.get(0).msg;
        // This matches the "timestamp=… type=…" text built by addEventToStorage, which ties the
        // logged timestamp to the 1234L extra.
        assertTrue(event, event.contains("timestamp=1234 type=proactive_notification_clicked"));
        assertTrue(event, event.contains("campaign_id=c-42") && event.contains("title=Hello"));
    }

    @Test
    public void withNoOrEmptyExtrasItOnlyFinishes() {
        assertTrue(finishes(tap));
        assertTrue(finishes(new Intent(tap).putExtras(new Bundle())));
        assertTrue(ShadowLog.getLogsForTag("Helpshift_AnalyticsDM").isEmpty());
    }
}
