// Stand-in for the support SDK's HSContext (its published package is the activity's maker's and is
// not used): the members that HSProactiveNotificationActivity calls.
package com.helpshift.core;

import android.app.ActivityManager;

import com.helpshift.analytics.HSAnalyticsEventDM;
import com.helpshift.config.HSConfigManager;

public class HSContext {
    private static HSContext instance;

    private final HSAnalyticsEventDM analyticsEventDM = new HSAnalyticsEventDM();
    private final HSConfigManager configManager = new HSConfigManager();

    public static synchronized HSContext getInstance() {
        if (instance == null) instance = new HSContext();
        return instance;
    }

    public HSAnalyticsEventDM getAnalyticsEventDM() {
        return analyticsEventDM;
    }

    public HSConfigManager getConfigManager() {
        return configManager;
    }

    public boolean isAppInBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
