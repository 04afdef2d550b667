// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: a request for a reward ad at an
// ad position: seconds of play before the reward, muted start, and what triggers the reward.
package com.tencent.klevin.ads.ad;

public class RewardAdRequest {
    private final long posId;
    private final int rewardTime;
    private final boolean autoMute;
    private final int rewardTrigger;

    public RewardAdRequest(long posId, int rewardTime, boolean autoMute, int rewardTrigger) {
        this.posId = posId;
        this.rewardTime = rewardTime;
        this.autoMute = autoMute;
        this.rewardTrigger = rewardTrigger;
    }

    public long getPosId() {
        return posId;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public boolean isAutoMute() {
        return autoMute;
    }

    public int getRewardTrigger() {
        return rewardTrigger;
    }
}
