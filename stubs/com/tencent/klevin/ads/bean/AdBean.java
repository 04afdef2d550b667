// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: the ad handed to its ad screens.
package com.tencent.klevin.ads.bean;

import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.io.Serializable;

public final class AdBean implements Serializable {
    private final Sspservice.Adm adm;

    public AdBean(Sspservice.SspResponse response) {
        Sspservice.Adm first = null;
        if (response != null && response.posAd.length > 0 && response.posAd[0] != null
                && response.posAd[0].ad.length > 0 && response.posAd[0].ad[0] != null) {
            first = response.posAd[0].ad[0].adm;
        }
        adm = first;
    }

    public String getCover_urls() {
        return adm == null ? "" : adm.coverUrl;
    }

    public long getTemplate() {
        return adm == null ? 0 : adm.template;
    }
}
