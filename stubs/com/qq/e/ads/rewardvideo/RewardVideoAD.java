// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads): the app only names this type (ILetoGDTFilter); no member is called.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
}
