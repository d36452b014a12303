/*
 * Describes a class through its list of field schemas, serializing that list to JSON with fastjson
 * and hashing the JSON with MD5. Both strings are cached on the instance. The constructor computes
 * the hash at once, so computeMD5 runs computeSchema, which fills jsonSchema; later calls to
 * getMd5 and obtainSchema reuse the cached text. newObject and validateSchema both depend on the
 * class having a no-argument constructor.
 */
package com.alibaba.evopack.schema.ext;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoDynamicSchema;
import com.alibaba.evopack.util.EvoMD5Util;
import com.alibaba.evopack.util.EvoStringUtil;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Constructor;
import java.util.List;

public class EvoClassTypeSchema extends EvoSchema implements IEvoDynamicSchema {

    private final List<EvoFieldSchema> fieldSchemas;

    private final Class<?> clazz;

    private String jsonSchema;

    private String md5 = null;


    public EvoClassTypeSchema(Class<?> clazz, List<EvoFieldSchema> fieldSchemas) {
        this.fieldSchemas = fieldSchemas;
        this.clazz = clazz;
        // Must run after fieldSchemas is set, because the hash is taken from the serialized field
        // list; md5 is still null here, so computeMD5 takes its compute branch.
        this.md5 = this.computeMD5();
    }

    @SuppressWarnings("unchecked")
    public <T> T newObject() {
        T obj = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; if instantiation
            // fails, the caller receives null and no exception.
            obj = (T) clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // instantiation failure yields null
        }
        return obj;
    }

    public boolean isEmpty() {
        return this.fieldSchemas == null || this.fieldSchemas.size() == 0;
    }

    @Override
    public boolean validateSchema() {
        boolean validate = false;
        // getConstructor finds only a public no-argument constructor; if there is none, the
        // exception is swallowed and the result stays false, and a null clazz also gives false.
        if (this.clazz != null) {
            try {
                Constructor<?> constructor = this.clazz.getConstructor();
                if(constructor!=null){
                    validate = true;
                }
            } catch (NoSuchMethodException | SecurityException e) {
                // ignore
            }
        }
        return validate;
    }

    private String computeMD5() {
        // The blank check makes the hash a one-time computation; every call after the constructor
        // returns the cached value.
        if (EvoStringUtil.isBlank(this.md5)) {
            this.md5 = EvoMD5Util.getMD5String(this.computeSchema());
            return this.md5;
        } else {
            return this.md5;
        }
    }

    private String computeSchema() {
        // The JSON is built once and reused; an empty list serializes to "[]" here, but
        // obtainSchema returns "{}" for it without calling this method.
        if (EvoStringUtil.isNotBlank(this.jsonSchema)) {
            return this.jsonSchema;
        } else {
            this.jsonSchema = JSON.toJSONString(this.fieldSchemas);
            return this.jsonSchema;
        }
    }


    @Override
    public String obtainSchema() {
        if (this.fieldSchemas == null || this.fieldSchemas.isEmpty()) {
            return "{}";
        } else {
            return this.computeSchema();
        }
    }

    public List<EvoFieldSchema> getFieldSchemas() {
        return fieldSchemas;
    }

    public int getFieldCount() {
        return this.fieldSchemas == null ? 0 : this.fieldSchemas.size();
    }

    public Class<?> getClazz() {
        return this.clazz;
    }

    public String getMd5() {
        return computeMD5();
    }
}
