/*
 * Serialises StorageService's config map to a Parcel-based file and reads it back, following
 * BackupHelper's header, version and data steps. The data is a user count, then for each user the
 * user id and that user's package-to-config map.
 */
package com.pelnefen.sandbox.container.storage;

import android.os.Parcel;
import android.util.SparseArray;

import com.pelnefen.sandbox.engine.EngineHelper;
import com.pelnefen.sandbox.tools.BackupHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/* package */ class StorageBackupHelper extends BackupHelper {
    // Marker written at the start of the persisted data
    private static final char[] HEADER = {'v', 's', 'a'};
    private static final int VERSION = 1;
    private final StorageService service;

    /* package */ StorageBackupHelper(StorageService service) {
        super(EngineHelper.getStorageConfigFile());
        this.service = service;
    }

    @Override
    public boolean isHeaderValid(Parcel p) {
        return Arrays.equals(p.createCharArray(), HEADER);
    }

    @Override
    public void writeHeader(Parcel p) {
        p.writeCharArray(HEADER);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void writeData(Parcel p) {
        SparseArray<HashMap<String,LSBStorageConfig>> configs = service.getConfigs();
        int N = configs.size();
        p.writeInt(N);
        // Walks indexes from N-1 down to 0. The order does not matter, because readData reinserts
        // each map by its key.
        while(N-- > 0) {
            int userId = configs.keyAt(N);
            Map<String,LSBStorageConfig> data = configs.valueAt(N);
            p.writeInt(userId);
            p.writeMap(data);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readData(Parcel p, int ver) {
        SparseArray<HashMap<String, LSBStorageConfig>> configs = service.getConfigs();
        int N = p.readInt();
        // Maps are put into the live map, so a saved user replaces any map already held for that
        // id. The class loader lets the Parcel rebuild LSBStorageConfig values through their
        // CREATOR.
        while(N-- > 0)
            configs.put(p.readInt(), p.readHashMap(LSBStorageConfig.class.getClassLoader()));
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    @Override
    public boolean onVersionMismatch(int pv, int cv) {
        return false;
    }

    @Override
    public void onLoadFailed() {
    }
}
