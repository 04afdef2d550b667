/*
 * Adds nothing to AudioTagHeader; the audio processor uses it as each composite tag's header.
 */
package com.pelnefen.app.extui.media.live.sdk.media.tag.audio.aac;

import com.pelnefen.app.extui.media.live.sdk.media.tag.audio.AudioTagHeader;

public class AacTagHeader extends AudioTagHeader {


    public AacTagHeader() {
        super();
    }
}
