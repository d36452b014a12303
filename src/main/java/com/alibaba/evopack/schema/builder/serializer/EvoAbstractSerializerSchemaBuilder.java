/*
 * Shared base for serializer schema builders. It keeps the registry given at construction so
 * subclasses can resolve handlers for nested values, and it offers a class check that subclasses
 * run before building. Subclasses must supply both matchType and buildTemplate.
 */
package com.alibaba.evopack.schema.builder.serializer;

import com.alibaba.evopack.exception.EvoSchemaBuilderException;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * 抽象序列化书写模板建造器
 *
 */
public abstract class EvoAbstractSerializerSchemaBuilder implements IEvoSerializerSchemaBuilder {

    /**
     * Subclasses use this for cache lookups by declared type and for resolving handlers from
     * runtime values. The constructor sets it.
     */
    protected IEvoSchemaRegistry schemaRegistry;

    public EvoAbstractSerializerSchemaBuilder(IEvoSchemaRegistry schemaRegistry) {
        this.schemaRegistry = schemaRegistry;
    }

    /**
     * Returns normally only for a non-null, concrete, non-primitive, non-array class. Null is
     * tested first so the later tests never dereference it. Interfaces are tested before the
     * abstract modifier so they get their own message rather than the abstract-class one.
     */
    protected void checkClassValidation(Class<?> type) {
        if (type == null) {
            throw new EvoSchemaBuilderException("Cannot build schema handler for null obj");
        } else if (type.isInterface()) {
            throw new EvoSchemaBuilderException("Cannot build schema handler for interface: " + type.getName());
        } else if (Modifier.isAbstract(type.getModifiers())) {
            throw new EvoSchemaBuilderException("Cannot build schema handler for abstract class: " + type.getName());
        } else if (type.isPrimitive()) {
            throw new EvoSchemaBuilderException("Cannot build schema handler of primitive type: " + type.getName());
        } else if (type.isArray()) {
            throw new EvoSchemaBuilderException("Cannot build schema handler for array class: " + type.getName());
        }
    }

    @Override
    public abstract IEvoSerializerSchemaHandler buildTemplate(Object target, boolean isNeedSchema)
            throws EvoSchemaBuilderException;

    @Override
    public abstract boolean matchType(Type targetType);

}
