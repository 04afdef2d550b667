package com.pelnefen.sandbox.container.interfaces;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Observer of the apps installed in the sandbox.
 */
public interface IAppObserver extends IInterface {
	void onAppInstalled(String packageName) throws RemoteException;

	void onAppInstalledAsUser(int userId, String packageName) throws RemoteException;

	void onAppUninstalled(String packageName) throws RemoteException;

	void onAppUninstalledAsUser(int userId, String packageName) throws RemoteException;

	void onAppInstallProgress(String pkgName, int progress) throws RemoteException;
}
