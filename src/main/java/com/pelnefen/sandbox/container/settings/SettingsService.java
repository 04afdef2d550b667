/*
 * Answers settings queries by reading the device's system settings through the engine's context,
 * logging each key and its result.
 */
package com.pelnefen.sandbox.container.settings;

import android.os.RemoteException;
import android.provider.Settings;

import com.pelnefen.sandbox.container.ISettingsManager;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.tools.Logger;

public class SettingsService extends ISettingsManager.Stub {

    private static SettingsService INSTANCE = new SettingsService();

    public static SettingsService getInstance() {
        return INSTANCE;
    }

    @Override
    public String getSetting(String key) throws RemoteException {
        // Reads from Settings.Secure, which returns null when the key has no value.
        String value = Settings.Secure.getString(LSBEngine.get().getContext().getContentResolver(), key);
        Logger.log("LSBSettingsService::getSecureSetting %s -> %s", key, value);
        return value;
    }

    @Override
    public String getPreference(String key) throws RemoteException {
        // Same lookup as getSetting, but against Settings.Global.
        String value = Settings.Global.getString(LSBEngine.get().getContext().getContentResolver(), key);
        Logger.log("LSBSettingsService::getGlobalSetting %s -> %s", key, value);
        return value;
    }
}
