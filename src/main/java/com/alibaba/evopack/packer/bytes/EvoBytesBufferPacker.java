/*
 * Packer that writes into an in-memory linked buffer, 512 bytes by default, so the packed bytes
 * can be read back as an array.
 */
package com.alibaba.evopack.packer.bytes;

import com.alibaba.evopack.io.EvoLinkedBufferOutput;
import com.alibaba.evopack.packer.IEvoBufferPacker;

public class EvoBytesBufferPacker extends EvoBytesPacker implements IEvoBufferPacker {

    private static final int DEFAULT_BUFFER_SIZE=512;

    public EvoBytesBufferPacker(){
        this(DEFAULT_BUFFER_SIZE);
    }

    public EvoBytesBufferPacker(final int bufferSize){
        super(new EvoLinkedBufferOutput(bufferSize));
    }

    @Override
    public int getBufferSize() {
        // The cast holds because both constructors give the superclass an EvoLinkedBufferOutput.
        return ((EvoLinkedBufferOutput)out).getSize();
    }

    @Override
    public byte[] toByteArray() {
        return ((EvoLinkedBufferOutput)out).toByteArray();
    }

    @Override
    public void clear() {
        // Calls reset() before emptying the buffer, so the same instance can pack a new message.
        reset();
        ((EvoLinkedBufferOutput)out).clear();
    }
}
