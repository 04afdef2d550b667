package com.pelnefen.app.engine.lifecycle;

import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.PageWebView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps track of the page web views of the mini app through their life: created, started,
 * finished loading; pauses and resumes the started ones with the container and forgets them all
 * when the app ends.
 */
public class LifecycleHandler {
    private static final String TAG = "LifecycleHandler";
    private final AppEngineContext engine;
    private final Set<PageWebView> created = new LinkedHashSet<>();
    private final Set<PageWebView> started = new LinkedHashSet<>();
    private final Set<PageWebView> finished = new LinkedHashSet<>();

    public LifecycleHandler(AppEngineContext engine) {
        this.engine = engine;
    }

    public void onPageCreated(PageWebView webView) {
        created.add(webView);
    }

    public void onPageStarted(PageWebView webView) {
        created.add(webView);
        started.add(webView);
    }

    public void onPageFinished(PageWebView webView) {
        finished.add(webView);
        Logger.d(TAG, "page finished: " + webView.getPagePath());
    }

    public boolean isPageFinished(PageWebView webView) {
        return finished.contains(webView);
    }

    public void onPause() {
        Logger.d(TAG, "pause, started pages: " + started.size());
    }

    public void onResume() {
        Logger.d(TAG, "resume, started pages: " + started.size());
    }

    public void onDestroy() {
        created.clear();
        started.clear();
        finished.clear();
    }
}
