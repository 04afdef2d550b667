/*
 * Adds an is_correct flag to IdiomGame, and its constructor copies the fields of an existing
 * IdiomGame into the new object through setIdiomGame.
 */
package com.pelnefen.reward.model;

/**
 * 抢答结果页的数据类实体类
 */
public class IdiomResultGame  extends  IdiomGame{
    int is_correct;

    /**
     * The implicit super() call runs before the copy, so the fields are filled only once this body
     * runs.
     */
    public IdiomResultGame(IdiomGame idiomGame) {
        this.setIdiomGame(idiomGame);
    }

    public int getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }

    /**
     * Assigns field values directly, so any object held in a field such as answer_list is shared
     * with the source rather than duplicated. is_correct is not touched, and a null argument
     * throws NullPointerException.
     */
    public void setIdiomGame(IdiomGame idiomGame) {
        this.idiom_id = idiomGame.idiom_id;
        this.true_answer = idiomGame.true_answer;
        this.conis_num_min = idiomGame.conis_num_min;
        this.conis_num_max = idiomGame.conis_num_max;
        this.answer_list = idiomGame.answer_list;
        this.words = idiomGame.words;
        this.explain1 = idiomGame.explain1;
        this.explain2 = idiomGame.explain2;
        this.chu1 = idiomGame.chu1;
        this.chu2 = idiomGame.chu2;
        this.cy1 = idiomGame.cy1;
        this.cy2 = idiomGame.cy2;
        this.bei = idiomGame.bei;
    }
}
