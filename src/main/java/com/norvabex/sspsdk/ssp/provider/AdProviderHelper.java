package com.norvabex.sspsdk.ssp.provider;

import com.norvabex.sspsdk.ssp.trueview.BannerState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the play state of a video banner when the user leaves it by a click, so the banner shown
 * again for the same ad goes on from there; cleared when the banner is released.
 */
public final class AdProviderHelper {

    private static final Map<String, BannerState> STATES = new ConcurrentHashMap<>();

    public static void saveState(BannerState state) {
        if (state == null || state.getAdItem() == null) {
            return;
        }
        state.getAdItem().setPlayState(state.getState());
        STATES.put(state.getAdItem().getIdentifier(), state);
    }

    public static BannerState getState(String identifier) {
        return identifier == null ? null : STATES.get(identifier);
    }

    public static void clear() {
        STATES.clear();
    }
}
