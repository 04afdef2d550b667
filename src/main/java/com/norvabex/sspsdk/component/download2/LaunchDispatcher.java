/*
 * Tries launch strategies in order until one handles the request. The primary type comes first,
 * then the fallback type, each only if it is at least 3, and finally direct download with type 0.
 * The LinkedHashSet keeps insertion order.
 */
package com.norvabex.sspsdk.component.download2;

import com.norvabex.sspsdk.util.AppContext;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 下载任务执行分发器
 */
public final class LaunchDispatcher {
    /**
     * 执行下载任务
     * @param primaryType 首选的下载/跳转方式
     * @param fallbackType 首选下载/跳转不成功时，尝试执行的下载/跳转方式
     * @param request 下载请求
     */
    public static boolean tryLaunch(int primaryType, int fallbackType, DownloadRequest request) {
        Set<DownloadHandler> handlers = new LinkedHashSet();
        // Without an application context no strategy is built, and the call returns false.
        if (AppContext.getContext() != null) {
            if (primaryType >= 3) {
                handlers.add(createStrategy(primaryType));
            }

            if (fallbackType >= 3) {
                handlers.add(createStrategy(fallbackType));
            }

            handlers.add(createStrategy(0));
        }

        Iterator iterator = handlers.iterator();

        DownloadHandler next;
        // Stops at the first handle that returns true. For example, primary 4 and fallback 3 with
        // no matching browser go on to the market strategy, then to direct download.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            next = (DownloadHandler) iterator.next();
        } while (!next.handle(request));

        return true;
    }

    private static DownloadHandler createStrategy(int downloadType) {
        // Types 3 and 5 both use the market strategy; any unlisted type, including 0, gets direct
        // download.
        switch (downloadType) {
            case 3:
            case 5:
                return new MarketLaunchStrategy(downloadType);
            case 4:
                return new BrowserLaunchStrategy(downloadType);
            case 6:
                return new SearchBoxLaunchStrategy(downloadType);
            default:
                return new DirectLaunchStrategy(downloadType);
        }
    }
}
