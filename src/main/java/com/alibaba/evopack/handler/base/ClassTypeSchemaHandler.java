/*
 * Dispatches writing and reading for values whose concrete handler is only known at runtime,
 * looking it up in the schema registry on each call. write selects a handler from the data object
 * and remembers it. obtainSchema answers from that remembered handler, so it must follow a
 * successful write on the same instance. read selects the handler from the first supplied class
 * instead.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.exception.EvoMessageTypeException;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

public class ClassTypeSchemaHandler<T> implements IEvoDeserializerSchemaHandler<T>, IEvoSerializerSchemaHandler {

    /**
     * Stays null until a write finds a handler, and is replaced on every later write that finds
     * one.
     */
    private IEvoSerializerSchemaHandler serializerSchemaHandler;

    private IEvoSchemaRegistry schemaRegistry;

    public ClassTypeSchemaHandler(IEvoSchemaRegistry schemaRegistry) {
        this.schemaRegistry = schemaRegistry;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        if (data == null) {
            evoPacker.writeNil();
        } else {
            // The registry lookup is told whether the NeedClassSchema feature is enabled on this
            // packer.
            IEvoSerializerSchemaHandler serializerSchemaHandler = schemaRegistry.getSerializerSchemaHandler(data,
                    evoPacker.isEnabled(EvoSerializerFeature.NeedClassSchema));
            // When no handler is registered, nil is written rather than an error raised, and the
            // remembered handler is left unchanged.
            if (serializerSchemaHandler == null) {
                evoPacker.writeNil();
            } else {
                this.serializerSchemaHandler = serializerSchemaHandler;
                this.serializerSchemaHandler.write(evoPacker, data);
            }
        }
    }

    @Override
    public T read(IEvoUnpacker evoUnpacker, Class<?>... classes) throws IOException {
        // The first class is the target type. A null array or a null first entry throws before any
        // lookup happens.
        if (classes == null || classes[0] == null) {
            throw new EvoMessageTypeException("class cast error because of no type information");
        }
        IEvoDeserializerSchemaHandler<T> schemaHandler = schemaRegistry.getDeserializerSchemaHandler(classes[0]);
        // A missing handler yields null. Otherwise the whole classes array is forwarded unchanged
        // to the chosen handler.
        return schemaHandler == null ? null : schemaHandler.read(evoUnpacker, classes);
    }

    @Override
    public String obtainSchema() {
        return this.serializerSchemaHandler.obtainSchema();
    }

}
