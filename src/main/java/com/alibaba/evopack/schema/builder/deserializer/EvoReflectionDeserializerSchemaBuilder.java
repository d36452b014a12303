/*
 * Builds a reflective bean deserializer. After validating the class, it turns the setters found by
 * EvoReflectionUtil into field schemas and resolves a registry handler for each field's generic
 * type. It then passes the class schema and the handler list to
 * EvoReflectionJavaBeanDeserializerSchemaHandler. matchType accepts every type, so this builder
 * can act as the fallback for any type that reaches it.
 */
package com.alibaba.evopack.schema.builder.deserializer;

import com.alibaba.evopack.exception.EvoSchemaBuilderException;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.deserializer.ext.EvoReflectionJavaBeanDeserializerSchemaHandler;
import com.alibaba.evopack.schema.ext.EvoClassTypeSchema;
import com.alibaba.evopack.schema.ext.EvoFieldSchema;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;
import com.alibaba.evopack.util.EvoFieldInfo;
import com.alibaba.evopack.util.EvoReflectionUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射构建器
 */
public class EvoReflectionDeserializerSchemaBuilder extends EvoAbstractDeserializerSchemaBuilder {

    public EvoReflectionDeserializerSchemaBuilder(IEvoSchemaRegistry registry){
        super(registry);
    }

    public boolean matchType(Type targetType) {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> IEvoDeserializerSchemaHandler<T> buildTemplate(Class<?> c) throws EvoSchemaBuilderException {
        this.checkClassValidation(c);
        List<EvoFieldSchema> fieldSchemas = this.toFieldEntries(c);
        EvoClassTypeSchema clazzSchema = new EvoClassTypeSchema(c, fieldSchemas);
        return new EvoReflectionJavaBeanDeserializerSchemaHandler<T>(clazzSchema, toTemplates(fieldSchemas));
    }

    /**
     * Returns an empty list when the class has no setters.
     */
    private List<EvoFieldSchema> toFieldEntries(Class<?> c) {
        List<EvoFieldInfo> setters = EvoReflectionUtil.computeSetters(c, true);
        List<EvoFieldSchema> finalSchemas = null;
        // A null result from computeSetters is treated the same as an empty one.
        if (setters == null || setters.isEmpty()) {
            return new ArrayList<EvoFieldSchema>();
        } else {
            finalSchemas = new ArrayList<EvoFieldSchema>();
        }

        for (EvoFieldInfo setterInfo : setters) {
            finalSchemas.add(new EvoFieldSchema(setterInfo));
        }

        return finalSchemas;
    }

    /**
     * Returns handlers in the same order as the field schemas, so index i in both lists refers to
     * the same field.
     */
    protected List<IEvoDeserializerSchemaHandler> toTemplates(List<EvoFieldSchema> list) {
        List<IEvoDeserializerSchemaHandler> deserializerHandlers = new ArrayList<IEvoDeserializerSchemaHandler>(
            list.size());

        for (EvoFieldSchema schema : list) {
            EvoFieldInfo field = schema.getField();
            field.setAccessible(true);
            // The field's generic type is passed so that the registry sees type arguments such as
            // the String in List<String>, not only the raw class.
            IEvoDeserializerSchemaHandler deserializer = schemaRegistry
                .getDeserializerSchemaHandler(field.getField().getGenericType());

            // A field with no handler aborts the whole build instead of being skipped.
            if (deserializer == null) {
                throw new EvoSchemaBuilderException("build field schema error.");
            }

            deserializerHandlers.add(deserializer);
        }

        return deserializerHandlers;
    }
}
