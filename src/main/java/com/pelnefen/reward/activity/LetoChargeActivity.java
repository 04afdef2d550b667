/*
 * Shows whether the device is charging by listening for battery status broadcasts. The receiver is
 * registered in onCreate and unregistered in onDestroy, so updates arrive only for the activity's
 * lifetime. Each broadcast overwrites one text view with a charging message or a prompt to plug in
 * the cable.
 */
package com.pelnefen.reward.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnefen.reward.R;
import com.galrenex.leto.game.base.main.BaseActivity;

public class LetoChargeActivity extends BaseActivity implements View.OnClickListener{
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leto_activity_step);
        statusText = (TextView) findViewById(R.id.tv_step);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state arrives right after
        // registration. statusText must already be assigned here because onReceive writes to it.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onClick(View v) {

    }


    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without EXTRA_STATUS falls back to UNKNOWN, which takes the plug-in
            // prompt branch.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // A FULL battery is still on the charger, so it counts as charging.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                statusText.setText("充电中");
            } else {
                statusText.setText("请插入充电线");
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(batteryReceiver);
    }


}
