package com.galrenex.leto.game.base.interfaces;

import android.content.Context;

/**
 * A set of JS API modules that installs itself into a module manager.
 */
public interface IApiModuleProvider {
    void installModules(IApiModuleManager manager, Context context);
}
