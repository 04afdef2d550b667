package com.lanravan.minigame;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's default shadows keep tabs in a list and put their indicators in the
 * TabHost instead of its TabWidget, which MainActivity reads.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab spec's own code too (its indicator makes the tab's view). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
