package com.alibaba.evopack.schema.builder.serializer;

import com.alibaba.evopack.exception.EvoSchemaBuilderException;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;

import java.lang.reflect.Type;

/**
 * 序列化写入模板构造器
 *
 */
public interface IEvoSerializerSchemaBuilder {

    /**
     * 匹配目标类型T
     * 
     * @param targetType
     * @return 是否匹配
     */
    boolean matchType(Type targetType);

    /**
     * 构建书写器
     * 
     * @param target
     * @param isNeedSchema
     * @return 序列化书写器
     */
    IEvoSerializerSchemaHandler buildTemplate(Object target, boolean isNeedSchema) throws EvoSchemaBuilderException;
}
