package com.pelnefen.app.extui.media.live.sdk.amf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmfObjectTest {

    @Test
    public void encodesAndDecodesTheConnectCommandObject() {
        assertArrayEquals(new byte[]{2, 0, 2, 'a', 'b'}, new AmfString("ab").toBytes());
        assertArrayEquals(new byte[]{0, 0x3f, (byte) 0xf0, 0, 0, 0, 0, 0, 0}, new AmfNumber(1.0).toBytes());

        AmfObject connect = new AmfObject()
                .put("app", new AmfString("live"))
                .put("fpad", new AmfBoolean((byte) 0))
                .put("audioCodecs", new AmfNumber(3575.0))
                .put("codecs", new AmfStrictArray().add(new AmfString("avc")).add(new AmfNull()));
        byte[] bytes = connect.toBytes();
        // ends with an empty key and the object-end marker
        assertArrayEquals(new byte[]{0, 0, 9}, Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length));

        AmfObject fromStream = AmfObject.CREATOR.decode(new ByteArrayInputStream(bytes));
        AmfObject fromBuffer = AmfObject.CREATOR.decodeBuffer(ByteBuffer.wrap(bytes, 1, bytes.length - 1));
        for (AmfObject decoded : new AmfObject[]{fromStream, fromBuffer}) {
            assertEquals(Arrays.asList("app", "fpad", "audioCodecs", "codecs"), Arrays.asList(decoded.getProperties().keySet().toArray()));
            assertEquals("live", ((AmfString) decoded.get("app")).getValue());
            assertEquals(3575.0, ((AmfNumber) decoded.get("audioCodecs")).getValue(), 0);
            AmfStrictArray codecs = (AmfStrictArray) decoded.get("codecs");
            assertEquals("avc", ((AmfString) codecs.getItems().get(0)).getValue());
            assertTrue(codecs.getItems().get(1) instanceof AmfNull);
            assertArrayEquals(bytes, decoded.toBytes());
        }
    }

    @Test
    public void refusesAWrongMarkerAndAnUnclosedObject() {
        assertNull(AmfString.CREATOR.decode(new ByteArrayInputStream(new AmfNumber(2.0).toBytes())));
        byte[] bytes = new AmfObject().put("k", new AmfString("v")).toBytes();
        assertNull(AmfObject.CREATOR.decode(new ByteArrayInputStream(Arrays.copyOf(bytes, bytes.length - 3))));
    }

    @Test
    public void aNumberSentAsNullReadsAsZero() {
        // the AMF null marker (5) where a number is expected
        assertEquals(0.0, AmfNumber.CREATOR.decode(new ByteArrayInputStream(new byte[]{5})).getValue(), 0);
    }

    @Test
    public void aCommandWithoutFieldsIsSentAsNull() {
        assertArrayEquals(new AmfNull().toBytes(), new Command().toBytes());
    }
}
