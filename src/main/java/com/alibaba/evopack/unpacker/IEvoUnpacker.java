package com.alibaba.evopack.unpacker;

/**
 * The reader that deserializer schema handlers read a packed value from.
 */
public interface IEvoUnpacker {
}
