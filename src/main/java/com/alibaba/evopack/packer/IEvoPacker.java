/*
 * Declares a streaming serializer: callers emit values one at a time through overloaded write
 * methods, each returning the packer so calls can be chained. Nested containers for arrays, maps
 * and classes are bracketed by matching begin and end calls. Feature switches set through config
 * are read back with isEnabled, and value filters are exposed as a list. Being Closeable and
 * Flushable, an implementation fits try-with-resources and can be flushed to push out pending
 * output.
 */
package com.alibaba.evopack.packer;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.filter.value.IEvoValueFilter;
import com.alibaba.evopack.type.IEvoValue;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

public interface IEvoPacker extends Closeable, Flushable {

    List<IEvoValueFilter> getPackerValueFilterConfig();

    void config(final EvoSerializerFeature feature, final boolean state);

    boolean isEnabled(final EvoSerializerFeature feature);

    EvoPackerStack getPackerStack();

    IEvoPacker write(byte o) throws IOException;

    IEvoPacker write(short o) throws IOException;

    IEvoPacker write(int o) throws IOException;

    IEvoPacker write(long o) throws IOException;

    IEvoPacker write(BigInteger o) throws IOException;

    IEvoPacker write(Byte o) throws IOException;

    IEvoPacker write(byte[] o) throws IOException;
    
    /**
     * Packs only the len bytes of b starting at off, so a slice of a larger array can be written
     * as one value.
     */
    IEvoPacker write(byte[] b, final int off, final int len) throws IOException;

    IEvoPacker write(ByteBuffer o) throws IOException;

    IEvoPacker write(Short o) throws IOException;

    IEvoPacker write(Integer o) throws IOException;

    IEvoPacker write(Long o) throws IOException;

    IEvoPacker write(float o) throws IOException;

    IEvoPacker write(double o) throws IOException;

    IEvoPacker write(Float o) throws IOException;

    IEvoPacker write(Double o) throws IOException;

    IEvoPacker write(Boolean o) throws IOException;

    IEvoPacker write(final boolean o) throws IOException;

    IEvoPacker write(String o) throws IOException;

    IEvoPacker write(Date o) throws IOException;

    IEvoPacker writeNil() throws IOException;

    IEvoPacker writeDefault() throws IOException;

    IEvoPacker write(IEvoValue value) throws IOException;

    /**
     * The element count is given before any elements are written, and the container is closed with
     * writeArrayEnd.
     */
    IEvoPacker writeArrayBegin(int size) throws IOException;

    IEvoPacker writeArrayEnd() throws IOException;

    IEvoPacker writeArrayEnd(boolean check) throws IOException;

    IEvoPacker writeMapBegin(int size) throws IOException;

    IEvoPacker writeMapEnd() throws IOException;

    IEvoPacker writeMapEnd(boolean check) throws IOException;

    /**
     * Opens a class container, which is closed with a matching writeClassEnd call.
     */
    IEvoPacker writeClassBegin(final byte baseFlag,final int level)throws IOException;

    IEvoPacker writeClassEnd()throws IOException;

    IEvoPacker writeClassEnd(final boolean check)throws IOException;
}
