/*
 * Player event callbacks; onError and onInfo return a boolean, the rest return nothing.
 */
package com.norvabex.sspsdk.component.player;

interface PlaybackController {

    void onPrepared();

    void onCompletion();

    void onBufferingUpdate(final int percent);

    void onVideoSizeChanged(int width, int height);

    boolean onError(final int what, final int extra);

    boolean onInfo(int what);

}
