/*
 * Shared constants for the reward feature: string keys for the daily idiom counters and page
 * position, integer codes for each coin source, answer result flags, a cache file name, action
 * codes for ads started from web pages, and ids for custom reward modules. The class holds no
 * state. All values are compile-time constants, so Java copies them into calling classes, and
 * changing one only takes effect once those callers are recompiled.
 */
package com.pelnefen.reward.constant;

public class RewardConst {

    /**
     * These six string keys share one namespace, so each string must stay distinct; two constants
     * with the same text would read and write the same stored value.
     */
    public static final String SP_IDIOM_TODAY_MAX_NUMBER = "idiom_today_max_number";
    public static final String SP_IDIOM_TODAY_ANSWER_NUMBER = "idiom_today_answer_number";
    public static final String SP_IDIOM_TODAY_ANSWER_CORRECT_NUMBER = "idiom_today_answer_correct_number";
    public static final String SP_IDIOM_TODAY_DATE = "idiom_today_date";
    /**
     * Page and position within the page are stored under separate keys, so both are needed to
     * restore where the user was.
     */
    public static final String SP_IDIOM_CURRENT_PAGE = "idiom_page";
    public static final String SP_IDIOM_CURRENT_PAGE_INDEX = "idiom_page_index";

    //超级转盘加金币
    public static final int ADD_COIN_BY_TUENTABLE = 100;
    //超级转盘广告后，加一次
    public static final int ADD_COIN_BY_TUENTABLE_DOUBLE = 107;
    //超级转盘多倍看视频加金币
    public static final int ADD_COIN_BY_TUENTABLE_EXTRA = 108;
    //刮刮乐加金币
    public static final int ADD_COIN_BY_SCRATCH_CARD = 101;
    //刮刮乐加一次
    public static final int ADD_COIN_BY_SCRATCH_CARD_DOUBLE = 124;
    //红包加金币
    public static final int ADD_COIN_BY_OPEN_REDPACKET = 102;
    //红包广告后，加一次
    public static final int ADD_COIN_BY_OPEN_REDPACKET_DOUBLE = 123;
    //答题答对加金币
    public static final int ADD_COIN_BY_ANSWER = 103;
    //答题多倍看视频加金币
    public static final int ADD_COIN_BY_ANSWER_EXTRA = 122;
    //答题加一次
    public static final int ADD_COIN_BY_ANSWER_DOUBLE = 121;
    //猜成语答对加金币
    public static final int ADD_COIN_BY_GUESS_IDIOM = 104;
    //猜成语多倍看视频加金币
    public static final int ADD_COIN_BY_GUESS_IDIOM_EXTRA = 120;
    //猜成语广告后，加一次
    public static final int ADD_COIN_BY_GUESS_IDIOM_DOUBLE = 109;
    //走路加金币
    public static final int ADD_COIN_BY_WALK = 105;
    //聊天加金币
    public static final int ADD_COIN_BY_CHAT = 130;

    //魔法商店加金币
    public static final int ADD_COIN_BY_MAGIC_STORE = 106;

    /**
     * Answer results use 1 for correct and 0 for incorrect.
     */
    public static final int IDIOM_CORRECT = 1;
    public static final int IDIOM_INCORRECT = 0;

    /**
     * Name of the cache file for the red packet config.
     */
    public static final String CACHE_FILE_REDPACKET = "cache_redpacket_config";

    /**
     * Action codes run 1 to 8 with no gaps or repeats, so a new action can take 9 without
     * clashing.
     */
    public final static int WEB_AD_ACTION_TT_EXTRA_REWARD = 1;//多倍看视频加金币
    public final static int WEB_AD_ACTION_INVITE_ENERGY = 2;//邀请助力
    public final static int WEB_AD_ACTION_DRAW_NUMBER = 3;//看视频获得抽取次数
    public final static int WEB_AD_ACTION_REFRESH_CARD = 4;//刷新卡牌
    public final static int WEB_AD_ACTION_ANSWER_DOUBLE_CARD = 5;//翻倍卡
    public final static int WEB_AD_ACTION_ANSWER_REVIVE = 6;//复活卡
    public final static int WEB_AD_ACTION_ANSWER_GET_CARD = 7;//获取卡牌
    public final static int WEB_AD_ACTION_ANSWER_LEVEL_REWARD = 8;//领取等级奖励


    /**
     * Module ids 1 to 5 reuse numbers from the action codes above but are a separate group, so
     * they should only be compared with each other.
     */
    public final static int CUSTOM_REWARD_MODULE_LOTTERY = 1;
    public final static int CUSTOM_REWARD_MODULE_SIGININ = 2;
    public final static int CUSTOM_REWARD_MODULE_CHAT = 3;
    public final static int CUSTOM_REWARD_MODULE_OTHER = 4;
    public final static int CUSTOM_REWARD_MODULE_OPEN_REDPACK = 5;
}
