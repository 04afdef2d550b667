package com.pelnefen.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.utils.SharePreferencesUtil;
import com.lanravan.minigame.HostServer;
import com.pelnefen.reward.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The idiom game: questions from the server, a right answer earns coins (from the host where it issues them), a wrong
 * one does not; both use up a try.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdiomGameActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // a host's mintage that an earlier test's MainActivity left in this class loader would take the coins
        LetoEvents.setThirdpartyMintage(null);
        server = HostServer.fresh();
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private View answer(RecyclerView answers, String text) {
        answers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        answers.layout(0, 0, 1080, 400);
        for (int i = 0; i < answers.getChildCount(); i++) {
            View child = answers.getChildAt(i);
            if (text.equals(((TextView) child.findViewById(R.id.item_answer_tv)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no answer " + text);
    }

    private long coinRequests() {
        return server.requests().stream().filter(r -> r.endsWith("/api/v1/inspire/user/add_coin")).count();
    }

    @Test
    public void rightAnswerEarnsCoinsWrongAnswerDoesNotAndBothCount() throws Exception {
        IdiomGameActivity activity = Robolectric.buildActivity(IdiomGameActivity.class).setup().get();
        RecyclerView answers = activity.findViewById(R.id.answer_rv);
        TextView correct = activity.findViewById(R.id.current_num_tv);
        TextView left = activity.findViewById(R.id.today_num_tv);
        await(() -> answers.getAdapter() != null);

        answer(answers, "足").performClick();
        await(() -> correct.getText().toString().contains("1"));
        assertEquals("累计答对：1题", correct.getText().toString());
        assertEquals(1, coinRequests());

        answer(answers, "看").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("累计答对：1题", correct.getText().toString());
        assertEquals("今日剩余答题次数：48次", left.getText().toString());
        assertEquals(1, coinRequests());

        // with a host's mintage set, the host pays a right answer instead of the platform
        List<Integer> minted = new ArrayList<>();
        LetoEvents.setThirdpartyMintage((context, request) -> {
            minted.add(request.getCoin());
            MintageResult result = new MintageResult();
            result.setCoin(request.getCoin());
            request.notifyMintageResult(result);
        });
        answer(answers, "牢").performClick();
        await(() -> correct.getText().toString().contains("2"));
        assertEquals("累计答对：2题", correct.getText().toString());
        assertEquals(1, minted.size());
        assertTrue(minted.toString(), minted.get(0) >= 10 && minted.get(0) < 30);
        assertEquals(1, coinRequests());
    }

    @Test
    public void aNewDayStartsWithAllTriesAndNoAnswersCounted() throws Exception {
        // yesterday the player used up all fifty tries, seven of them right
        Application app = RuntimeEnvironment.getApplication();
        SharePreferencesUtil.saveLong(app, "idiom_today_date", System.currentTimeMillis() - 24 * 3600 * 1000L);
        SharePreferencesUtil.saveInt(app, "idiom_today_answer_number", 50);
        SharePreferencesUtil.saveInt(app, "idiom_today_answer_correct_number", 7);

        IdiomGameActivity activity = Robolectric.buildActivity(IdiomGameActivity.class).setup().get();
        RecyclerView answers = activity.findViewById(R.id.answer_rv);
        TextView correct = activity.findViewById(R.id.current_num_tv);
        TextView left = activity.findViewById(R.id.today_num_tv);
        await(() -> answers.getAdapter() != null);
        assertEquals("今日剩余答题次数：50次", left.getText().toString());
        assertEquals("累计答对：0题", correct.getText().toString());

        answer(answers, "足").performClick();
        await(() -> coinRequests() == 1);
        assertEquals("今日剩余答题次数：49次", left.getText().toString());
        assertEquals(1, coinRequests());
    }
}
