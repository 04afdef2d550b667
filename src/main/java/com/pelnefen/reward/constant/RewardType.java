/*
 * Integer ids for each kind of reward activity, from the turntable, scratch card and quizzes to
 * care actions such as eating, drinking and sleeping. These numbers are independent of the coin
 * codes in RewardConst, so the two sets must not be mixed.
 */
package com.pelnefen.reward.constant;

public class RewardType {

    /**
     * -1 marks a reward whose type is not yet decided, and it lies outside the positive range used
     * by every other type.
     */
    public static final int REWARD_TYPE_PENDING = -1;//待定
    public static final int REWARD_TYPE_TUENTABLE = 1;//转盘抽奖
    public static final int REWARD_TYPE_SCRATCH_CARD = 2;//刮刮卡
    public static final int REWARD_TYPE_OPEN_REDPACKET = 3;//开红包
    public static final int REWARD_TYPE_ANSWER = 4;//答题模式
    public static final int REWARD_TYPE_IDIOM = 5;//成语通关
    public static final int REWARD_TYPE_GUESS_SINGLE = 6;//猜单个成语
    public static final int REWARD_TYPE_CHAT = 7;//聊天
    public static final int REWARD_TYPE_STEP = 8;//走路
    public static final int REWARD_TYPE_CHARGE = 9;//充电
    public static final int REWARD_TYPE_FOOD = 10;//吃东西
    public static final int REWARD_TYPE_DRINKING = 11;//喝水
    public static final int REWARD_TYPE_WALK = 12;//溜达
    public static final int REWARD_TYPE_SLEEPING = 13;//睡觉
    public static final int REWARD_TYPE_TASK_DAILY = 14;//日常任务
    public static final int REWARD_TYPE_TASK_NEWER = 15;//新手任务
    /**
     * Numbering jumps from 15 to 18, so 16 and 17 are unassigned here.
     */
    public static final int REWARD_TYPE_FRUIT = 18;//水果
    public static final int REWARD_TYPE_EGG = 19;//鸡蛋
    public static final int REWARD_TYPE_MEADOWS = 20;//草地
}
