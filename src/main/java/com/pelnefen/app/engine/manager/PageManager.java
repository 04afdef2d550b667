package com.pelnefen.app.engine.manager;

import android.app.Activity;

import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.ui.container.AppPage;

/**
 * The pages of the running mini app, as the JS APIs see them: the page on top of the stack.
 */
public class PageManager {
    private final Activity activity;
    private final AppEngineContext engine;

    public PageManager(Activity activity, AppEngineContext engine) {
        this.activity = activity;
        this.engine = engine;
    }

    /** The page the user sees, or null before the first page opens. */
    public AppPage getTopPage() {
        return engine.getPageNavigator().getCurrentPage();
    }

    /** The page holding the current page web view. */
    public AppPage getPageContainer() {
        return getTopPage();
    }
}
