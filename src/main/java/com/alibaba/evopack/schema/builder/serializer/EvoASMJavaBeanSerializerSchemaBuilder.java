/*
 * A serializer schema builder that never claims a type: matchType returns false for every input,
 * and buildTemplate throws UnsupportedOperationException if it is called directly. The registry is
 * only passed on to the base class.
 */
package com.alibaba.evopack.schema.builder.serializer;

import com.alibaba.evopack.exception.EvoSchemaBuilderException;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;

import java.lang.reflect.Type;

/**
 * ASM序列化模板建造器（尚未实现）
 * 
 * 
 */
public class EvoASMJavaBeanSerializerSchemaBuilder extends EvoAbstractSerializerSchemaBuilder {

    public EvoASMJavaBeanSerializerSchemaBuilder(IEvoSchemaRegistry registry) {
        super(registry);
    }

    @Override
    public boolean matchType(Type targetType) {
        return false;
    }

    @Override
    public IEvoSerializerSchemaHandler buildTemplate(Object target, boolean isNeedSchema)
            throws EvoSchemaBuilderException {
        throw new UnsupportedOperationException();
    }

}
