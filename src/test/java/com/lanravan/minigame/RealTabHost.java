package com.lanravan.minigame;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's default shadow keeps tabs in a list and puts their indicators in the
 * TabHost instead of its TabWidget, which MainActivity reads.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
