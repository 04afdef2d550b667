/*
 * Models a quiz answer result as flat fields: a log id, a correctness flag, several integer
 * counters, a message, a true-answer text, a status, a credit amount and a vtype. It also holds a
 * nested QuesdataBean with an item id, a question text and four answer options. No field is
 * validated, so ints stay 0 and strings stay null when they are never set.
 */
package com.pelnefen.reward.model;

public class QaGameRewardBean {

    private int logid;
    /**
     * Null until set, so callers must check it before calling its getters.
     */
    private QuesdataBean quesdata;
    /**
     * Stored as an int rather than a boolean, so callers compare it against numbers instead of
     * true or false.
     */
    private int is_correct;
    private int realnum;
    private String answer_title;
    private int next;
    private int synum;
    private String msg;
    /**
     * Text that is kept apart from is_correct; nothing here keeps the two consistent.
     */
    private String true_answer;
    private int status;
    private int credit;
    private int vtype;

    public int getLogid() {
        return logid;
    }

    public void setLogid(int logid) {
        this.logid = logid;
    }

    public QuesdataBean getQuesdata() {
        return quesdata;
    }

    public void setQuesdata(QuesdataBean quesdata) {
        this.quesdata = quesdata;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }

    public int getRealnum() {
        return realnum;
    }

    public void setRealnum(int realnum) {
        this.realnum = realnum;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getSynum() {
        return synum;
    }

    public void setSynum(int synum) {
        this.synum = synum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTrue_answer() {
        return true_answer;
    }

    public void setTrue_answer(String true_answer) {
        this.true_answer = true_answer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getAnswer_title() {
        return answer_title;
    }

    public void setAnswer_title(String answer_title) {
        this.answer_title = answer_title;
    }

    public int getVtype() {
        return vtype;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }

    /**
     * Static nested class, so it can be created without an outer QaGameRewardBean, unlike
     * IdiomGameData in IdiomGameListBean.
     */
    public static class QuesdataBean {

        private int itemid;
        private String question;
        /**
         * The four options sit in fixed slots ask1 to ask4; any slot never set stays null.
         */
        private String ask1;
        private String ask2;
        private String ask3;
        private String ask4;

        public int getItemid() {
            return itemid;
        }

        public void setItemid(int itemid) {
            this.itemid = itemid;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAsk1() {
            return ask1;
        }

        public void setAsk1(String ask1) {
            this.ask1 = ask1;
        }

        public String getAsk2() {
            return ask2;
        }

        public void setAsk2(String ask2) {
            this.ask2 = ask2;
        }

        public String getAsk3() {
            return ask3;
        }

        public void setAsk3(String ask3) {
            this.ask3 = ask3;
        }

        public String getAsk4() {
            return ask4;
        }

        public void setAsk4(String ask4) {
            this.ask4 = ask4;
        }
    }
}
