/*
 * Writes a bean as a class record: the schema's MD5 is pushed on the packer stack to get a
 * one-byte reference index, then each field is read by reflection in schema order and written by
 * the handler at the same position in the handler list. Field schemas and handlers are paired by
 * index, so both lists must line up. A filter may take over writing a field; otherwise the field's
 * own handler writes it. A null bean, or a bean with no handlers, becomes nil, and obtainSchema
 * delegates to the class schema.
 */
package com.alibaba.evopack.handler.serialier.ext;

import com.alibaba.evopack.exception.EvoPackObjectException;
import com.alibaba.evopack.filter.util.EvopackFilterUtil;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.ext.EvoClassTypeSchema;
import com.alibaba.evopack.schema.ext.EvoFieldSchema;
import com.alibaba.evopack.util.EvoFieldInfo;
import com.pnf.dex2jar0;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class EvoJavaBeanSerializerSchemaHandler implements IEvoSerializerSchemaHandler {

    private EvoClassTypeSchema classSchema;
    /**
     * Index i holds the handler for field schema i in classSchema.getFieldSchemas().
     */
    private List<IEvoSerializerSchemaHandler> fieldSerializerHandlers;

    public EvoJavaBeanSerializerSchemaHandler(EvoClassTypeSchema classSchema, List<IEvoSerializerSchemaHandler> fieldSerializerHandlers) {
        this.classSchema = classSchema;
        this.fieldSerializerHandlers = fieldSerializerHandlers;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object val) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // A bean class with no handlers is written as nil just like a null bean, with no class
        // begin or end.
        if(val == null || fieldSerializerHandlers==null || fieldSerializerHandlers.isEmpty()){
            evoPacker.writeNil();
            return;
        }
        List<EvoFieldSchema> fieldSchemaList = classSchema.getFieldSchemas();
        // The MD5 is pushed before anything else is written, because writeClassBegin needs the
        // index it returns.
        byte classRefIndex = evoPacker.getPackerStack().pushClassMD5(classSchema.getMd5());
        evoPacker.writeClassBegin(classRefIndex, classSchema.getFieldCount());
        for (int index = 0; index < fieldSchemaList.size(); index++) {
            EvoFieldSchema fieldSchema = fieldSchemaList.get(index);
            // A missing field schema or field accessor stops the whole write with
            // EvoPackObjectException, after the class begin has already been emitted.
            if(fieldSchema == null || fieldSchema.getField() == null){
                throw new EvoPackObjectException();
            }
            IEvoSerializerSchemaHandler schemaHandler = fieldSerializerHandlers.get(index);
            if(schemaHandler == null){
                throw new EvoPackObjectException();
            }
            Object value = null;
			EvoFieldInfo field = fieldSchema.getField();
			try {
				// Each of the three reflection failures is wrapped in EvoPackObjectException, with
				// the original exception's text appended to the message.
				value = field.get(val);
			} catch (IllegalArgumentException e) {
				throw new EvoPackObjectException("EvoJavaBeanSerializerSchemaHandler occur IllegalArgumentException" + e);
			} catch (IllegalAccessException e) {
				throw new EvoPackObjectException("EvoJavaBeanSerializerSchemaHandler occur IllegalAccessException" + e);
			} catch (InvocationTargetException e) {
				throw new EvoPackObjectException("EvoJavaBeanSerializerSchemaHandler occur InvocationTargetException" + e);
			}
			// A true result means the filter has handled the field and the handler is skipped;
			// false means the field's handler writes the value.
			boolean filterResult = EvopackFilterUtil.applyFilterValue(evoPacker, value, schemaHandler, fieldSchema);
			if(!filterResult){
				schemaHandler.write(evoPacker, value);
			}
        }
        evoPacker.writeClassEnd();
    }

    @Override
    public String obtainSchema() {
        return classSchema.obtainSchema();
    }
}
