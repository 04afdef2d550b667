package com.pelnefen.game.fcm.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntervalTimerTest {

    private List<String> run(IntervalTimer timer, long millis, boolean stopHalfway) {
        List<String> events = new ArrayList<>();
        timer.listener = new TimerListener() {
            public void onTick(long interval) { events.add("tick " + interval); }
            public void onFinish() { events.add("finish"); }
        };
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 2));
        if (stopHalfway) {
            timer.stop();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - millis / 2));
        return events;
    }

    @Test
    public void playTimeTicksEachIntervalAndEndsOncePastTheAllowedTotalUnlessStopped() {
        assertEquals(List.of("tick 1000", "tick 1000", "tick 1000", "tick 1000", "finish"),
                run(new IntervalTimer(3000, 1000), 10000, false));
        assertEquals(List.of("tick 1000", "tick 1000"), run(new IntervalTimer(3000, 1000), 5000, true));
    }
}
