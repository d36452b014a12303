/*
 * Builds serializer handlers for arrays. buildTemplate counts dimensions by unwrapping component
 * types down to the innermost element class. toSchema then builds handlers recursively from one
 * dimension outward. A one-dimensional primitive array maps to that primitive's shared handler,
 * and any other one-dimensional array maps to EvoObjectArrayTemplate. Each extra dimension wraps
 * the inner handler in ReflectionMultidimentionalArrayTemplate, which checks the element type and
 * writes each sub-array through the inner handler.
 */
package com.alibaba.evopack.schema.builder.serializer;

import com.alibaba.evopack.exception.EvoMessageTypeException;
import com.alibaba.evopack.exception.EvoSchemaBuilderException;
import com.alibaba.evopack.handler.base.ClassTypeSchemaHandler;
import com.alibaba.evopack.handler.collections.EvoBooleanArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoByteArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoCharacterArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoDoubleArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoFloatArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoIntegerArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoLongArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoObjectArrayTemplate;
import com.alibaba.evopack.handler.collections.EvoShortArraySchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * object[]这种多维基本数组schema构建
 * 
 */
public class EvoMultiArraySerializerSchemaBuilder extends EvoAbstractSerializerSchemaBuilder {

    public EvoMultiArraySerializerSchemaBuilder(IEvoSchemaRegistry schemaRegistry) {
        super(schemaRegistry);
    }

    @Override
    public boolean matchType(Type targetType) {
        // targetType must be a Class; any other Type fails this cast with ClassCastException.
        Class<?> targetClass = (Class<?>) targetType;
        return matchAtArrayTemplateBuilder(targetClass);
    }

    @Override
    public IEvoSerializerSchemaHandler buildTemplate(Object target, boolean isNeedSchema)
            throws EvoSchemaBuilderException {
        Type targetType = target.getClass();

        // Starts at 1 because the target itself is an array; each further array level found below
        // adds one.
        int dim = 1;

        Class componentClass = null;
        Type componentType = null;
        if (targetType instanceof GenericArrayType) {
            // ? extends Class<?>[][][] 而不是 Class<?>[][][]
            GenericArrayType gat = (GenericArrayType) targetType;

            // For a generic array type, each nested GenericArrayType adds a dimension, and a
            // parameterized element is reduced to its raw class for dispatch.
            Type temp = gat.getGenericComponentType();
            while (temp instanceof GenericArrayType) {
                temp = ((GenericArrayType) temp).getGenericComponentType();
                ++dim;
            }

            if (temp instanceof ParameterizedType) {
                componentClass = (Class<?>) ((ParameterizedType) temp).getRawType();
            } else {
                componentClass = (Class<?>) temp;
            }
            componentType = temp;
        } else {
            // The target must be an array. For a non-array class, getComponentType returns null
            // and the loop dereferences it. Example: int[][][] gives int[][], then int[] with dim
            // 2, then int with dim 3.
            Class<?> type = (Class<?>) targetType;
            componentClass = type.getComponentType();
            while (componentClass.isArray()) {
                componentClass = componentClass.getComponentType();
                ++dim;
            }
            componentType = componentClass;
        }

        return toSchema(target, componentType, componentClass, dim);
    }

    private IEvoSerializerSchemaHandler toSchema(Object target, Type componentType, Class componentClass, int dim) {
        IEvoSerializerSchemaHandler evoTemplate;
        if (dim == 1) {
            // Each primitive element type maps to its own shared handler instance from
            // getInstance.
            if (componentClass == boolean.class) {
                evoTemplate = EvoBooleanArraySchemaHandler.getInstance();
            } else if (componentClass == char.class) {
                evoTemplate = EvoCharacterArraySchemaHandler.getInstance();
            } else if (componentClass == short.class) {
                evoTemplate = EvoShortArraySchemaHandler.getInstance();
            } else if (componentClass == int.class) {
                evoTemplate = EvoIntegerArraySchemaHandler.getInstance();
            } else if (componentClass == long.class) {
                evoTemplate = EvoLongArraySchemaHandler.getInstance();
            } else if (componentClass == float.class) {
                evoTemplate = EvoFloatArraySchemaHandler.getInstance();
            } else if (componentClass == double.class) {
                evoTemplate = EvoDoubleArraySchemaHandler.getInstance();
            } else if (componentClass == byte.class) {
                evoTemplate = EvoByteArraySchemaHandler.getInstance();
            } else {
                // Non-primitive elements use one class-type handler instance, passed for both
                // handler parameters of the object array template.
                ClassTypeSchemaHandler componentTemplate = new ClassTypeSchemaHandler(schemaRegistry);

                evoTemplate = new EvoObjectArrayTemplate(componentClass, componentTemplate, componentTemplate);
            }
        } else if (dim == 2) {
            // For example, int gives int[].class. The outer handler then accepts arrays whose
            // elements are int[] and writes each element with the one-dimensional handler.
            Class subArrayType = java.lang.reflect.Array.newInstance(componentClass, 0).getClass();
            IEvoSerializerSchemaHandler componentTemplate = toSchema(target, componentType, componentClass, dim - 1);
            evoTemplate = new ReflectionMultidimentionalArrayTemplate(subArrayType, componentTemplate);
        } else {
            // Every call with dim of 2 or more returns a ReflectionMultidimentionalArrayTemplate,
            // so this cast holds. The sub-array class is built one level above the inner
            // schemaClass. For int[][][], the inner schemaClass is int[], so this level checks for
            // int[][] elements.
            ReflectionMultidimentionalArrayTemplate componentTemplate =
                    (ReflectionMultidimentionalArrayTemplate) toSchema(target, componentType, componentClass,
                            dim - 1);
            Class subArrayType = java.lang.reflect.Array.newInstance(componentTemplate.getSchemaClass(), 0).getClass();
            evoTemplate = new ReflectionMultidimentionalArrayTemplate(subArrayType, componentTemplate);
        }

        return evoTemplate;
    }

    private boolean matchAtArrayTemplateBuilder(Class<?> targetClass) {
        // Returns true for array classes such as int[] and String[][], and false for other
        // classes.
        return (Object) targetClass instanceof GenericArrayType ? true : targetClass.isArray();
    }

    /**
     * Handler for one array level of two or more dimensions. It writes nil for null, and otherwise
     * writes an array header, each element through the inner handler, then the array end.
     */
    static class ReflectionMultidimentionalArrayTemplate implements IEvoSerializerSchemaHandler {

        private Class schemaClass;

        private IEvoSerializerSchemaHandler schemaHandler;

        public ReflectionMultidimentionalArrayTemplate(Class schemaClass, IEvoSerializerSchemaHandler schemaHandler) {
            this.schemaClass = schemaClass;
            this.schemaHandler = schemaHandler;
        }

        Class getSchemaClass() {
            return schemaClass;
        }

        @Override
        public void write(IEvoPacker evoPacker, Object target) throws IOException {
            if (target == null) {
                evoPacker.writeNil();
            } else {
                // The value must be an Object[] whose component type is schemaClass or a subtype.
                // For example, an int[][] passes a schemaClass of int[], because int[][] is an
                // Object[] with component int[].
                if (!(target instanceof Object[]) || !schemaClass.isAssignableFrom(target.getClass().getComponentType()))
                    throw new EvoMessageTypeException();

                Object[] array = (Object[]) target;
                final int length = array.length;
                evoPacker.writeArrayBegin(length);
                for (int i = 0; i < length; ++i) {
                    schemaHandler.write(evoPacker, array[i]);
                }
                evoPacker.writeArrayEnd();
            }
        }

        @Override
        public String obtainSchema() {
            return "[]";
        }

    }
}
