package com.lanravan.minigame.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 移动安全联盟（MSA）设备标识：取得 OAID 后回调 AppIdsUpdater
 */
public class MiitHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }

    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        LogUtils.e("MSA InitSdk code=" + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        if (updater != null && oaid != null) {
            updater.onIdsValid(oaid);
        }
    }
}
