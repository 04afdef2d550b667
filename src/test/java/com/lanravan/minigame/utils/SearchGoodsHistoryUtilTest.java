package com.lanravan.minigame.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchGoodsHistoryUtilTest {

    @Test
    public void keepsTheTenNewestKeywordsOnceEachNewestFirst() throws Exception {
        SearchGoodsHistoryUtil history = SearchGoodsHistoryUtil.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 12; i++) {
            history.addSearchHistory("k" + i);
            Thread.sleep(2);
        }
        history.addSearchHistory("k3");
        assertEquals(Arrays.asList("k3", "k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k2"), history.getSearchHistory());

        history.deleteSearchHistory("k3");
        assertEquals("k11", history.getSearchHistory().get(0));
        history.deleteAllSearchHistory();
        assertEquals(0, history.getSearchHistory().size());
    }
}
