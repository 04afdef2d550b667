package com.pelnefen.sandbox.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.sdk.huo.HuoOrderInfo;
import com.pelnefen.sandbox.sdk.huo.HuoRoleInfo;
import com.pelnefen.sandbox.sdk.huo.HuoUserInfo;
import com.pelnefen.sandbox.sdk.lsb.ILSBSignInRemoteListener;
import com.pelnefen.sandbox.sdk.lsb.LSBUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkApiServiceTest {

    @Test
    public void aGuestSignInGoesToTheHostHandlerAndItsAnswerBackToTheGuest() throws Exception {
        List<String> events = new ArrayList<>();
        SdkApiService api = SdkApiService.getInstance();
        api.addLSBSignInListener(new ILSBSignInRemoteListener.Stub() {
            public void onLSBSignInSuccess(LSBUserInfo info) { events.add("success " + info.getMemId() + "/" + info.getUserToken()); }
            public void onLSBSignInCancelled() { events.add("cancelled"); }
            public void onLSBSignInFailed(String msg) { events.add("failed"); }
        });

        LSBEngine.get().setSdkRequestHandler(null);
        api.startLSBSignIn("com.example.game");

        LSBEngine.get().setSdkRequestHandler(new ILSBSdkRequestRemoteHandler.Stub() {
            public void handleHuoSignIn(String pkg) throws android.os.RemoteException {
                events.add("asked by " + pkg);
                SdkApiService.getInstance().notifyHuoSignInSuccess(new HuoUserInfo("m7", "t7"));
            }
            public void handleHuoPay(String pkg, HuoOrderInfo order) { }
            public void handleSetHuoRoleInfo(String pkg, HuoRoleInfo role) { }
        });
        api.startLSBSignIn("com.example.game");

        assertEquals(List.of("failed", "asked by com.example.game", "success m7/t7"), events);
    }
}
