package com.pelnefen.app.extui.media.live.sdk.engine;

/**
 * Events of a push engine: 10 preview ready, 11 publishing, 12 stopped, -1 error; the note
 * says more.
 */
public interface LiveEngineListener {
    void onLiveEngineEvent(int event, String note);
}
