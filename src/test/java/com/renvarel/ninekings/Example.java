package com.renvarel.ninekings;

import static android.view.MotionEvent.*;
import static com.renvarel.input.PointerBridgeTest.mouse;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.proactive.HSProactiveNotificationActivity;
import com.renvarel.input.PointerBridge;
import com.unity3d.player.UnityPlayerGameActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start (README): does the hosts' part. Kept out of `mvn test`; run with -Dtest=Example. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        // Android starts the launcher; the engine's scripts install the bridge and drain it each frame.
        Activity game = Robolectric.buildActivity(UnityPlayerGameActivity.class).setup().get();
        PointerBridge.install(game);
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        view.dispatchGenericMotionEvent(mouse(ACTION_HOVER_MOVE, 80, 100, 0, 0));
        view.dispatchTouchEvent(mouse(ACTION_DOWN, 160, 207, BUTTON_PRIMARY, 0));
        view.dispatchGenericMotionEvent(mouse(ACTION_SCROLL, 160, 207, 0, -1));
        System.out.println("drained x, y, buttons, scroll: " + Arrays.toString(PointerBridge.drain()));

        // A notification is posted, and tapping it opens the activity with its extras.
        NotificationManager manager = game.getSystemService(NotificationManager.class);
        manager.notify("campaign", 7, new Notification.Builder(game, "c").setSmallIcon(R.mipmap.app_icon).build());
        Intent tap = new Intent(game, HSProactiveNotificationActivity.class)
                .putExtra("campaign_id", "c-42").putExtra("title", "Hello").putExtra("timestamp", System.currentTimeMillis())
                .putExtra("notification_tag", "campaign").putExtra("notification_id", 7);
        Robolectric.buildActivity(HSProactiveNotificationActivity.class, tap).create();
        System.out.println("notifications left: " + manager.getActiveNotifications().length);
    }
}
