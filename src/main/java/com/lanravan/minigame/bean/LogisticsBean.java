package com.lanravan.minigame.bean;

import java.util.List;

/**
 * 物流轨迹（kuaidi100/findOrder 原始返回）
 */
public class LogisticsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String context;
        private String time;
        private String status;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }
    }
}
