/*
 * Serves relaunchApp in the supervising process: when a positive engine process id is known, it
 * restarts the engine, then launches the given package for the given user and returns true;
 * otherwise it returns false without acting.
 */
package com.pelnefen.sandbox.engine;

import android.os.RemoteException;

import com.pelnefen.sandbox.container.ProcessHelper;
import com.pelnefen.sandbox.tools.Logger;

public class EngineSupervisorImpl extends EngineSupervisor.EngineSupervisorStub {

    @Override
    public boolean relaunchApp(String packageName, int userId) throws RemoteException {
        int enginePid = ProcessHelper.getEnginePid();
        Logger.log("LSBEngineSupervisor relaunchApp, engine pid is " + enginePid
                + ", supervisor process: " + LSBEngine.get().getProcessType());
        if (enginePid <= 0) {
            return false;
        }
        // launchApp runs only after rebootEngine returns.
        LSBEngine.get().rebootEngine();
        Logger.log("LSBEngineSupervisor engine process is reboot, relaunch app");
        LSBEngine.get().launchApp(packageName, userId);
        return true;
    }
}
