/*
 * Wraps a response made of an integer code, a message and a nested data block. The data block
 * holds a list of IdiomGame items along with a correct-answer count, a daily hit count and a rule
 * text. Only plain accessors are present, so any field reads as 0 or null until it is set.
 */
package com.pelnefen.reward.model;

import java.util.List;

public class IdiomGameListBean {

    int code;
    String msg;
    IdiomGameData data;



    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public IdiomGameData getData() {
        return data;
    }

    public void setData(IdiomGameData data) {
        this.data = data;
    }

   /**
    * Declared as a non-static inner class, so each instance belongs to an enclosing
    * IdiomGameListBean. Code outside the class must create one through an outer instance, as in
    * outer.new IdiomGameData().
    */
   public class IdiomGameData{

        int correct_sum;
        List<IdiomGame> list;
        int today_hits;
        String active_rule;

        public int getCorrect_sum() {
            return correct_sum;
        }

        public void setCorrect_sum(int correct_sum) {
            this.correct_sum = correct_sum;
        }

        public List<IdiomGame> getList() {
            return list;
        }

        public void setList(List<IdiomGame> list) {
            this.list = list;
        }

        public int getToday_hits() {
            return today_hits;
        }

        public void setToday_hits(int today_hits) {
            this.today_hits = today_hits;
        }

        public String getActive_rule() {
            return active_rule;
        }

        public void setActive_rule(String active_rule) {
            this.active_rule = active_rule;
        }
    }

}
