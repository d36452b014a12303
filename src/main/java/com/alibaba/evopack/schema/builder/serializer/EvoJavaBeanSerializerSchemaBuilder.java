/*
 * Builds a serializer handler for an arbitrary object from its getter-derived fields.
 * buildTemplate validates the runtime class. toFieldEntries then keeps each field that the static
 * filter list does not reject. toTemplates picks one nested handler per kept field by reading that
 * field's current value from the target. The result pairs an EvoClassTypeSchema of the class and
 * fields with the per-field handler list. Because handlers are chosen from values, two instances
 * of one class can get different handlers, and a null value falls back to the field's declared
 * generic type. matchType accepts every type.
 */
package com.alibaba.evopack.schema.builder.serializer;

import com.alibaba.evopack.exception.EvoSchemaBuilderException;
import com.alibaba.evopack.filter.field.EvoIgnoreFieldFilter;
import com.alibaba.evopack.filter.field.IEvoFieldFilter;
import com.alibaba.evopack.filter.util.EvopackFilterUtil;
import com.alibaba.evopack.handler.base.ClassTypeSchemaHandler;
import com.alibaba.evopack.handler.generic.EvoCollectionSchemaHandler;
import com.alibaba.evopack.handler.generic.EvoListSchemaHandler;
import com.alibaba.evopack.handler.generic.EvoMapSchemaHandler;
import com.alibaba.evopack.handler.generic.EvoSetSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.ext.EvoJavaBeanSerializerSchemaHandler;
import com.alibaba.evopack.schema.ext.EvoClassTypeSchema;
import com.alibaba.evopack.schema.ext.EvoFieldSchema;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;
import com.alibaba.evopack.util.EvoFieldInfo;
import com.alibaba.evopack.util.EvoReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JavaBean序列化模板建造器
 *
 */
public class EvoJavaBeanSerializerSchemaBuilder extends EvoAbstractSerializerSchemaBuilder {

    /**
     * Static, so every instance shares it. It is filled once in the static block with the ignore
     * filter. A field is dropped when applyFilterField returns true for it.
     */
    private static List<IEvoFieldFilter> fieldFileters = new ArrayList<IEvoFieldFilter>();

    static {
        fieldFileters.add(EvoIgnoreFieldFilter.getInstance());
    }

    public EvoJavaBeanSerializerSchemaBuilder(IEvoSchemaRegistry schemaRegistry) {
        super(schemaRegistry);
    }

    @Override
    public boolean matchType(Type targetType) {
        return true;
    }

    @Override
    public IEvoSerializerSchemaHandler buildTemplate(Object target, boolean isNeedSchema)
            throws EvoSchemaBuilderException {
        // 类型检查
        Class<?> targetClass = target.getClass();
        // The target must be non-null, because getClass() is called on it before this check runs.
        checkClassValidation(targetClass);

        List<EvoFieldSchema> finalSchemas = toFieldEntries(targetClass);
        return buildTemplate(target, finalSchemas, isNeedSchema);
    }

    /**
     * 过滤字段
     * 
     * @param targetClass
     * @return 未被过滤的字段schema
     */
    private List<EvoFieldSchema> toFieldEntries(Class<?> targetClass) {
        // When there are no getters (null or empty), an immutable empty list is returned, and
        // toTemplates then yields an empty handler list. Kept entries follow the order
        // computeGetters returns.
        List<EvoFieldInfo> fields = EvoReflectionUtil.computeGetters(targetClass, true);
        List<EvoFieldSchema> finalSchemas = null;
        if (fields != null && !fields.isEmpty()) {
            finalSchemas = new ArrayList<EvoFieldSchema>();
            boolean shouldAdd;
            for (EvoFieldInfo field : fields) {
                // applyFilterField reports rejection, so its result is negated to decide
                // inclusion.
                shouldAdd = !EvopackFilterUtil.applyFilterField(fieldFileters, targetClass, field);
                if (shouldAdd) {
                    finalSchemas.add(new EvoFieldSchema(field));
                }
            }
        } else {
            finalSchemas = Collections.emptyList();
        }
        return finalSchemas;
    }

    private IEvoSerializerSchemaHandler buildTemplate(Object target, List<EvoFieldSchema> fieldEntries,
            boolean isNeedSchema) throws EvoSchemaBuilderException {

        // The class schema and the handler list are both built from the same fieldEntries list, so
        // position i in each refers to the same field.
        EvoClassTypeSchema clazzSchema = new EvoClassTypeSchema(target.getClass(), fieldEntries);
        return new EvoJavaBeanSerializerSchemaHandler(clazzSchema, toTemplates(target, fieldEntries, isNeedSchema));
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected List<IEvoSerializerSchemaHandler> toTemplates(Object target, List<EvoFieldSchema> fieldEntries,
            boolean isNeedSchema) {
        List<IEvoSerializerSchemaHandler> templates = new ArrayList<IEvoSerializerSchemaHandler>(fieldEntries.size());

        IEvoSerializerSchemaHandler fieldTemplate;
        EvoFieldInfo field;
        Object fieldValue;
        for (EvoFieldSchema fieldSchema : fieldEntries) {
            field = fieldSchema.getField();
            field.setAccessible(true);
            try {
                // Each reflective failure is rethrown as IllegalArgumentException wrapping its
                // cause, so callers see a single unchecked type.
                fieldValue = field.get(target);
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalArgumentException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }

            // With no value there is no runtime class to dispatch on, so the handler is chosen
            // from the declared field type instead.
            if (fieldValue == null) {
                // 字段值为空时按声明类型选择模板
                ClassTypeSchemaHandler nilTemplate = new ClassTypeSchemaHandler(schemaRegistry);
                // A getter with no backing Field has no declared generic type, so the generic
                // class-type handler is used.
                if (field.getField() == null) {
                    templates.add(nilTemplate);
                    continue;
                }

                Type fieldType = field.getField().getGenericType();
                // 默认走cache
                fieldTemplate = schemaRegistry.lookupSerializerCache(fieldType);
                if (fieldTemplate != null) {
                    templates.add(fieldTemplate);
                    continue;
                }

                // isAssignableFrom asks whether the raw type is a supertype of the listed
                // interface, and branches are tried in order. For example, List<String> or
                // Collection<String> both accept List.class and get a list handler. Set<String>
                // fails the List and Map tests and gets a set handler. ArrayList<String> matches
                // none and gets the plain class-type handler. Element handlers are class-type
                // handlers that resolve each element at write time.
                if (fieldType instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) fieldType;
                    Type ptype = pt.getRawType();
                    if (((Class) ptype).isAssignableFrom(List.class)) {
                        templates.add(new EvoListSchemaHandler(nilTemplate));
                    } else if (((Class) ptype).isAssignableFrom(Map.class)) {
                        templates.add(new EvoMapSchemaHandler(nilTemplate, nilTemplate));
                    } else if (((Class) ptype).isAssignableFrom(Set.class)) {
                        templates.add(new EvoSetSchemaHandler(nilTemplate));
                    } else if (((Class) ptype).isAssignableFrom(Collection.class)) {
                        templates.add(new EvoCollectionSchemaHandler(nilTemplate));
                    } else {
                        templates.add(nilTemplate);
                    }
                } else {
                    templates.add(nilTemplate);
                }

            } else {
                // For a non-null value, the registry resolves the handler from the value itself. A
                // null result aborts the build with EvoSchemaBuilderException.
                fieldTemplate = schemaRegistry.getSerializerSchemaHandler(fieldValue, isNeedSchema);
                if (fieldTemplate == null) {
                    throw new EvoSchemaBuilderException("build field serializer schema error.");
                }

                templates.add(fieldTemplate);
            }
        }

        return templates;
    }

}
