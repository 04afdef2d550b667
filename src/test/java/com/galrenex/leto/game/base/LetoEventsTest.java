package com.galrenex.leto.game.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.ILetoApkLifecycleListener;
import com.galrenex.leto.game.base.listener.ILetoLoginCallBack;
import com.galrenex.leto.game.base.listener.ILoginListener;
import com.galrenex.leto.game.base.listener.JumpError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoEventsTest {
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        LetoEvents.setLoginCallBack(null);
        LetoEvents.setJumpListener("g1", null);
    }

    private ILoginListener loginListener() {
        return new ILoginListener() {
            @Override
            public void onLoginSuccess(String msg, String appId, boolean isReg) {
                events.add("logged in " + appId);
            }

            @Override
            public void onCancel() {
                events.add("cancelled");
            }
        };
    }

    @Test
    public void customLoginGoesToTheHostsLoginAndIsCancelledWithoutOne() {
        Context context = RuntimeEnvironment.getApplication();
        LetoEvents.showCustomLogin(context, loginListener());
        LetoEvents.setLoginCallBack(new ILetoLoginCallBack() {
            @Override
            public void showLogin(Context ctx, ILoginListener listener) {
                listener.onLoginSuccess("ok", "g1", false);
            }
        });
        LetoEvents.showCustomLogin(context, loginListener());
        assertEquals("[cancelled, logged in g1]", events.toString());
    }

    @Test
    public void hooksReachTheirListenersByGameAndInRegistrationOrder() {
        LetoEvents.setJumpListener("g1", new IJumpListener() {
            @Override
            public void onLaunched() {
                events.add("g1 launched");
            }

            @Override
            public void onDownloaded(String path) {
            }

            @Override
            public void onError(JumpError error, String msg) {
            }
        });
        assertNull(LetoEvents.getJumpListener("g2"));
        LetoEvents.getJumpListener("g1").onLaunched();

        for (final String name : new String[]{"a", "b"}) {
            ILetoApkLifecycleListener l = new ILetoApkLifecycleListener() {
                public void onAppLaunched(String gameId, String pkg) {
                    events.add(name + " " + gameId);
                }

                public void onAppLaunchFailed(String gameId, String pkg) {
                }

                public void onAppTerminated(String gameId, String pkg) {
                }

                public void onAppEnterForeground(String gameId, String pkg) {
                }

                public void onAppEnterBackground(String gameId, String pkg) {
                }
            };
            LetoEvents.addLetoApkLifecycleListener(l);
            LetoEvents.addLetoApkLifecycleListener(l);
        }
        for (ILetoApkLifecycleListener l : LetoEvents.getLetoApkLifecycleListener()) {
            l.onAppLaunched("7", "com.example");
        }
        assertEquals("[g1 launched, a 7, b 7]", events.toString());
    }
}
