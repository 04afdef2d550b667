package com.galrenex.leto.game.base.be.bean.mgc;

import android.content.Context;
import android.net.Uri;

import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import java.io.Serializable;

/**
 * One ad as the MGC ad layer describes it, with the tracking urls of its exposure and click.
 */
public class MgcAdBean implements Serializable {
    public int finalAdFrom;
    public String appId;
    public String posId;
    public String platform;
    public String mgcExposeReportUrl;
    public String mgcClickReportUrl;
    public String adIcon;
    public String adIconUrl;
    public String adId;
    public String adTitle;
    public String adSubtitle;
    public int adType;
    public int adActionType;
    public String dappPkgName;
    public String dappName;
    public String clickUrl;
    public String alternateClickUrl;
    public VideoBean video;

    public MgcAdBean() {
    }

    /**
     * Fills the exposure and click tracking urls of this ad (ad/dot on the platform server),
     * naming the ad config, the ad type (4 = splash) and where the ad came from.
     */
    public void buildMgcReportUrl(Context context, String gameId, int adConfigId, int adType) {
        Uri.Builder builder = Uri.parse(SdkApi.getRequestUrl() + "ad/dot").buildUpon()
                .appendQueryParameter("channel_id", BaseAppUtil.getChannelID(context))
                .appendQueryParameter("game_id", gameId == null ? "" : gameId)
                .appendQueryParameter("ad_config_id", String.valueOf(adConfigId))
                .appendQueryParameter("ad_type", String.valueOf(adType))
                .appendQueryParameter("ad_from", String.valueOf(finalAdFrom))
                .appendQueryParameter("platform", platform == null ? "" : platform)
                .appendQueryParameter("app_id", appId == null ? "" : appId)
                .appendQueryParameter("pos_id", posId == null ? "" : posId);
        mgcExposeReportUrl = builder.build().buildUpon().appendQueryParameter("action", "expose").build().toString();
        mgcClickReportUrl = builder.build().buildUpon().appendQueryParameter("action", "click").build().toString();
    }
}
