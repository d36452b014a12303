/*
 * Registry of deserializer handlers keyed by Type, shared as one instance built with a table size
 * of 1024. Lookups take a Class and return the handler stored for it, or null when none is stored.
 */
package com.alibaba.evopack.handler.config;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.util.IdentityHashMap;

import java.lang.reflect.Type;

/**
 * config userdefined deserializer schema handler.
 * 
 **/
public class EvoDeserializerSchemaHandlerConfig extends IdentityHashMap<Type, IEvoDeserializerSchemaHandler<?>> {

    private final static EvoDeserializerSchemaHandlerConfig instance = new EvoDeserializerSchemaHandlerConfig();

    private EvoDeserializerSchemaHandlerConfig() {
        this(1024);
    }

    private EvoDeserializerSchemaHandlerConfig(int tableSize) {
        super(tableSize);
    }

    public static EvoDeserializerSchemaHandlerConfig getInstance() {
        return instance;
    }

    public IEvoDeserializerSchemaHandler<?> getDeserializerSchemaHandler(Class<?> clazz) {
        // A null class yields null without touching the table.
        if (clazz == null) {
            return null;
        }
        IEvoDeserializerSchemaHandler<?> handler = get(clazz);
        if (handler == null) {
            return null;
        }
        return handler;
    }

}
