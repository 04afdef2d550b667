/*
 * Three-step contract: configure with a sample, process that sample, then flush the resulting
 * tags.
 */
package com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline;

import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.Tag;

import java.util.List;

public interface TagProcessor {

    void configure(TagSample sample);

    void process(TagSample sample);

    List<Tag> flush();

}
