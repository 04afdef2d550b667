package com.galrenex.leto.game.base.interfaces;

import com.galrenex.leto.game.base.api.AbsModule;

/**
 * Takes JS API modules (registered under the names of their @LetoApi).
 */
public interface IApiModuleManager {
    void add(AbsModule module);
}
