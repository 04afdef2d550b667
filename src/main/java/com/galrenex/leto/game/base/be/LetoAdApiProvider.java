package com.galrenex.leto.game.base.be;

import android.content.Context;

import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleProvider;

/**
 * The ad JS API of games and mini apps (loaded by name by the API managers).
 */
public class LetoAdApiProvider implements IApiModuleProvider {
    public LetoAdApiProvider() {
    }

    @Override
    public void installModules(IApiModuleManager manager, Context context) {
        manager.add(new LetoAdModule(context));
    }
}
