/*
 * Watches the device Bluetooth adapter and reports on/off changes to a listener. startListening
 * checks for a Bluetooth service, BLE support and an adapter, registers one state broadcast
 * receiver on the application context and marks the helper initialized; getAdapterState then fills
 * a result map, and stopListening clears the flag and unregisters the receiver. The isInitialized
 * flag is shared: the receiver and getAdapterState do nothing useful before startListening has
 * reached its end, or after stopListening.
 */
package com.pelnefen.app.engine.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.pelnefen.app.engine.utils.Logger;

import java.util.Map;

public class BluetoothHelper {
  private Context appContext;
  private boolean isInitialized;
  private BroadcastReceiver stateReceiver;

  public BluetoothHelper(Context context) {
    // Using the application context ties the receiver registration to the application rather than
    // to the component that was passed in.
    this.appContext = context.getApplicationContext();
  }

  public boolean startListening(final StateListener listener) {
    BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
    if (bluetoothManager == null) {
      Logger.log("Bluetooth", "bluetoothManager is null!");
      return false;
    }

    boolean isSupportBle = appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    if (!isSupportBle) {
      Logger.log("Bluetooth", "not support ble feature!");
      return false;
    }

    BluetoothAdapter adapter = bluetoothManager.getAdapter();
    if (adapter == null) {
      Logger.log("Bluetooth", "bluetoothAdapter is null!");
      return false;
    }

    // The receiver is built only once; a later call while it is registered keeps the listener
    // captured by the first call and ignores the new one.
    if (stateReceiver == null) {
      stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent == null || listener == null) {
            Logger.log("Bluetooth", "Receive intent failed");
            return;
          }

          if (!isInitialized) {
            Logger.log("Bluetooth", "bluetooth is not init, return");
            return;
          }

          BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
          if (adapter == null) return;

          // Only STATE_ON and STATE_OFF are reported; the turning-on and turning-off states fall
          // through silently, and the discovering flag is always passed as false.
          int state = adapter.getState();
          Logger.logFormat("Bluetooth", "bluetoothAdapter state: %s", state);
          if (state == BluetoothAdapter.STATE_ON) {
            listener.onStateChanged(true, false);
          } else if (state == BluetoothAdapter.STATE_OFF) {
            listener.onStateChanged(false, false);
          }
        }
      };

      IntentFilter filter = new IntentFilter();
      filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
      appContext.registerReceiver(stateReceiver, filter);
    }

    // The helper counts as initialized even when the adapter is off, so a false return here means
    // disabled, and the receiver will still report it being switched on later.
    isInitialized = true;
    if (adapter.isEnabled()) {
      Logger.log("Bluetooth", "bluetoothAdapter enabled!");
      return true;
    }

    Logger.log("Bluetooth", "bluetoothAdapter not enabled!");
    return false;
  }


  public boolean getAdapterState(Map<String, Object> result) {
    if (!isInitialized) {
      Logger.log("Bluetooth", "bluetooth is not init!");
      result.put("errCode", 10000);
      return false;
    }

    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // With no default adapter the call still succeeds and reports both flags as false.
    if (adapter == null) {
      result.put("available", false);
      result.put("discovering", false);
      return true;
    }

    boolean availableState = adapter.isEnabled();
    boolean discoveringState =  adapter.isDiscovering();
    result.put("available", availableState);
    result.put("discovering", discoveringState);

    Logger.logFormat("Bluetooth", "availableState:%s, discoveringState:%s", availableState, discoveringState);
    return true;
  }

  public void stopListening() {
    isInitialized = false;
    if (stateReceiver != null) {
      appContext.unregisterReceiver(stateReceiver);
      stateReceiver = null;
    }
  }

  public interface StateListener {
    void onStateChanged(boolean available, boolean discovering);
  }

}
