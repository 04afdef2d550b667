package com.galrenex.leto.game.base.mgc.bean;

import android.content.Context;

import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

/**
 * The body of a request to the MGC reward server: who asks (channel, user) from which app (serialised with Gson).
 */
public class BaseUserRequestBean {
    private String app_id;
    private String mobile;
    private String mem_id;
    private String user_token;
    private String packagename;
    private String version;
    private long timestamp;

    public BaseUserRequestBean(Context context) {
        app_id = BaseAppUtil.getChannelID(context);
        mobile = LoginManager.getUserId(context);
        mem_id = LoginManager.getMemId(context);
        user_token = LoginManager.getUserToken(context);
        packagename = context.getPackageName();
        version = BaseAppUtil.getAppVersionName(context);
        timestamp = System.currentTimeMillis();
    }
}
