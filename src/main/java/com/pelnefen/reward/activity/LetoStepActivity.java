package com.pelnefen.reward.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnefen.reward.R;
import com.galrenex.leto.game.base.main.BaseActivity;

/**
 * 走路赚金币：显示计步传感器记录的步数（打开页面以来走的步数）；设备没有计步传感器时给出提示。
 */
public class LetoStepActivity extends BaseActivity implements SensorEventListener {
    private TextView stepText;
    private SensorManager sensorManager;
    private float firstCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leto_activity_step);
        stepText = (TextView) findViewById(R.id.tv_step);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter == null) {
            stepText.setText("此设备不支持计步");
        } else {
            stepText.setText("已走 0 步");
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float count = event.values[0];
        if (firstCount < 0) {
            firstCount = count;
        }
        stepText.setText(String.format("已走 %d 步", (int) (count - firstCount)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
