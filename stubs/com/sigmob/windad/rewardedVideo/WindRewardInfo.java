// Stand-in for the Sigmob ad SDK (com.sigmob.windad): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) { this.complete = complete; }

    /** Whether the video was watched to the end (the reward is due). */
    public boolean isComplete() { return complete; }
}
