/*
 * Reads bytes from an in-memory array, keeping ByteArrayInputStream's behaviour unchanged.
 */
package com.pelnefen.app.engine.network.a;

import java.io.ByteArrayInputStream;

public class BytesInputStream extends ByteArrayInputStream {
    public BytesInputStream(byte[] buf) {
        super(buf);
    }
}
