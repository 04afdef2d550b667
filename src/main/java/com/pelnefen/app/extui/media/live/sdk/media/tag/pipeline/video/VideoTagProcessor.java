/*
 * Splits each video sample into NAL units. Parameter sets go into a long-lived sequence-header
 * tag, and the other units are collected into a per-sample frame tag. flush emits up to two tags
 * in order: first the sequence header, when it was never sent or new parameter sets arrived, then
 * the pending frame, which is cleared once emitted. Before each frame is attached, its frame type
 * and packet type are copied onto avcConfig.
 */
package com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.video;

import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.Tag;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.TagProcessor;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.TagSample;
import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.video.avc.AvcVideoTag;
import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.video.avc.NalUnit;
import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.video.avc.VideoTag;
import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.video.avc.VideoTagHeader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoTagProcessor implements TagProcessor {
    private AvcVideoTag frameTag = null;
    private VideoTagHeader avcConfig = null;
    /**
     * Created once with type 0 and kept across samples, so SPS and PPS from any sample accumulate
     * in it.
     */
    private AvcVideoTag sequenceHeader = null;
    private List<Tag> tags = null;
    private Map<String, Object> config = null;
    private boolean headerSent = false;
    /**
     * Each flag holds the latest storeSps or storePps result for the current sample and asks the
     * next flush to resend the sequence header.
     */
    private boolean hasSps = false;
    private boolean hasPps = false;

    public VideoTagProcessor(Map<String, Object> config) {
        this.config = config;
        this.sequenceHeader = new AvcVideoTag(0);
        this.tags = new ArrayList<Tag>();
    }

    @Override
    public void configure(TagSample sample) {
        // Replaced on every call, so configure must precede flush, which reads avcConfig and
        // rewrites its frame type and packet type.
        avcConfig = new VideoTagHeader();
        avcConfig.setCodecId(7);
        avcConfig.setHeaderFlags(9);
        avcConfig.setFrameType(1);
        avcConfig.setCompositionTime(0);
    }

    @Override
    public void process(TagSample sample) {
        ArrayList<NalUnit> nuList = splitNalUnits(sample);
        if (nuList == null) return;
        int payloadSize = 0;
        // A new frame tag per sample replaces any frame tag not yet flushed.
        frameTag = new AvcVideoTag(1);
        frameTag.build();
        for (NalUnit u : nuList) {
            // Delimiters are skipped and parameter sets go into the sequence header, so only the
            // remaining units count toward payloadSize.
            if (u.isAccessUnitDelimiter()) continue;
            if (u.isSps()) {
                hasSps = sequenceHeader.storeSps(u);
                continue;
            }
            if (u.isPps()) {
                hasPps = sequenceHeader.storePps(u);
                continue;
            }
            payloadSize += u.getSize();
            frameTag.addNalUnit(u);
        }
        // A sample with only delimiters or parameter sets, or with no markers at all, leaves no
        // frame, so flush emits at most the header.
        if (payloadSize <= 0) {
            frameTag = null;
            return;
        }
        frameTag.setPayloadSize(payloadSize);
    }

    @Override
    public List<Tag> flush() {
        tags.clear();
        emitHeaderTags(tags);
        emitFrameTag(tags);

        return tags;
    }

    // 一般在生成第一个Tag时写入一遍 sequence header，之后收到新的 SPS/PPS 时重新写入
    private void emitHeaderTags(List<Tag> tags) {
        // Proceeds only if the header was never sent or a new SPS or PPS arrived. Both flags are
        // cleared afterward, so a sample carrying both sets triggers a single resend.
        if (!(!headerSent || hasPps || hasSps)) return;
        VideoTag tag = new VideoTag();
        this.avcConfig.setFrameType(1);
        this.avcConfig.setAvcPacketType(0);
        tag.setHeader(avcConfig);
        tag.setData(sequenceHeader);

        headerSent = true;
        hasSps = false;
        hasPps = false;

        tags.add(tag);
    }

    private void emitFrameTag(List<Tag> tags) {
        if (!headerSent) {
            // AVC sequence header has not sent
            return;
        }
        // A null frameTag, left by an empty sample or by an earlier flush, emits nothing; clearing
        // it below stops a repeated flush from resending the same frame.
        if (this.frameTag == null) return;
        VideoTag tag = new VideoTag();
        tag.setData(this.frameTag);
        avcConfig.setFrameType(this.frameTag.getFrameType());
        avcConfig.setAvcPacketType(this.frameTag.getAvcPacketType());
        tag.setHeader(avcConfig);
        this.frameTag = null;
        tags.add(tag);
    }

    /**
     * 根据sample生成对应的nal列表
     */
    private ArrayList<NalUnit> splitNalUnits(TagSample sample) {
        // Moves the caller's buffer: its limit becomes info.size, and its position advances by
        // info.offset before scanning.
        ArrayList<NalUnit> nuList = new ArrayList<NalUnit>();
        ByteBuffer data = sample.data;
        int size = sample.info.size;
        data.limit(size);
        data.position(data.position() + sample.info.offset);
        int marker = data.position();
        NalUnit nu = null;
        ByteBuffer chunk = null;
        int offset = -1;
        int length = 0;
        // 确保buffer中剩余数据长度 >= 4bytes
        while (data.position() < size - 4) {
            // On a mismatch, stepping back three bytes moves the four-byte window forward by one.
            // On a match, the position sits just past the marker.
            if (data.getInt() != 0x01000000) {
                // step back 3 bytes, so the marker search advances by one byte
                data.position(data.position() - 3);
                continue;
            }
            marker = data.position();
            if (offset != -1 && !nu.isAccessUnitDelimiter()) {
                // The length is the gap between the previous unit's start and this marker's start.
                // For markers at 0 and 10 in a 20-byte sample, the first unit starts at 4 and its
                // length is 14 - 4 - 4 = 6.
                length = (marker - offset) - 4;
                if (length > 0 && chunk != null) {
                    byte[] piece = new byte[length];
                    chunk.get(piece);
                    nu.setPayload(piece);
                    nu.setSize(length);
                    nuList.add(nu);
                }
            }
            // The slice starts right after the marker, so reading length bytes from it copies
            // exactly that unit.
            chunk = data.slice();
            offset = marker;
            nu = new NalUnit();
        }
        // The last unit runs to size; in the example above it starts at 14 and takes 20 - 14 = 6
        // bytes. If offset is still -1, no marker was found and the list stays empty.
        if (offset > 0 && offset < size) {
            length = size - offset;
            if (length > 0 && chunk != null) {
                byte[] piece = new byte[length];
                chunk.get(piece);
                nu.setPayload(piece);
                nu.setSize(length);
                nuList.add(nu);
            }
        }

        return nuList;
    }

}
