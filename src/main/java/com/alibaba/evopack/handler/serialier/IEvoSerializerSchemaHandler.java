/*
 * Contract for writing a value through an IEvoPacker and for reporting a schema string that
 * describes it.
 */
package com.alibaba.evopack.handler.serialier;

import com.alibaba.evopack.packer.IEvoPacker;

import java.io.IOException;

public interface IEvoSerializerSchemaHandler {
        public String obtainSchema();

        public void write(IEvoPacker evoPacker, Object val) throws IOException;
}
