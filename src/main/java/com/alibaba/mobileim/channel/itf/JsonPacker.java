package com.alibaba.mobileim.channel.itf;

/**
 * A packet carried as JSON text: packs itself into JSON and reads itself back.
 */
public interface JsonPacker {

    String packData();

    /**
     * @return 0 when the data was read, an error code of {@link PackData} otherwise
     */
    int unpackData(String data);
}
