/*
 * Audio tag base that, once the Tag constructor has run, keeps typed references to the inherited
 * header and data when they are audio types. AudioTagComposite overrides toByteBuffer to produce
 * the tag bytes.
 */
package com.pelnefen.app.extui.media.live.sdk.media.tag.audio;

import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.Tag;

import java.nio.ByteBuffer;

/**
 * A audio tag with a AudioTagHeader and a TagData.
 *
 */
public class AudioTag extends Tag{
    protected AudioTagHeader header;
    protected AudioTagData data;

    public AudioTag() {
        super();
        // Each typed field stays null unless the matching inherited field already holds an audio
        // type at this point.
        if( this.tagHeader instanceof  AudioTagHeader){
            this.header = (AudioTagHeader) this.tagHeader;
        }
        if( this.tagData instanceof  AudioTagData){
            this.data = (AudioTagData) this.tagData;
        }
    }

    @Override
    public String toString() {
        return "AudioTag{" +
                "audioTagHeader=" + (header == null ? "" : header.toString()) +
                ", audioTagData=" + (data != null ? data.toString() : "") +
                '}';
    }

    @Override
    public ByteBuffer toByteBuffer() {
        return null;
    }
}
