/*
 * Turns system package-install and package-removal broadcasts into EventBus events. Each matching
 * broadcast posts a YwSDK_EventBusEntity whose Bundle holds the intent's data string under an
 * action-specific key. Any other action, or a null intent, posts nothing.
 */
package com.pelnefen.sandbox.cpl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.pelnefen.sandbox.cpl.event.YwSDK_EventBusEntity

import org.greenrobot.eventbus.EventBus

class YwSDK_MyInstalledReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_PACKAGE_ADDED == intent?.action) {
            // For these broadcasts dataString is a "package:" URI string, not a bare package name,
            // and it may be null.
            val packageName = intent?.dataString

            val bundle = Bundle()
            bundle.putString("add_package", packageName)
            val ywSdkEventBusEntity = YwSDK_EventBusEntity("package_added", bundle)
            EventBus.getDefault().post(ywSdkEventBusEntity)
        } else if (Intent.ACTION_PACKAGE_REMOVED == intent?.action) {
            val packageName = intent?.dataString
            val bundle = Bundle()
            bundle.putString("remove_package", packageName)
            val ywSdkEventBusEntity = YwSDK_EventBusEntity("package_remove", bundle)
            EventBus.getDefault().post(ywSdkEventBusEntity)
        }
    }
}
