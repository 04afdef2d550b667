/*
 * Represents the AMF undefined value, which has no payload and encodes as the single marker byte
 * 6. READER turns either marker 5 or marker 6 from a stream into an AmfUndefined, so a null marker
 * also comes back as undefined, while the buffer path consumes nothing; toBytes builds the
 * one-byte encoding once and reuses it.
 */
package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class AmfUndefined extends AmfValue
{
    public static final AmfDecoder<AmfUndefined> READER = new AmfDecoder.Reader<AmfUndefined>()
    {
        @Override
        public AmfUndefined read(InputStream input)
        {
            return readStream(input);
        }

        @Override
        public AmfUndefined read(ByteBuffer buffer)
        {
            return readBuffer(buffer);
        }
        public AmfUndefined readStream(InputStream input)
        {
            if (input != null) {
                try {
                    // A -1 at end of stream matches neither marker, so it is logged and null is
                    // returned.
                    int markerType = input.read();

                    // 5 = null marker, 6 = undefined marker
                    if(markerType == 5){
                        return new AmfUndefined();
                    }
                    else if(markerType == 6){
                        return new AmfUndefined();
                    }
                    else{
                        LetoTrace.d("LiveSdk", "AMFUndefined Creator Error: Bad marker type for AMFUndefined!");
                        return null;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LetoTrace.d("LiveSdk", "AMFUndefined Creator Error: The input stream is null!!");
            }

            return null;
        }

        // Reads no bytes, so the buffer position is left unchanged.
        public AmfUndefined readBuffer(ByteBuffer buffer){
            return new AmfUndefined();
        }
    };

    public AmfUndefined() {
        super((byte) 6);
    }

    @Override
    public byte[] toBytes() {
        // Built on the first call; later calls return the same array.
        if(cachedBytes == null) {
            // 1 byte for marker
            cachedBytes = new byte[1];

            //Set marker
            cachedBytes[0] = marker;
        }

        return cachedBytes;
    }
}
