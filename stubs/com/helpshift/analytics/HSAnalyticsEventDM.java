// Stand-in for the support SDK's HSAnalyticsEventDM: its published package is the activity's maker's
// and is not used. The SDK's server can't be had, so sending logs each stored event.
package com.helpshift.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HSAnalyticsEventDM {
    private static final String TAG = "Helpshift_AnalyticsDM";

    private final List<String> events = new ArrayList<>();

    public synchronized void addEventToStorage(long timestamp, String eventType, Map data) {
        events.add("timestamp=" + timestamp + " type=" + eventType + " data=" + data);
    }

    /** Hands on every stored event and empties the store. */
    public synchronized void sendAllEvents() {
        for (String event : events) Log.i(TAG, "sent event " + event);
        events.clear();
    }
}
