// Stand-in for Tencent TMSDK (com.tmsdk, not served): one ad as the SDK hands it over.
package com.tmsdk.module.ad;

public class StyleAdEntity {
    public enum AD_TYPE {
        APP, WEB
    }

    public AD_TYPE mAdType = AD_TYPE.WEB;
    public String mUniqueKey;
    public String mMainTitle;
    public String mSubTitle;
    public String mBtnText;
    public String mIconUrl;
    public String mVideoUrl;
    public String mJumpUrl;
    public String mPkgName;
    public String mDownloadUrl;
}
