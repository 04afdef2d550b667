/*
 * Runs one sample through a TagProcessor by calling configure, process and flush in that order,
 * and returns the list that flush produces.
 */
package com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline;

import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.Tag;

import java.util.List;

public class AudioTagGenerator {

    private TagProcessor processor = null;

    public AudioTagGenerator(TagProcessor processor){
        this.processor = processor;
    }

    public List<Tag> generate(TagSample sample) {

        processor.configure(sample);
        processor.process(sample);

        return processor.flush();
    }
}
