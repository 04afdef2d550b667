package com.norvabex.sspsdk.ssp.trueview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvabex.sspsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The banner's close icon opens the ad feedback popup; a tapped reason goes to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackPopupTest implements FeedbackPopup.FeedbackListener {
    private final List<String> sent = new ArrayList<>();

    @Override
    public void onFeedback(int id, String reason) {
        sent.add(id + " " + reason);
    }

    @Test
    public void thePopupShowsTwoReasonsAndSendsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView closeIcon = new ImageView(activity);
        activity.setContentView(closeIcon);
        new FeedbackPopup(activity).setListener(this).show(closeIcon);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView first = popup.getContentView().findViewById(R.id.qy_feedback_item1);
        TextView second = popup.getContentView().findViewById(R.id.qy_feedback_item2);
        assertFalse(first.getText().toString().trim().isEmpty());
        assertFalse(second.getText().toString().trim().isEmpty());
        assertNotEquals(first.getText().toString(), second.getText().toString());

        second.performClick();
        assertFalse(popup.isShowing());
        assertEquals(List.of("10000 " + second.getText()), sent);
    }
}
