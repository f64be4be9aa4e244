/*
 * Handles a tap on a proactive notification without showing any screen. onCreate reads the
 * campaign fields from the launching intent's extras and copies campaign id, title, message,
 * action and the test flag into a map. It then cancels the shown notification by tag and id,
 * stores an analytics event with that map and sends all stored events. Every framework and SDK
 * call goes through a static forwarder that takes its receiver as the first argument, and the
 * activity finishes whether or not extras were present.
 */
package com.helpshift.proactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.helpshift.analytics.HSAnalyticsEventDM;
import com.helpshift.config.HSConfigManager;
import com.helpshift.core.HSContext;

import java.util.HashMap;
import java.util.Map;

public class HSProactiveNotificationActivity extends Activity {
    private static final String TAG = "Helpshift_ProNotAct";

    // The notification's extras, and the event type when it gives none.
    private static final String CAMPAIGN_ID = "campaign_id", TITLE = "title", MESSAGE = "message",
            ACTION = "action", NOTIFICATION_TAG = "notification_tag", TIMESTAMP = "timestamp",
            NOTIFICATION_ID = "notification_id", EVENT_TYPE = "event_type", TEST = "test",
            CLICKED = "proactive_notification_clicked";

    // Static forwarders to framework and SDK calls.

    public static void addEventToStorage$023(HSAnalyticsEventDM dm, long timestamp, String eventType, Map data) {
        dm.addEventToStorage(timestamp, eventType, data);
    }

    public static void cancel$019(NotificationManagerCompat compat, String tag, int id) {
        compat.cancel(tag, id);
    }

    public static void finish$020(HSProactiveNotificationActivity activity) {
        activity.finish();
    }

    public static void finish$021(HSProactiveNotificationActivity activity) {
        activity.finish();
    }

    public static void finish$026(HSProactiveNotificationActivity activity) {
        activity.finish();
    }

    public static void finish$028(HSProactiveNotificationActivity activity) {
        activity.finish();
    }

    public static void finish$029(HSProactiveNotificationActivity activity) {
        activity.finish();
    }

    public static HSAnalyticsEventDM getAnalyticsEventDM$022(HSContext context) {
        return context.getAnalyticsEventDM();
    }

    public static boolean getBoolean$013(Bundle bundle, String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }

    public static HSConfigManager getConfigManager$027(HSContext context) {
        return context.getConfigManager();
    }

    public static Bundle getExtras$003(Intent intent) {
        return intent.getExtras();
    }

    public static int getInt$011(Bundle bundle, String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public static Intent getIntent$002(HSProactiveNotificationActivity activity) {
        return activity.getIntent();
    }

    public static long getLong$010(Bundle bundle, String key) {
        return bundle.getLong(key);
    }

    public static String getString$005(Bundle bundle, String key) {
        return bundle.getString(key);
    }

    public static String getString$006(Bundle bundle, String key) {
        return bundle.getString(key);
    }

    public static String getString$007(Bundle bundle, String key) {
        return bundle.getString(key);
    }

    public static String getString$008(Bundle bundle, String key) {
        return bundle.getString(key);
    }

    public static String getString$009(Bundle bundle, String key) {
        return bundle.getString(key);
    }

    public static String getString$012(Bundle bundle, String key, String defaultValue) {
        return bundle.getString(key, defaultValue);
    }

    public static boolean isAppInBackground$025(HSContext context) {
        return context.isAppInBackground();
    }

    public static boolean isEmpty$004(Bundle bundle) {
        return bundle.isEmpty();
    }

    /**
     * The cast means this forwarder only works for an HSProactiveNotificationActivity; passing any
     * other Activity throws ClassCastException.
     */
    public static void onCreate$001(Activity activity, Bundle bundle) {
        ((HSProactiveNotificationActivity) activity).superOnCreate(bundle);
    }

    public static Object put$014(Map map, Object key, Object value) {
        return map.put(key, value);
    }

    public static Object put$015(Map map, Object key, Object value) {
        return map.put(key, value);
    }

    public static Object put$016(Map map, Object key, Object value) {
        return map.put(key, value);
    }

    public static Object put$017(Map map, Object key, Object value) {
        return map.put(key, value);
    }

    public static Object put$018(Map map, Object key, Object value) {
        return map.put(key, value);
    }

    public static void sendAllEvents$024(HSAnalyticsEventDM dm) {
        dm.sendAllEvents();
    }

    /**
     * Android requires super.onCreate to run during onCreate, so the forwarder that reaches it is
     * called before anything else.
     */
    protected void onCreate(Bundle savedInstanceState) {
        onCreate$001(this, savedInstanceState);
        Bundle extras = getExtras$003(getIntent$002(this));
        // With null or empty extras no notification is cancelled and no event is recorded, but the
        // activity still finishes below.
        if (extras != null && !isEmpty$004(extras)) {
            String campaignId = getString$005(extras, CAMPAIGN_ID);
            String title = getString$006(extras, TITLE);
            String message = getString$007(extras, MESSAGE);
            String action = getString$008(extras, ACTION);
            String tag = getString$009(extras, NOTIFICATION_TAG);
            // Bundle.getLong yields 0 when the timestamp extra is absent, so such an event is
            // stored with timestamp 0.
            long timestamp = getLong$010(extras, TIMESTAMP);
            // A missing id defaults to 0, which only cancels a notification that was posted with
            // id 0 and the same tag.
            int notificationId = getInt$011(extras, NOTIFICATION_ID, 0);
            // An intent without an event_type extra records the event as
            // proactive_notification_clicked.
            String eventType = getString$012(extras, EVENT_TYPE, CLICKED);
            boolean test = getBoolean$013(extras, TEST, false);
            // Only these five fields go into the event data; the tag, id and timestamp are used
            // for cancelling and storage but are not sent as data.
            Map<String, Object> data = new HashMap<>();
            put$014(data, CAMPAIGN_ID, campaignId);
            put$015(data, TITLE, title);
            put$016(data, MESSAGE, message);
            put$017(data, ACTION, action);
            put$018(data, TEST, test);
            // Cancellation matches on both tag and id, so a null tag only cancels a notification
            // that was posted without a tag.
            cancel$019(NotificationManagerCompat.from(this), tag, notificationId);
            HSAnalyticsEventDM analyticsEventDM = getAnalyticsEventDM$022(HSContext.getInstance());
            // The event is stored before sending, so the sendAllEvents call that follows includes
            // it along with any events stored earlier.
            addEventToStorage$023(analyticsEventDM, timestamp, eventType, data);
            sendAllEvents$024(analyticsEventDM);
        }
        // The activity sets no content view, so finishing here keeps it from staying open as a
        // blank screen after a tap.
        finish$029(this);
    }

    /**
     * A static method cannot call super, so onCreate$001 reaches Activity.onCreate through this
     * instance method.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
