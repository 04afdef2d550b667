/*
 * Central table of endpoints: each request pairs an int codeId with a URL, made from the base
 * string returned by Config.getOpenApi or Config.getShopApi plus a path. Callers pass the codeId
 * along with the URL, and RxVolleyCache.CallbackUtil uses its range to pick how to parse the
 * reply. IDs 200000–299999 expect the mall result/message/data envelope. IDs 333330–400000 (and
 * 888888, 999999) expect code/msg, with 200 meaning success. All other IDs expect
 * code/message/data, with 1 meaning success. Giving an ID a number outside its group's range
 * therefore changes how its reply is parsed.
 */
package com.lanravan.minigame.network;

import com.lanravan.minigame.config.Config;

/**
 * 网络API接口，所有接口在此进行统一管理
 */

public interface HttpApi {
    /**
     * The int IDs are compile-time constants and are inlined where they are used. The String URLs
     * call Config methods, so they are computed once, when the first URL field is read and the
     * interface is initialized.
     */
    int FIRSTCONFIG_ID = 0;
    /**
     * FIRSTCONFIG_ID is 0, which falls in CallbackUtil's default branch, so its reply is judged by
     * code 1 for success.
     */
    String FIRSTCONFIG = Config.getOpenApi(0) + "/activity/switch";
    /**
     * IDs from 100000 up form the general group: their replies go through the code/message branch,
     * where code 1 means success and anything else hands message to onFail.
     */
    int POST_VERSION_ID = 100000;
    String POST_VERSION = Config.getOpenApi(0) + "/player/getNewVersion";                                      //版本更新
    int POST_WX_LOGON_ID = 100001;
    /**
     * The index passed to Config.getOpenApi differs between entries, so moving an endpoint can
     * mean changing this argument as well as the path.
     */
    String POST_WX_LOGON = Config.getOpenApi(1) + "/signin";                                                  //登陆接口
    int GET_LOGON_OUT_ID = 100002;
    /**
     * The GET prefix in the name is not enforced; the HTTP method depends on which RxVolleyCache
     * helper the caller picks.
     */
    String GET_LOGON_OUT = Config.getOpenApi(2) + "/player/logout";                               //    手动退出登陆接口
    int POST_TASK_LIST_ID = 100003;
    String POST_QUERY_TASK_LIST = Config.getOpenApi(1) + "/query/getListTaskMain";                             //任务列表

    int POST_FINISH_TASK_ID = 100004;
    String POST_FINISH_TASK = Config.getOpenApi(1) + "/query/perform";                                        //任务完成
    int POST_USERINFO_ID = 100005;
    String POST_QUERY_USERINFO_LIST = Config.getOpenApi(1) + "/player/getById";                                //用户信息查询
    int POST_IDENTITYYAUTH_ID = 100006;
    String POST_IDENTITYYAUTH = Config.getOpenApi(1) + "/player/identityAuthentication";                       //个人身份认证
    int POST_BASECONFIG_ID = 100007;
    String POST_BASECONFIG = Config.getOpenApi(1) + "/player/BaseConfig";                                      //基础配置
    int POST_BASEOPINION_ID = 100008;
    String POST_BASEOPINION = Config.getOpenApi(1) + "/player/BaseOpinionAdd";                                 //意见反馈

    int POST_QUERY_ADRESSLIST_ID = 100009;
    String POST_QUERY_ADRESSLIST = Config.getOpenApi(1) + "/player/geByIdPlayerlist";                          //地址列表查询
    int POST_ADD_ADDRESS_ID = 100010;
    String POST_ADD_ADDRESS = Config.getOpenApi(1) + "/player/addPlayerAdd";                                  //添加地址
    int POST_DEFAULT_ADDRESS_ID = 100011;
    String POST_DEFAULT_ADDRESS = Config.getOpenApi(1) + "/player/defaultShippingAddress";                     //设为默认地址
    int POST_UPDATE_ADDRESS_ID = 100012;
    String POST_UPDATE_ADDRESS = Config.getOpenApi(1) + "/player/updatePlayerAdd";                             //更新地址
    int POST_DELETE_ADDRESS_ID = 100013;
    String POST_DELETE_ADDRESS = Config.getOpenApi(1) + "/player/delePlayer";                                   //删除地址
    int POST_ADDRESS_DETAIL_ID = 100014;
    String POST_ADDRESS_DETAIL = Config.getOpenApi(1) + "/player/geByIdPlayer";                                   //地址详情
    int POST_AUTH_CODE_ID = 100015;
    String POST_AUTH_CODE = Config.getOpenApi(1) + "/mobilePhone/authCode";                                    //验证获取验证码
    int POST_VERIFICATION_ID = 100016;
    String POST_VERIFICATION = Config.getOpenApi(1) + "/mobilePhone/verification";                             //提交验证码
    int POST_CHANGE_VERIFICATION_ID = 100017;
    String POST_CHANGE_VERIFICATION = Config.getOpenApi(1) + "/mobilePhone/changeVerification";               //更改号码获取验证码
    int POST_CHANGE_USERINFO_ID = 100018;
    String POST_CHANGE_USERINFO = Config.getOpenApi(1) + "/player/userInfo";                                    //修改用户信息接口
    int POST_MGC_GOLD_COMPLETE_ID = 100019;
    String POST_MGC_GOLD_COMPLETE = Config.getOpenApi(1) + "/player/sdktobeans";                                //金豆转正
    int POST_INVITE_FRIEND_ID = 100020;
    String POST_INVITE_FRIEND = Config.getOpenApi(1) + "/player/shareLink";                                     //邀请好友

    int POST_ADD_INVITE_CODE_ID = 100021;
    String POST_ADD_INVITE_CODE = Config.getOpenApi(1) + "/player/fillInTheInvitationCode";                     //提交邀请码
    int POST_ADD_INVITE_RULE_CODE_ID = 100022;
    String POST_ADD_INVITE_RULE_CODE = Config.getOpenApi(1) + "/player/invitationCodesRewardGoldCoins";         //提交邀请码规则


    int POST_PHONE_CODE_ID = 100023;
    /**
     * Same URL as POST_GETCODE below; the two differ only in codeId, which lets a listener tell
     * the two requests apart.
     */
    String POST_PHONE_CODE = Config.getOpenApi(1) + "/player/send";                                                  // 手机号获取验证码

    int POST_CODE_LOGON_ID = 100024;
    String POST_CODE_LOGON = Config.getOpenApi(1) + "/player/smsLogin";                                           //验证码登陆


    int POST_GET_MALL_MEMID_ID = 100025;
    String POST_GET_MALL_MEMID = Config.getOpenApi(1) + "/player/enrollUser";                                          //获取兑换会员id

    int POST_SINGING_IN_ID = 100026;
    String POST_SINGING_IN = Config.getOpenApi(1) + "/activity/CheckInTask";                                              //签到接口

    int POST_INTEGRAL_BILL_ID = 100027;
    String POST_INTEGRAL_BILL = Config.getOpenApi(1) + "/mall/getbills";                                                  //积分队列历史
    int INTEGRAL_DETCAN_PAY_ID = 100028;
    /**
     * Uses base index 3 but sits in the 100000 group, so its reply is parsed with the general
     * code/message rules, not the mall envelope.
     */
    String INTEGRAL_DETCAN_PAY = Config.getOpenApi(3) + "/3699youxuan/xiangmeng/isBuy";                                   //是否可兑换


    int INTEGRAL_RANK_LIST_ID = 100029;
    String INTEGRAL_RANK_LIST = Config.getOpenApi(1) + "/RankingActivity";                                                //积分排行榜列表用户

    int INTEGRAL_RANK_REWARD_ID = 100030;
    String INTEGRAL_RANK_REWARD = Config.getOpenApi(1) + "/ReceiveActivityRewards";                                        //积分排行榜活动奖励领取

    int POST_GETCODE_ID = 100031;
    /**
     * Shares its path with POST_PHONE_CODE, so a listener that handles both has to switch on
     * codeId, not on the URL.
     */
    String POST_GETCODE = Config.getOpenApi(1) + "/player/send";
    int POST_CHECK_CODE_ID = 100032;
    String POST_CHECK_CODE = Config.getOpenApi(1) + "/player/gameCheck";
    int POST_SET_PASSWORD_ID = 100033;
    String POST_SET_PASSWORD = Config.getOpenApi(3) + "/3699youxuan/install/password";                                            //设置支付密码
    int INTEGRAL_PAY_NEW_ID = 100034;
    /**
     * This call, INTEGRAL_DETCAN_PAY and POST_SET_PASSWORD all take base index 3 from
     * Config.getOpenApi.
     */
    String INTEGRAL_PAY_NEW = Config.getOpenApi(3) + "/3699youxuan/inquire/shop";                                                //支付新接口
    int GET_EARN_BANNER_ID = 100035;
    String GET_EARN_BANNER = Config.getOpenApi(0) + "/games/getbanner";                                                            //赚钱顶部Banner
    int GET_RANK_TOP_BG_ID = 100036;
    String GET_RANK_TOP_BG = Config.getOpenApi(0) + "/games/pictureInterface";                                                    //排行榜顶部背景
    int GET_SYSTEM_BULLETINS_ID = 100037;
    String GET_SYSTEM_BULLETINS = Config.getOpenApi(0) + "/query/getBulletins";                                                   //系统公告
    int POST_WITHDRAW_LIST_ID = 100038;
    /**
     * The withdrawal endpoints use base index 4 but keep 1000xx IDs, so they share the general
     * parsing branch.
     */
    String POST_WITHDRAW_LIST = Config.getOpenApi(4) + "/withdraw/listSDKCWithdrawConfig";                                         //提现配置信息
    int POST_WITHDRAWED_ID = 100039;
    String POST_WITHDRAWED = Config.getOpenApi(4) + "/Withdrawn/amount";                                                           //已提现金额
    int POST_WITHDRAW_MONEY_ID = 100040;
    String POST_WITHDRAW_MONEY = Config.getOpenApi(4) + "/player/withdraw";                                                      //提现接口
    int POST_WITHDRAW_BILL_ID = 100041;
    String POST_WITHDRAW_BILL = Config.getOpenApi(4) + "/withdraw/record";                                                      //提现记录

    /**
     * These IDs sit in 333330–400000, which routes replies to the branch that reads code and msg.
     * For example, {"code":200,"data":[...]} yields the data string, and any other code yields
     * msg.
     */
    int INVITE_RANK_LIST_ID = 333330;
    String INVITE_RANK_LIST = Config.getOpenApi(9) + "/queryRanking";                                                      //邀请排行榜
    int INVITE_RANK_REWARD_ID = 333331;
    String INVITE_RANK_REWARD = Config.getOpenApi(9) + "/pointsCollection";                                                  //邀请排行榜领取奖励

    /*
    商城部分规定接口编号以20开头
     */
    int BANNER_LIST_ID = 200000;
    /**
     * Mall IDs have to stay within 200000–299999. CallbackUtil then reads result: 01 passes data
     * on, 02 reports message, -100 posts a logout event and 9004 posts a token refresh event.
     */
    String BANNER_LIST = Config.getShopApi(3) + "/3699Mall/get/benner";                                              //Banner列表

    int GET_INTEGRAL_SHOP_TYPE_ID = 200001;
    String GET_INTEGRAL_SHOP_TYPE = Config.getShopApi(0) + "/3699Mall/shopQuery/category";                             //获取积分商城所有商品分类

    int GET_FIRST_LIST_TAG_ID = 200002;
    String GET_FIRST_LIST_TAG = Config.getShopApi(0) + "/3699Mall/cIntegralMallTag/shopQuery/homeTagClassification";  //获取积分商城所有商品一级列表标签

    int GET_BY_LIST_DATAS_ID = 200003;
    /**
     * The constant GET_FIRST_LIST_DATAS is paired with the ID GET_BY_LIST_DATAS_ID, so callers use
     * these two together.
     */
    String GET_FIRST_LIST_DATAS = Config.getShopApi(0) + "/3699Mall/cIntegralMallTag/shopQuery/labelGoods";            //根据标签查询商品

    int GET_TJ_LIST_DATAS_ID = 200004;


    int INTEGRAL_CAR_ADD_GOODS_CAR_ID = 200005;
    String INTEGRAL_CAR_ADD_GOODS_CAR = Config.getShopApi(0) + "/3699Mall/shopQuery/addUserCollect";                  //收藏或加入购物车

    int INTEGRAL_CAR_REMOVE_GOODS_CAR_ID = 200006;
    String INTEGRAL_CAR_REMOVE_GOODS_CAR = Config.getShopApi(0) + "/3699Mall/shopQuery/cancelcollection";             //删除收藏

    int QUERY_INTEGRAL_GOODS_ID = 200007;
    String QUERY_INTEGRAL_GOODS = Config.getShopApi(0) + "/3699Mall/shopQuery/querySearch";                          //搜索 搜索商品列表 品牌查询

    int INTEGRAL_CAR_GOODSCARLIST_ID = 200008;
    String INTEGRAL_CAR_GOODSCARLIST = Config.getShopApi(0) + "/3699Mall/shopQuery/userCollectList";                  //我的收藏列表

    int C_INTEGRAL_MALL_SKU_ID = 200009;

    String C_INTEGRAL_MALL_SKU = Config.getShopApi(0) + "/3699Mall/cIntegralMallSku/load";                           //商品SKU

    /**
     * Mall IDs skip some numbers; the parsing code only checks the range, not whether the numbers
     * are contiguous.
     */
    int INTEGRAL_GOODS_DETAIL_ID = 200011;
    String INTEGRAL_GOODS_DETAIL = Config.getShopApi(0) + "/3699Mall/shopQuery/goodsDetails";                       //查询兑换商品详情

    int GET_INTEGRAL_GOODS_ID = 200013;
    String GET_INTEGRAL_GOODS = Config.getShopApi(0) + "/3699Mall/shopQuery/goods";                                  //商品兑换  精选尖货商品查询

    int GET_GOLD_GOODS_NUM_ID = 200014;
    String GET_GOLD_GOODS_NUM = Config.getShopApi(0) + "/3699Mall/shopQuery/userCollectListCountOrderList"; //个人中心积分商城相关数量查询

    int POST_RECORD_BILL_ID = 200015;
    String POST_RECORD_BILL = Config.getShopApi(0) + "/3699Mall/shopQuery/integralRecord";                           //积分队列

    int GET_USER_GOODS_ID = 200016;
    String GET_USER_GOODS = Config.getShopApi(0) + "/3699Mall/shopQuery/confirmTheReceiptOfGoods";                   //确认收货


    int GET_RETREAT_INTEGRAL_ID = 200017;
    String GET_RETREAT_INTEGRAL = Config.getShopApi(0) + "/3699Mall/shopUser/returnIntegral";                        //取消订单，积分退回

    int GET_LOGISTICS_ID = 200018;
    /**
     * Logistics replies go to onSucceed whole, without the result/data unwrapping the other mall
     * IDs get, because CallbackUtil checks for this ID before reading result.
     */
    String GET_LOGISTICS = Config.getShopApi(2) + "/3699Coupon/kuaidi100/findOrder";                                   //获取物流信息

}
