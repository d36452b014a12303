/*
 * Base class for the deserializer schema builders. It keeps the schema registry that subclasses
 * use to resolve handlers for nested element and field types. It also provides a class guard for
 * builders that create handlers for bean classes. Subclasses decide which types they accept and
 * how a handler is built.
 */
package com.alibaba.evopack.schema.builder.deserializer;

import com.alibaba.evopack.exception.EvoSchemaBuilderException;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public abstract class EvoAbstractDeserializerSchemaBuilder implements IEvoDeserializerSchemaBuilder {

    /**
     * Set once by the constructor. Subclasses look up handlers for component and field types
     * through it.
     */
    protected IEvoSchemaRegistry schemaRegistry;

    public EvoAbstractDeserializerSchemaBuilder(IEvoSchemaRegistry registry) {
        this.schemaRegistry = registry;
    }

    /**
     * Throws EvoSchemaBuilderException at the first check that matches and returns normally for a
     * class that hits none of them.
     */
    protected void checkClassValidation(Class<?> c) {
        if (c == null) {
            throw new EvoSchemaBuilderException("Cannot build schema handler for null obj");
        } else if (c.isInterface()) {
            throw new EvoSchemaBuilderException("Cannot build schema handler for interface: " + c.getName());
        } else if (Modifier.isAbstract(c.getModifiers())) {
            throw new EvoSchemaBuilderException("Cannot build schema handler for abstract class: " + c.getName());
        } else if (c.isPrimitive()) {
            throw new EvoSchemaBuilderException("Cannot build schema handler of primitive type: " + c.getName());
        } else if (c.isArray()) {
            throw new EvoSchemaBuilderException("Cannot build schema handler for array class: " + c.getName());
        }
    }

    @Override
    public abstract boolean matchType(Type targetType);

    @Override
    public abstract <T> IEvoDeserializerSchemaHandler<T> buildTemplate(Class<?> targetClass) throws EvoSchemaBuilderException;
}
