/*
 * Models an AMF reference: a 16-bit value written after marker 7, or a null form written as marker
 * 5 alone. READER decodes one from a stream, reading the marker itself, or from a buffer, reading
 * only the two value bytes. toBytes encodes the value and caches the result in cachedBytes until
 * setValue clears it.
 */
package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class AmfReference extends AmfValue {
    private short value;
    /**
     * When true, toBytes emits only the null marker; only the stream reader sets it, and setValue
     * resets it.
     */
    private boolean nullValue;

    public static final AmfDecoder<AmfReference> READER = new AmfDecoder.Reader<AmfReference>()
    {
        @Override
        public AmfReference read(InputStream input)
        {
            return readStream(input);
        }

        @Override
        public AmfReference read(ByteBuffer buffer)
        {
            return readBuffer(buffer);
        }

        public AmfReference readStream(InputStream input)
        {
            if (input != null) {
                try {
                    // At end of stream read returns -1, which matches neither marker and ends in
                    // the error branch returning null.
                    int markerType = input.read();
                    // 5 = null marker, 7 = reference marker
                    if(markerType == 5){
                        AmfReference nullRef = new AmfReference((short)0);
                        // The constructor has just cleared this flag through setValue, so it must
                        // be set after construction.
                        nullRef.nullValue = true;
                        return nullRef;
                    }
                    else if(markerType == 7){
                        // 2 bytes
                        byte[] lengthBytes = new byte[2];
                        readFully(input, lengthBytes, 0, 2);

                        short len = 0;
                        // Big-endian decode: bytes 0x01, 0x02 give 0x0100 | 0x02 = 258, and each
                        // compound |= narrows the int back to short.
                        len |= lengthBytes[0] << 8;
                        len |= lengthBytes[1] & 0xFF;
                        return new AmfReference(len);
                    }
                    else{
                        LetoTrace.d("LiveSdk", "AMFReference Creator Error: Bad marker type for AMFReference!");
                        return null;
                    }
                }
                catch (Exception e) {
                    // Any read failure is printed and falls through to the final return null.
                    e.printStackTrace();
                }
            } else {
                LetoTrace.d("LiveSdk", "AMFReference Creator Error: The input stream is null!!");
            }

            return null;
        }

        // Reads no marker byte, only the next two bytes at the buffer's position, so at least two
        // bytes must remain.
        public AmfReference readBuffer(ByteBuffer buffer){
            byte[] lengthBytes = new byte[2];
            buffer.get(lengthBytes);

            short len = 0;
            len |= lengthBytes[0] << 8;
            len |= lengthBytes[1] & 0xFF;
            return new AmfReference(len);
        }
    };

    public AmfReference(short value)
    {
        super((byte) 7);

        setValue(value);
    }

    public void setValue(short value)
    {
        // stored as an absolute value
        this.value = (short) Math.abs(value);
        // Clearing the cache makes the next toBytes rebuild the three-byte form.
        this.nullValue = false;


        cachedBytes = null;
    }

    @Override
    public byte[] toBytes() {
        // The null form is cached as one byte, which also skips the three-byte branch below.
        if(cachedBytes == null && nullValue) {
            // null marker only
            cachedBytes = new byte[]{ (byte) 5 };
        }
        if(cachedBytes == null) {
            // 1 byte for marker, 2 bytes for value
            int bytesLength = 3;
            cachedBytes = new byte[bytesLength];

            //Set marker
            cachedBytes[0] = marker;

            //Set value
            byte[] lengthBytes = ByteUtils.toBytes(value, 2);
            // Places the two value bytes at offsets 1 and 2, after marker 7.
            System.arraycopy(lengthBytes, 0, cachedBytes, 1, lengthBytes.length);
        }

        return cachedBytes;
    }

    @Override
    public String toString() {
        return "AMFReference{" +
                "value=" + value +
                '}';
    }
}
