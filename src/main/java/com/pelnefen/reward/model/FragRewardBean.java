package com.pelnefen.reward.model;

import java.util.List;

/**
 * 碎片奖励：抽中的碎片（fraglist）或整件（wholelist），或金币（jinbi）；beishu 为翻倍倍数，status 1 为翻倍成功。
 */
public class FragRewardBean {
    private int number;
    private int bottlenum;
    private int keling;
    private int type;
    private int jinbi;
    private int beishu;
    private int itemid;
    private int status;
    private List<FraglistBean> fraglist;
    private List<WholelistBean> wholelist;

    public int getNumber() {
        return number;
    }

    public int getBottlenum() {
        return bottlenum;
    }

    public int getKeling() {
        return keling;
    }

    public int getType() {
        return type;
    }

    public int getJinbi() {
        return jinbi;
    }

    public int getBeishu() {
        return beishu;
    }

    public int getItemid() {
        return itemid;
    }

    public int getStatus() {
        return status;
    }

    public List<FraglistBean> getFraglist() {
        return fraglist;
    }

    public List<WholelistBean> getWholelist() {
        return wholelist;
    }

    public static class FraglistBean {
        private String name;
        private String icon;
        private int num;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }
    }

    public static class WholelistBean {
        private String icon;
        private int num;
        private int all;

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }

        public int getAll() {
            return all;
        }
    }
}
