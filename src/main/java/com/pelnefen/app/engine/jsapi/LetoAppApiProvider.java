/*
 * Installs a single ShareModule, built with the supplied context, into the API module manager
 * passed in.
 */
package com.pelnefen.app.engine.jsapi;

import android.content.Context;

import com.vallavan.lib.leto.api.share.ShareModule;
import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleProvider;

public class LetoAppApiProvider implements IApiModuleProvider {

    @Override
    public void installModules(IApiModuleManager apiModuleManager, Context context) {
        apiModuleManager.add(new ShareModule(context));
    }
}
