/*
 * Keeps storage configs in memory, keyed by user id and then by package, serves them through a
 * Binder interface, and saves every change through StorageBackupHelper. The single instance loads
 * saved data when it is created. Each call first checks that the user exists, then locks
 * configsByUser, fetches or lazily creates the package's entry, and for setters saves the whole
 * map before releasing the lock. The backup helper reads and writes this same map through
 * getConfigs.
 */
package com.pelnefen.sandbox.container.storage;

import android.os.RemoteException;
import android.util.SparseArray;

import com.pelnefen.sandbox.container.IStorageManager;
import com.pelnefen.sandbox.container.pm.UserManagerService;
import com.pelnefen.sandbox.tools.SwitchUtils;

import java.util.HashMap;

public class StorageService extends IStorageManager.Stub {
    private static final StorageService INSTANCE = new StorageService();

    /**
     * Field initialisers run before the constructor body, so both this helper and configsByUser
     * exist when load() fills the map through getConfigs.
     */
    private final StorageBackupHelper backupHelper = new StorageBackupHelper(this);
    private final SparseArray<HashMap<String, LSBStorageConfig>> configsByUser = new SparseArray<>();

    private StorageService() {
        backupHelper.load();
    }

    /**
     * Creates both the user's map and the package entry on demand, so even reads insert entries. A
     * new entry's flag follows SwitchUtils.isStorageEnabled and its path stays null. Callers must
     * hold the configsByUser lock.
     */
    private LSBStorageConfig getOrCreateConfig(String pkg, int userId) {
        HashMap<String, LSBStorageConfig> configs = configsByUser.get(userId);
        if (configs == null) {
            configs = new HashMap<>();
            configsByUser.put(userId, configs);
        }
        LSBStorageConfig config = configs.get(pkg);
        if (config == null) {
            config = new LSBStorageConfig();
            if (SwitchUtils.isStorageEnabled())
                config.setEnable(true);
            else
                config.setEnable(false);
            configs.put(pkg, config);
        }
        return config;
    }

    /**
     * Runs before the lock is taken, so an unknown userId throws IllegalStateException and no
     * entry is created for it.
     */
    private void ensureValidUser(int userId) {
        if (!UserManagerService.get().exists(userId))
            throw new IllegalStateException("Invalid userId " + userId);
    }

    public static StorageService getInstance() {
        return INSTANCE;
    }

    /* package */ SparseArray<HashMap<String,LSBStorageConfig>> getConfigs() {
        return configsByUser;
    }

    @Override
    public void setStoragePath(final String pkg, final int userId, final String path) throws RemoteException {
        ensureValidUser(userId);
        synchronized (configsByUser) {
            LSBStorageConfig config = getOrCreateConfig(pkg, userId);
            config.setStoragePath(path);
            // Saving inside the lock means the helper serialises a map that no other call is
            // changing at the same time.
            backupHelper.save();
        }
    }

    @Override
    public boolean isStorageEnabled(String pkg, int userId) throws RemoteException {
        ensureValidUser(userId);
        synchronized (configsByUser) {
            LSBStorageConfig config = getOrCreateConfig(pkg, userId);
            return config.isEnable();
        }
    }

    @Override
    public String getStoragePath(String pkg, int userId) throws RemoteException {
        ensureValidUser(userId);
        synchronized (configsByUser) {
            LSBStorageConfig config = getOrCreateConfig(pkg, userId);
            return config.getStoragePath();
        }
    }

    @Override
    public void setStorageEnabled(String pkg, int userId, boolean enabled) throws RemoteException {
        ensureValidUser(userId);
        synchronized (configsByUser) {
            LSBStorageConfig config = getOrCreateConfig(pkg, userId);
            config.setEnable(enabled);
            backupHelper.save();
        }
    }
}
