package com.galrenex.leto.game.base.mgc.thirdparty;

import android.content.Context;

import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;

/**
 * Asks the host to pay out coins; the host answers with notifyMintageResult.
 * source tells where the coins were earned (the add-coin source codes).
 */
public abstract class MintageRequest extends ThirdpartyRequest {
    private final int source;
    private final String extra;
    private final int coin;
    private final String gameId;

    public MintageRequest(Context context, int source, String extra, int coin) {
        this.source = source;
        this.extra = extra;
        this.coin = coin;
        this.gameId = runningGameId(context);
    }

    private static String runningGameId(Context context) {
        ILetoContainer container = null;
        if (context instanceof ILetoContainer) {
            container = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            container = ((ILetoContainerProvider) context).getLetoContainer();
        }
        String id = container == null ? null : container.getRunningGameId();
        return id == null ? "" : id;
    }

    public int getSource() {
        return source;
    }

    public String getExtra() {
        return extra;
    }

    public int getCoin() {
        return coin;
    }

    /** the game running in the requesting screen, or "" */
    public String getGameId() {
        return gameId;
    }

    public abstract void notifyMintageResult(MintageResult result);
}
