// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its ad response helper.
package com.tencent.klevin.ad.util;

import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

public final class AdResponseUtils {
    public static AdBean convert(Sspservice.SspResponse response) {
        return new AdBean(response);
    }
}
