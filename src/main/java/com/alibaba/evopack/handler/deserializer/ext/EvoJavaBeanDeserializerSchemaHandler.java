/*
 * Rebuilds a bean from an unpacker using a class schema that creates the instance and lists its
 * fields, plus a parallel list of per-field deserializers. Nil gives null; otherwise a new object
 * is created and, when the schema has fields, a class block is read whose field count must equal
 * the schema's, each value being read by the handler at the same index and stored through that
 * field's info. Any missing piece or failed store ends the read with an exception.
 */
package com.alibaba.evopack.handler.deserializer.ext;

import com.alibaba.evopack.exception.EvoPackObjectException;
import com.alibaba.evopack.exception.EvoUnpackObjectException;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.schema.ext.EvoClassTypeSchema;
import com.alibaba.evopack.schema.ext.EvoFieldSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.alibaba.evopack.util.EvoFieldInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * schema javabean deserializer.
 * 
 **/
public class EvoJavaBeanDeserializerSchemaHandler<T> implements
                                             IEvoDeserializerSchemaHandler<T> {

    private EvoClassTypeSchema classSchema;
    private List<IEvoDeserializerSchemaHandler> fieldDeserialzerHandlerList;

    public EvoJavaBeanDeserializerSchemaHandler(EvoClassTypeSchema classSchema,
                                          List<IEvoDeserializerSchemaHandler> fieldDeserialzerHandlerList) {
        this.classSchema = classSchema;
        this.fieldDeserialzerHandlerList = fieldDeserialzerHandlerList;
    }

    public T read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        Object object = null;
        // Nil in the stream produces a null bean without creating an instance.
        if (evoUnpacker.trySkipNil()) {
            object = null;
        } else {
            object = classSchema.newObject();
            // A schema that cannot create an instance fails the read before any field is consumed.
            if (object == null) {
                throw new EvoUnpackObjectException();
            }
            List<EvoFieldSchema> fieldSchemaList = classSchema.getFieldSchemas();
            // With no field schemas the bean is returned as created and no class begin or end
            // marker is read, so the stream must hold none for it.
            if (fieldSchemaList == null || fieldSchemaList.isEmpty()) {
                // javabean not have field schema.
            } else {
                int size = evoUnpacker.readClassBegin();
                // The count in the class header has to equal the schema's field count, since
                // values are matched to fields purely by position.
                if(size != fieldSchemaList.size()) {
                    throw new EvoUnpackObjectException("field size not equals pack class fields size.");
                }
                for(int i = 0;i < size;i++) {
                    EvoFieldSchema fieldSchema = fieldSchemaList.get(i);
                    if(fieldSchema == null) {
                        throw new EvoUnpackObjectException();
                    }
                    EvoFieldInfo fieldInfo = fieldSchema.getField();
                    if(null == fieldInfo) {
                        throw new EvoUnpackObjectException();
                    }
                    // Handler i must belong to field i; the handler list is read by the same index
                    // as the field schema list.
                    IEvoDeserializerSchemaHandler schemaHandler = fieldDeserialzerHandlerList.get(i);
                    if(schemaHandler == null) {
                        throw new EvoUnpackObjectException();
                    }
                    Object fieldValue = null;
                    try {
                       // The field handler gets no Class arguments, so it sees an empty type
                       // array.
                       fieldValue = schemaHandler.read(evoUnpacker);
                    } catch(IllegalArgumentException e) {
                        throw new EvoPackObjectException();
                    }
                    try {
                        // A value whose type does not fit the field, or a field that cannot be
                        // written, ends the read with EvoUnpackObjectException.
                        fieldInfo.set(object, fieldValue);
                    } catch (IllegalArgumentException e) {//value type not equals field type.
                        throw new EvoUnpackObjectException();
                    } catch (IllegalAccessException e) {
                        throw new EvoUnpackObjectException();
                    } catch (InvocationTargetException e) {
                        throw new EvoUnpackObjectException();
                    }
                }
                // The end marker is read only after every field, keeping the unpacker positioned
                // after this bean for the caller.
                evoUnpacker.readClassEnd();
            }
        }
        return (T)object;
    }

}
