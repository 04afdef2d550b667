package com.pelnefen.reward.model;

import java.util.List;

/**
 * 成语填空的一题：6×4 的字格（words，按格位 index 给出字，"x" 为空格），四个候选答案与正确答案，
 * 答对的金币区间 [conis_num_min, conis_num_max)，看视频的翻倍 bei，以及释义与出处。
 */
public class IdiomGame {
    int idiom_id;
    String true_answer;
    int conis_num_min;
    int conis_num_max;
    List<String> answer_list;
    List<IdiomWordBean> words;
    String explain1;
    String explain2;
    String chu1;
    String chu2;
    String cy1;
    String cy2;
    int bei;

    public int getIdiom_id() {
        return idiom_id;
    }

    public String getTrue_answer() {
        return true_answer;
    }

    public int getConis_num_min() {
        return conis_num_min;
    }

    public int getConis_num_max() {
        return conis_num_max;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }

    public List<IdiomWordBean> getWords() {
        return words;
    }

    public String getExplain1() {
        return explain1;
    }

    public String getExplain2() {
        return explain2;
    }

    public String getChu1() {
        return chu1;
    }

    public String getChu2() {
        return chu2;
    }

    public String getCy1() {
        return cy1;
    }

    public String getCy2() {
        return cy2;
    }

    public int getBei() {
        return bei;
    }
}
