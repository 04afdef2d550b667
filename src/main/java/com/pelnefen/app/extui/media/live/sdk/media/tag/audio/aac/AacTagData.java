/*
 * Serializes audio tag data in one of two forms, chosen by packetType at construction. Type 0
 * packs the object type, sampling index and channel configuration, set through the chained
 * setters, into a three-byte config. Any other type prefixes the array given to setRawData with
 * the packet type byte. toByteBuffer returns the result as a read-only buffer and caches it in
 * aacBinaryData. Setters reject out-of-range values by logging and returning null without changing
 * the field.
 */
package com.pelnefen.app.extui.media.live.sdk.media.tag.audio.aac;

import com.pelnefen.app.extui.media.live.sdk.media.tag.audio.AudioTagData;
import com.pelnefen.app.extui.media.live.sdk.util.ByteConverter;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.nio.ByteBuffer;

/**
 * AAC audio tag data: either an AudioSpecificConfig or a raw AAC frame.
 *
 * @see AudioTagData
 */
public class AacTagData extends AudioTagData {
    /**
     * Fixed at construction. It decides the output form and is also written as the top config byte
     * and as the first raw-packet byte.
     */
    private int packetType;

    private int audioObjectType;
    private int samplingFrequencyIndex;
    private int channelConfiguration;
    private int audioConfig;

    private byte[] rawData;
    private ByteBuffer aacBinaryData;

    /**
     * An out-of-range type is only logged and is still stored, so any nonzero value, including a
     * negative one, takes the raw-packet path.
     */
    public AacTagData(int packetType) {
        if (packetType < 0 || packetType > 1) {
            LetoTrace.d("LiveSdk","The packet type must be between AAC_PACKET_TYPE_MIN_VALUE" +
                    " and AAC_PACKET_TYPE_MAX_VALUE");
        }

        this.packetType = packetType;
    }

    /**
     * The array is kept by reference, so changes the caller makes to it before toByteBuffer appear
     * in the packet.
     */
    public void setRawData(byte[] data) {
        this.rawData = data;
    }

    /**
     * Accepts 0 to 6. A rejected value returns null and keeps the earlier one, which stays 0 if
     * never set.
     */
    public AacTagData setAudioObjectType(int audioObjectType) {
        if (audioObjectType < 0 || audioObjectType > 6) {
            LetoTrace.d("LiveSdk","The audioObjectType" +
                    " must be between " +
                    "AUDIO_OBJECT_TYPE_MIN_VALUE" +
                    "and AUDIO_OBJECT_TYPE_MAX_VALUE");
            return null;
        }

        this.audioObjectType = audioObjectType;
        return this;
    }

    public AacTagData setSamplingFrequencyIndex(int samplingFrequencyIndex) {
        if (samplingFrequencyIndex < 0 || samplingFrequencyIndex > 11) {
            LetoTrace.d("LiveSdk","The samplingFrequencyIndex" +
                    " must be between " +
                    "SAMPLE_FREQUENCY_MIN_VALUE" +
                    "and SAMPLE_FREQUENCY_MAX_VALUE");
            return null;
        }

        this.samplingFrequencyIndex = samplingFrequencyIndex;
        return this;
    }

    /**
     * Unlike the other setters, this one rejects 0; only 1 to 3 pass.
     */
    public AacTagData setChannelConfiguration(int channelConfiguration) {
        if (channelConfiguration < 1 || channelConfiguration > 3) {
            LetoTrace.d("LiveSdk","The channelConfiguration" +
                    " must be between " +
                    "CHANNEL_CONFIG_MIN_VALUE" +
                    " and SAMPLE_FREQUENCY_MAX_VALUE");
            return null;
        }

        this.channelConfiguration = channelConfiguration;
        return this;
    }

    /**
     * Packet type 0 yields the AudioSpecificConfig bytes, which should be sent only once.
     * Any other packet type yields the raw AAC data prefixed with the packet type.
     * @see AacTagHeader#toByteBuffer()
     * @return ByteBuffer
     */
    @Override
    public ByteBuffer toByteBuffer() {
        super.toByteBuffer();

        byte[] data = null;

        if (packetType == 0) {
            data = buildAudioSpecificConfig();
        } else {
            data = buildRawPacket();
        }

        return aacBinaryData = ByteBuffer.wrap(data).asReadOnlyBuffer();
    }

    /**
     * Bits 23-16 take packetType, which is 0 on this path; bits 15-11 take the object type, 10-7
     * the sampling index and 6-3 the channel configuration, and bits 2-0 stay zero. With the
     * values AudioTagProcessor sets (2, 4, 1) this gives 0x1000 | 0x0200 | 0x08 = 0x001208, which
     * ByteConverter turns into three bytes.
     */
    private byte[] buildAudioSpecificConfig() {
        //make header
        audioConfig |= (packetType << 16) & 0xFF0000;
        audioConfig |= (audioObjectType << 11) & 0xF800;
        audioConfig |= (samplingFrequencyIndex << 7) & 0x0780;
        audioConfig |= (channelConfiguration << 3) & 0x78;
        audioConfig |= (0x00 << 2) & 0x04;
        audioConfig |= (0x00 << 1) & 0x02;
        audioConfig |= (0x00 << 0) & 0x01;

        byte[] bytes = ByteConverter.toBytes(audioConfig,3);

        return bytes;
    }

    /**
     * rawData must be set before this runs. The packet is one byte longer than rawData, so 300 raw
     * bytes give 301, with byte 0 equal to packetType.
     */
    private byte[] buildRawPacket() {
        byte[] packet  = new byte[rawData.length + 1];
        packet[0] = (byte)packetType;
        System.arraycopy(rawData, 0, packet, 1, rawData.length);
        return packet;
    }

    @Override
    public String toString() {
        return "AACTagData{" +
                "packetType=" + packetType +
                ", audioObjectType=" + audioObjectType +
                ", samplingFrequencyIndex=" + samplingFrequencyIndex +
                ", channelConfiguration=" + channelConfiguration +
                ", audioConfig=" + audioConfig +
                ", rawData=" + rawData +
                ", aacBinaryData=" + aacBinaryData +
                '}';
    }
}
