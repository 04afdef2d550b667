package com.lanravan.minigame.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光后台推送Service
 *
 */

public class PushService extends JCommonService {
}
