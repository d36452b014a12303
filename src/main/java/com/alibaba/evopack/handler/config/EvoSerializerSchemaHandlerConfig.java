/*
 * Single shared table from Type to serializer handler, created with a table size of 1024.
 * getSerializerSchemaHandler answers null for a null class or a class with no stored handler, and
 * otherwise the handler stored for it.
 */
package com.alibaba.evopack.handler.config;

import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.util.IdentityHashMap;

import java.lang.reflect.Type;

/**
 * config serializer schema handler.
 * 
 **/
public class EvoSerializerSchemaHandlerConfig extends IdentityHashMap<Type, IEvoSerializerSchemaHandler> {

    private final static EvoSerializerSchemaHandlerConfig instance = new EvoSerializerSchemaHandlerConfig();

    private EvoSerializerSchemaHandlerConfig() {
        this(1024);
    }

    private EvoSerializerSchemaHandlerConfig(int tableSize) {
        super(tableSize);
    }

    public static EvoSerializerSchemaHandlerConfig getInstance() {
        return instance;
    }

    public IEvoSerializerSchemaHandler getSerializerSchemaHandler(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        IEvoSerializerSchemaHandler handler = get(clazz);
        if (handler == null) {
            return null;
        }
        return handler;
    }
}
