package com.norvabex.sspsdk.component.player;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BasePlayerView extends FrameLayout {
    protected PlayerController playerController;

    private Context context;

    public BasePlayerView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Set a {@link PlayerController} instance.
     *
     * @param playerController the playerController to set.
     */
    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    /**
     * Called when the state of the player changes.
     *
     * @param playState The current state to update.
     */
    protected abstract void onStateChanged(final int playState);

    /**
     * Called when the size of the picture changes.
     *
     * @param width  The picture width.
     * @param height The picture height.
     */
    protected abstract void onSizeChanged(final int width, final int height);

    /**
     * Called when the playback progress changes.
     *
     * @param currentPos   Current playback position.
     * @param duration     Total time - ms.
     * @param bufferedTime Playing cache size - ms.
     */
    protected abstract void onProgressUpdate(final int currentPos, final int duration, final int bufferedTime);

    protected abstract void onPlayerPause();

    protected abstract void onPlayerRelease();

    /**
     * @return whether the video is playing.
     */
    public abstract boolean isPlaying();

}
