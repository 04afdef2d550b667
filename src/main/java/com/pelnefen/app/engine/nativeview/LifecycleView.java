/*
 * Hooks a host forwards to native views: resume, pause, and back presses, where true means the
 * view consumed the press.
 */
package com.pelnefen.app.engine.nativeview;

public interface LifecycleView {
    void resume();
    void pause();
    boolean onBackPressed();
}
