package com.norvabex.sspsdk.component.media;

import com.norvabex.sspsdk.ssp.model.CreativeInfo;

import java.util.ArrayList;
import java.util.List;

/** The creatives of a slot's coming splash ads, for CacheManager to fetch ahead. */
public final class PreloadedAd {
    public final List<CreativeInfo> creatives = new ArrayList<>();
}
