/*
 * Builds the single header byte of an audio tag from four small fields. Each setter checks its
 * range. On a bad value it logs a message and returns null without touching the field; otherwise
 * it stores the value and returns this so calls can chain. toByteBuffer packs the stored fields
 * into one byte and keeps the read-only buffer in audioBinaryHeader, which toString also reports.
 */
package com.pelnefen.app.extui.media.live.sdk.media.tag.audio;

import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.TagHeader;
import com.pelnefen.app.extui.media.live.sdk.util.ByteConverter;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.nio.ByteBuffer;

/**
 * The AudioTagHeader  of tags is  of byte-oriented.
 *
 */
public class AudioTagHeader extends TagHeader {


    protected int soundFormat;
    protected int soundRate;
    protected int soundSize;
    protected int soundType;

    /**
     * The final Bytes of the header. contains the soundFormat, soundRate, soundSize, soundType.
     */
   protected  ByteBuffer audioBinaryHeader;


    private int binaryResult;


    public AudioTagHeader() {
        this.headerLength = 8;
    }

    /**
     * Accepts 0 to 15. Because a rejected value returns null, a chained call after it throws
     * NullPointerException, and the earlier format stays in place.
     */
    public AudioTagHeader setSoundFormat(int soundFormat) {
        if (soundFormat < 0 || soundFormat > 15) {
            LetoTrace.d("LiveSdk","The" +
                    " soundFormat" +
                    " must be between " +
                    "SOUND_FORMAT_MINI_VALUE" +
                    "and SOUND_FORMAT_MAX_VALUE");
            return null;
        }

        this.soundFormat = soundFormat;
        return this;
    }

    public AudioTagHeader setSoundRate(int soundRate) {
        if (soundRate < 0 || soundRate > 15) {
            LetoTrace.d("LiveSdk","The" +
                    " soundRate" +
                    " must be between " +
                    "SOUND_RATE_MINI_VALUE" +
                    "and SOUND_FORMAT_MAX_VALUE");
            return null;
        }

        this.soundRate = soundRate;
        return this;
    }

    /**
     * Size and type are single bits, so only 0 or 1 pass here and in setSoundType.
     */
    public AudioTagHeader setSoundSize(int soundSize) {
        if (soundSize < 0 || soundSize > 1) {
            LetoTrace.d("LiveSdk","The" +
                    " soundSize" +
                    " must be between " +
                    "SOUND_SIZE_MINI_VALUE" +
                    "and SOUND_SIZE_MAX_VALUE");
            return null;
        }

        this.soundSize = soundSize;
        return this;
    }

    public AudioTagHeader setSoundType(int soundType) {
        if (soundType < 0 || soundType > 1) {
            LetoTrace.d("LiveSdk","The" +
                    " soundType" +
                    " must be between " +
                    "SOUND_TYPE_MINI_VALUE" +
                    "and SOUND_TYPE_MAX_VALUE");
            return null;
        }

        this.soundType = soundType;
        return this;
    }

    /**
     * Transform the audioTagHeader to ByteBuffer
     * @return the binary ByteBuffer of the audioTagHeader
     */
    @Override
    public ByteBuffer toByteBuffer() {
        // The inherited result is discarded. The byte then takes format in bits 7-4, rate in bits
        // 3-2, size in bit 1 and type in bit 0, so format 10, rate 3, size 1 and type 1 give 0xA0
        // | 0x0C | 0x02 | 0x01 = 0xAF.
        super.toByteBuffer();

        //make header
        binaryResult |= (soundFormat << 4) & 0xF0;
        binaryResult |= (soundRate << 2) & 0x0C;
        binaryResult |= (soundSize << 1) & 0x02;
        binaryResult |= soundType & 0x01;

        // ByteConverter reduces the packed int to one byte, which is wrapped read-only, cached in
        // audioBinaryHeader and returned.
        byte[] bytes = ByteConverter.toBytes(binaryResult,1);

        return this.audioBinaryHeader = ByteBuffer.wrap(bytes).asReadOnlyBuffer();
    }

    @Override
    public String toString() {
        return "AudioTagHeader{" +
                "soundFormat=" + soundFormat +
                ", soundRate=" + soundRate +
                ", soundSize=" + soundSize +
                ", soundType=" + soundType +
                ", binaryResult=" + binaryResult +
                ", audioBinaryHeader=" + audioBinaryHeader +
                '}';
    }
}
