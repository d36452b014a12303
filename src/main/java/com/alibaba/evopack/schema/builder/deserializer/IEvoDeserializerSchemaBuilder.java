package com.alibaba.evopack.schema.builder.deserializer;

import com.alibaba.evopack.exception.EvoSchemaBuilderException;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;

import java.lang.reflect.Type;

/**
 * 
 * 构造器.
 * 
 * 构建schema模板及获取类型匹配判断.
 */
public interface IEvoDeserializerSchemaBuilder {

    /**
     * 对类型进行校验,判断是否匹配
     * 
     * @param {@link Type}
     * 
     * @return true 是 false 不是
     */
    boolean matchType(Type type);

    /**
     * 构建反序列化模板
     * 
     * @param {@link Class}
     * 
     * @return IEvoDeserializerSchemaHandler
     * 
     * @throws EvoSchemaBuilderException
     */
    public <T> IEvoDeserializerSchemaHandler<T> buildTemplate(Class<?> targetType) throws EvoSchemaBuilderException;
}
