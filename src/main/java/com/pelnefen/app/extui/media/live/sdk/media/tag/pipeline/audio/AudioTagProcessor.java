/*
 * Turns audio samples into one composite tag per generate cycle. configure builds the shared
 * AacTagHeader once from the config map's sound entries. process decides what the next tag
 * carries, and flush wraps the header and the current data into a single tag. The first processed
 * sample yields a config tag, and its bytes are never read.
 */
package com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.audio;

import com.pelnefen.app.extui.media.live.sdk.media.tag.audio.aac.AacTagData;
import com.pelnefen.app.extui.media.live.sdk.media.tag.audio.aac.AacTagHeader;
import com.pelnefen.app.extui.media.live.sdk.media.tag.audio.aac.AudioTagComposite;
import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.Tag;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.TagProcessor;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.TagSample;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioTagProcessor  implements TagProcessor {

    private AacTagData aacData = null;
    private AacTagHeader aacHeader = null;
    private Map<String, Object> config = null;
    private List<Tag> tags = new ArrayList<>();
    /**
     * Set by the first process call; after that, every tag carries a raw frame instead of the
     * config.
     */
    private boolean headerSent = false;

    public AudioTagProcessor(Map<String, Object> config) {
        this.config = config;
    }

    @Override
    public void configure(TagSample sample) {
        if (aacHeader == null) {
            aacHeader = new AacTagHeader();
            // Each of the four keys must map to an Integer; a missing one unboxes null and throws
            // NullPointerException.
            aacHeader.setSoundFormat((Integer) config.get("SOUND_FORMAT"));
            aacHeader.setSoundRate((Integer) config.get("SOUND_RATE"));
            aacHeader.setSoundSize((Integer) config.get("SOUND_SIZE"));
            aacHeader.setSoundType((Integer) config.get("SOUND_TYPE"));
        }
    }

    @Override
    public void process(TagSample sample) {
        if (headerSent) {
            aacData = new AacTagData(1);
            // Copies info.size bytes from the buffer's current position and advances it; if fewer
            // bytes remain, this throws BufferUnderflowException.
            byte[] aacRaw = new byte[sample.info.size];
            sample.data.get(aacRaw);
            aacData.setRawData(aacRaw);
        } else {
            aacData = new AacTagData(0);
            aacData.setAudioObjectType(2);
            aacData.setChannelConfiguration(1);
            aacData.setSamplingFrequencyIndex(4);
            headerSent = true;
        }
    }

    @Override
    public List<Tag> flush() {
        // The same list is cleared and refilled on each call, so a list returned earlier changes
        // too.
        tags.clear();
        AudioTagComposite audioTag = new AudioTagComposite();
        audioTag.setHeader(aacHeader);
        audioTag.setData(aacData);

        tags.add(audioTag);
        aacData = null;

        return  tags;
    }
}
