package com.pelnefen.reward.model;

import java.util.List;

/**
 * 成语答题的阶梯奖励：每档答对 max_limit 题可领 reward_gold 金币；limit 为还需答对的题数，status 1 为已达成、可领取。
 */
public class IdiomExtraRewardBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int status;
        private int limit;
        private int max_limit;
        private int reward_gold;
        private int level;

        public int getStatus() {
            return status;
        }

        public int getLimit() {
            return limit;
        }

        public int getMax_limit() {
            return max_limit;
        }

        public int getReward_gold() {
            return reward_gold;
        }

        public int getLevel() {
            return level;
        }
    }
}
