// Stand-in for UMeng share (com.umeng.socialize, not served): the share targets the app names.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
