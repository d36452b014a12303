/*
 * Builds deserializer handlers for array types of any depth. buildTemplate strips component types
 * to find the innermost element class and the number of dimensions. toSchema then builds handlers
 * from the inside out: a one-dimensional handler for the element type, wrapped in a
 * ReflectionMultidimentionalArrayTemplate once for each extra dimension. Element handlers for
 * types other than primitives or String come from the schema registry, so nested types reuse
 * whatever handler the registry resolves.
 */
package com.alibaba.evopack.schema.builder.deserializer;

import com.alibaba.evopack.exception.EvoSchemaBuilderException;
import com.alibaba.evopack.handler.collections.EvoBooleanArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoByteArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoCharacterArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoDoubleArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoFloatArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoIntegerArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoLongArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoObjectArrayTemplate;
import com.alibaba.evopack.handler.collections.EvoShortArraySchemaHandler;
import com.alibaba.evopack.handler.collections.EvoStringArraySchemaHandler;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 多维数组类型构建器.
 * 
 <pre>
 1  // 基本多维数组类型  
 2  E[] array1;  
 3  E[][] array2;  
 4  E[][][] array3;  
 5   
 6  // ParameterizedType多维数组类型  
 7  List<String>[] array41;  
 8  List<String>[][] array4;  
 9  List<String>[][][] array5;  
 </pre>
 */
public class EvoMultiArrayDeserializerSchemaBuilder extends EvoAbstractDeserializerSchemaBuilder {

    public EvoMultiArrayDeserializerSchemaBuilder(IEvoSchemaRegistry registry) {
        super(registry);
    }

    /**
     * The type is cast to Class, so callers must pass a Class. The result is true for array
     * classes such as int[] or String[][].
     */
    public boolean matchType(Type targetType) {
        Class<?> targetClass = (Class<?>) targetType;

        return matchAtArrayTemplateBuilder(targetClass);
    }

    @SuppressWarnings("unchecked")
    public <T> IEvoDeserializerSchemaHandler<T> buildTemplate(Class<?> c) throws EvoSchemaBuilderException {
        // dim starts at 1 because c is itself one array level, and each further array component
        // adds one; for example, String[][][] gives baseClass String and dim 3.
        int dim = 1;
        Class<?> baseClass;
        Type genericBaseType;
        Type arrayType = c;

        if (arrayType instanceof GenericArrayType) {
            GenericArrayType type = (GenericArrayType) arrayType;
            genericBaseType = type.getGenericComponentType();

            while (genericBaseType instanceof GenericArrayType) {
                genericBaseType = ((GenericArrayType) genericBaseType).getGenericComponentType();
                dim++;
            }

            // For a parameterized element such as List<String> in List<String>[][], the raw List
            // becomes baseClass while genericBaseType keeps List<String> for the registry lookup.
            if (genericBaseType instanceof ParameterizedType) {
                baseClass = (Class<?>) ((ParameterizedType) genericBaseType).getRawType();
            } else {
                baseClass = (Class<?>) genericBaseType;
            }
        } else {
            Class<?> type = (Class<?>) arrayType;
            // c must be an array class, which is what matchType accepts.
            baseClass = type.getComponentType();

            while (baseClass.isArray()) {
                baseClass = baseClass.getComponentType();
                dim++;
            }
            // For a plain array, the generic element type is just the innermost class.
            genericBaseType = baseClass;
        }

        return toSchema(arrayType, genericBaseType, baseClass, dim);
    }

    @SuppressWarnings("rawtypes")
    private IEvoDeserializerSchemaHandler toSchema(Type arrayType, Type genericBaseType, Class baseClass, int dim) {
        IEvoDeserializerSchemaHandler handler;
        // One dimension: primitive and String arrays get shared singleton handlers. Any other
        // element type is read by the handler the registry resolves for its generic type, wrapped
        // in an object-array handler.
        if (dim == 1) {
            if (baseClass == boolean.class) {
                handler = EvoBooleanArraySchemaHandler.getInstance();
            } else if (baseClass == byte.class) {
                handler = EvoByteArraySchemaHandler.getInstance();
            } else if (baseClass == char.class) {
                handler = EvoCharacterArraySchemaHandler.getInstance();
            } else if (baseClass == short.class) {
                handler = EvoShortArraySchemaHandler.getInstance();
            } else if (baseClass == int.class) {
                handler = EvoIntegerArraySchemaHandler.getInstance();
            } else if (baseClass == long.class) {
                handler = EvoLongArraySchemaHandler.getInstance();
            } else if (baseClass == float.class) {
                handler = EvoFloatArraySchemaHandler.getInstance();
            } else if (baseClass == double.class) {
                handler = EvoDoubleArraySchemaHandler.getInstance();
            } else if (baseClass == String.class) {
                handler = EvoStringArraySchemaHandler.getInstance();
            } else {
                IEvoDeserializerSchemaHandler baseDeserializerHandler = schemaRegistry
                    .getDeserializerSchemaHandler(genericBaseType);
                handler = new EvoObjectArrayTemplate(baseClass, null, baseDeserializerHandler);
            }
        } else if (dim == 2) {
            // Two dimensions: each element is a one-dimensional array, so the element class is
            // baseClass[] (int[] for int[][]), taken from a zero-length array of baseClass.
            Class componentClass = Array.newInstance(baseClass, 0).getClass();
            IEvoDeserializerSchemaHandler componentTemplate = this.toSchema(arrayType, genericBaseType, baseClass,
                dim - 1);
            handler = new ReflectionMultidimentionalArrayTemplate(componentClass, componentTemplate);
        } else {
            // Three or more dimensions: the recursive call with dim - 1 of at least 2 always
            // returns a ReflectionMultidimentionalArrayTemplate, so the cast holds, and its schema
            // class gives this level's element class. For int[][][], the two-dimensional handler
            // has schema class int[], so the element class here is int[][].
            ReflectionMultidimentionalArrayTemplate componentTemplate = (ReflectionMultidimentionalArrayTemplate) this
                .toSchema(arrayType, genericBaseType, baseClass, dim - 1);
            Class componentClass = Array.newInstance(componentTemplate.getSchemaClass(), 0).getClass();
            handler = new ReflectionMultidimentionalArrayTemplate(componentClass, componentTemplate);
        }

        return handler;
    }

    private boolean matchAtArrayTemplateBuilder(Class<?> targetClass) {
        return (Object) targetClass instanceof GenericArrayType ? true : targetClass.isArray();
    }

    /**
     * 多维数组生解析.
     */
    static class ReflectionMultidimentionalArrayTemplate implements IEvoDeserializerSchemaHandler<Object> {

        /**
         * Reads one element, which is a sub-array one dimension shallower.
         */
        private IEvoDeserializerSchemaHandler deserializerHandler;

        /**
         * Class of each element, itself an array class, and the component type of the array that
         * read returns.
         */
        private Class                         schemaClass;

        public ReflectionMultidimentionalArrayTemplate(Class componentClass,
                                                       IEvoDeserializerSchemaHandler deserializerHandler){
            this.schemaClass = componentClass;
            this.deserializerHandler = deserializerHandler;
        }

        Class getSchemaClass() {
            return schemaClass;
        }

        @SuppressWarnings({ "rawtypes", "unchecked" })
        public Object read(IEvoUnpacker evoUnpacker, Class... type) throws IOException {
            Object result;
            // A nil value yields null instead of an array.
            if (evoUnpacker.trySkipNil()) {
                result = null;
            } else {
                int length = evoUnpacker.readArrayBegin();
                if (length < 0) {
                    throw new IOException("Invalid array length: " + length);
                }
                // Elements are collected in a list first and copied into a typed array after the
                // array end has been consumed.
                List<Object> elements = new ArrayList<Object>();

                for (int i = 0; i < length; i++) {
                    elements.add(deserializerHandler.read(evoUnpacker, schemaClass));
                }

                evoUnpacker.readArrayEnd();
                // schemaClass is an array class and never primitive, so the new array is a subtype
                // of Object[] and the cast holds. For example, schemaClass int[] with 3 elements
                // gives an int[][] of length 3, which toArray fills and returns because it is
                // exactly the right size.
                Object[] typedArry = (Object[]) Array.newInstance(schemaClass, elements.size());
                result = elements.toArray(typedArry);
            }

            return result;
        }
    }
}
