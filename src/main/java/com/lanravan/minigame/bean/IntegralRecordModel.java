package com.lanravan.minigame.bean;

import java.util.List;

/**
 * 金币账单一页（mall/getbills）
 */
public class IntegralRecordModel {
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String recReason;
        private String recIntegral;
        private String recTime;
        private String revenueType;

        public String getRecReason() {
            return recReason;
        }

        public String getRecIntegral() {
            return recIntegral;
        }

        public String getRecTime() {
            return recTime;
        }

        public String getRevenueType() {
            return revenueType;
        }
    }
}
