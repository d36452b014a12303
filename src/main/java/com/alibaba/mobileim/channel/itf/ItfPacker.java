package com.alibaba.mobileim.channel.itf;

/**
 * A binary protocol packet: packs itself into the wire form and reads itself back.
 */
public interface ItfPacker {

    byte[] packData();

    /**
     * @return 0 when the data was read, an error code of {@link PackData} otherwise
     */
    int unpackData(byte[] data);
}
