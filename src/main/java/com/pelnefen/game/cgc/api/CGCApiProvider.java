/*
 * Registers the game-center API modules with the host's module manager: it first gets the LetoCGC
 * instance for the given context, then adds six modules in a fixed order.
 */
package com.pelnefen.game.cgc.api;

import android.content.Context;

import com.pelnefen.game.cgc.LetoCGC;
import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleProvider;

public class CGCApiProvider implements IApiModuleProvider {

    @Override
    public void installModules(IApiModuleManager mgr, Context context) {
        LetoCGC.getInstance(context);
        mgr.add(new GameCenterApi(context));
        mgr.add(new YikeApi(context));
        mgr.add(new ChallengeResultApi(context));
        mgr.add(new LiveDefeatModule(context));
        mgr.add(new RechargeModule(context));
        mgr.add(new ProfitRankingModule(context));
    }
}
