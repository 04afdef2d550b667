package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;

/**
 * The host's own coin issuing: coins earned in the platform are paid out by the host.
 */
public interface IMintage {
    void requestMintage(Context context, MintageRequest request);
}
