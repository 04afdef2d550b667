package com.pelnefen.app.extui.media.live.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;

import com.pelnefen.app.extui.media.live.sdk.media.packet.PacketInfo;
import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.Tag;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.AudioTagGenerator;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.TagSample;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.audio.AudioTagProcessor;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.video.VideoTagProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Encoder output turned into FLV audio and video tag bodies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlvTagTest {

    private static TagSample sample(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, bytes.length, 0, 0);
        TagSample s = new TagSample();
        s.data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        s.info = new PacketInfo(info);
        return s;
    }

    private static byte[] bytes(Tag tag) {
        ByteBuffer b = tag.toByteBuffer();
        byte[] out = new byte[b.remaining()];
        b.get(out);
        return out;
    }

    @Test
    public void aacSequenceHeaderThenRawFrames() {
        Map<String, Object> cfg = new HashMap<>();
        cfg.put("SOUND_FORMAT", 10);
        cfg.put("SOUND_RATE", 3);
        cfg.put("SOUND_SIZE", 1);
        cfg.put("SOUND_TYPE", 1);
        AudioTagGenerator gen = new AudioTagGenerator(new AudioTagProcessor(cfg));
        List<Tag> first = gen.generate(sample(0x21, 0x10));
        assertArrayEquals(new byte[]{(byte) 0xAF, 0x00, 0x12, 0x08}, bytes(first.get(0)));
        List<Tag> next = gen.generate(sample(0x21, 0x10, 0x05));
        assertArrayEquals(new byte[]{(byte) 0xAF, 0x01, 0x21, 0x10, 0x05}, bytes(next.get(0)));
    }

    @Test
    public void avcSequenceHeaderOnlyWhenParameterSetsChange() {
        VideoTagProcessor p = new VideoTagProcessor(new HashMap<String, Object>());
        int[] idrAccessUnit = {
                0, 0, 0, 1, 0x67, 0x42, 0xC0, 0x1E, 0x11, // SPS
                0, 0, 0, 1, 0x68, 0xCE, 0x3C,             // PPS
                0, 0, 0, 1, 0x65, 0x88, 0x84, 0x21, 0x22}; // IDR slice
        TagSample s = sample(idrAccessUnit);
        p.configure(s);
        p.process(s);
        List<Tag> tags = p.flush();
        assertEquals(2, tags.size());
        assertArrayEquals(new byte[]{0x17, 0, 0, 0, 0, 1, 0x42, (byte) 0xC0, 0x1E, (byte) 0xFF, (byte) 0xE1,
                0, 5, 0x67, 0x42, (byte) 0xC0, 0x1E, 0x11, 1, 0, 3, 0x68, (byte) 0xCE, 0x3C}, bytes(tags.get(0)));
        assertArrayEquals(new byte[]{0x17, 1, 0, 0, 0, 0, 0, 0, 5, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x22},
                bytes(tags.get(1)));

        // the same SPS again and an inter frame: no new sequence header
        TagSample inter = sample(0, 0, 0, 1, 0x67, 0x42, 0xC0, 0x1E, 0x11,
                0, 0, 0, 1, 0x41, 0x9A, 0x02, 0x03, 0x04);
        p.configure(inter);
        p.process(inter);
        tags = p.flush();
        assertEquals(1, tags.size());
        assertArrayEquals(new byte[]{0x27, 1, 0, 0, 0, 0, 0, 0, 5, 0x41, (byte) 0x9A, 0x02, 0x03, 0x04},
                bytes(tags.get(0)));
    }
}
