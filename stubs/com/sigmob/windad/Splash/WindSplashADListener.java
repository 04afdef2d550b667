// Stand-in for the Sigmob ad SDK (com.sigmob.windad): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdSuccessPresentScreen();

    void onSplashAdFailToPresent(WindAdError error, String placementId);

    void onSplashAdClicked();

    void onSplashClosed();
}
