package com.pelnefen.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The charge screen listens to the battery while it is open, and no longer once it is closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoChargeActivityTest {

    private static long batteryReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED))
                .filter(w -> w.getBroadcastReceiver().getClass().getEnclosingClass() == LetoChargeActivity.class)
                .count();
    }

    @Test
    public void closingTheScreenUnregistersItsBatteryReceiver() {
        ActivityController<LetoChargeActivity> controller = Robolectric.buildActivity(LetoChargeActivity.class).setup();
        assertEquals(1, batteryReceivers());
        controller.pause().stop().destroy();
        assertEquals(0, batteryReceivers());
    }

    @Test
    public void aFullBatteryOnTheCableShowsCharging() {
        LetoChargeActivity activity = Robolectric.buildActivity(LetoChargeActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("充电中", ((TextView) activity.findViewById(com.pelnefen.reward.R.id.tv_step)).getText().toString());
    }
}
