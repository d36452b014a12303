/*
 * Abstract per-connection state shared by protocol sides: a read buffer, an optional stream
 * cipher, a version number and chunk bookkeeping.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Context {


    protected final int MAX_PACKET_SIZE = 4073;

    protected final ByteBuffer readBuffer;
    protected StreamCipher cipher = null;
    public int version = 1;

    protected AtomicInteger chunkId = new AtomicInteger(0);
    protected Map<Integer, Chunk> chunkMapping = new HashMap<Integer, Chunk>();

    public Context() {
        // The 8192-byte capacity holds two maximum-size packets: 2 × 4073 = 8146.
        readBuffer = ByteBuffer.allocate(8192);
    }

}
