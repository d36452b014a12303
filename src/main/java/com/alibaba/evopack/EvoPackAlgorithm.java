/*
 * Serializes objects into a JSON-style buffer or a compact byte buffer through schema handlers
 * from one static registry, and reads data back as typed objects, typed collections, generic
 * IEvoValue trees or a JSONObject. Each write result pairs the bytes with the packer stack's map
 * from one-byte class index to schema MD5. To decode class values into JSON, callers pass that map
 * back: readFromBytes first makes sure each referenced schema is registered, pulling from the
 * optional storage listener or from caller-supplied schema text. convertValueToJSON and its
 * helpers then recurse through maps, arrays and class values. Every call builds a fresh packer or
 * unpacker through overridable factory methods.
 */
package com.alibaba.evopack;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.exception.EvoNoSchemaInfoException;
import com.alibaba.evopack.exception.EvoPackObjectException;
import com.alibaba.evopack.exception.EvoUnpackObjectException;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.listener.EvopackAndroidStorageListener;
import com.alibaba.evopack.packer.bytes.EvoBytesBufferPacker;
import com.alibaba.evopack.packer.json.EvoJSONBufferPacker;
import com.alibaba.evopack.result.pack.EvoPackBytesResult;
import com.alibaba.evopack.result.pack.EvoPackJSONResult;
import com.alibaba.evopack.schema.ext.EvoClassTypeSchema;
import com.alibaba.evopack.schema.ext.EvoFieldSchema;
import com.alibaba.evopack.schema.registry.DefaultSchemaRegistry;
import com.alibaba.evopack.schema.registry.IEvoSchemaRegistry;
import com.alibaba.evopack.type.IEvoArrayValue;
import com.alibaba.evopack.type.IEvoClassValue;
import com.alibaba.evopack.type.IEvoMapValue;
import com.alibaba.evopack.type.IEvoValue;
import com.alibaba.evopack.unpacker.IEvoBufferUnpacker;
import com.alibaba.evopack.unpacker.bytes.EvoBytesBufferUnpacker;
import com.alibaba.evopack.unpacker.json.EvoSimpleBufferUnpacker;
import com.alibaba.evopack.util.EvoStringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EvoPackAlgorithm {

    /**
     * Static, so every EvoPackAlgorithm instance in the JVM shares it; a schema registered through
     * one instance is visible to all others.
     */
    private static final IEvoSchemaRegistry schemaRegistry = new DefaultSchemaRegistry();

    /**
     * serializer
     *
     * @param obj
     * @param <T>
     * @return
     */
    public <T> EvoPackJSONResult writeToJSONString( T obj ) throws EvoPackObjectException, IOException {

        // A new packer per call keeps no buffer or schema-index state between calls.
        EvoJSONBufferPacker packer = createJSONBufferPacker();
        // A null object is written as a single nil marker with a null schema map, and the registry
        // lookup is skipped because obj.getClass() is needed there.
        if ( obj == null ) {
            packer.writeNil();
            return new EvoPackJSONResult( null, packer.toByteArray() );
        } else {

            // The JSON path always passes false, while writeToBytes takes this flag from the
            // NeedClassSchema feature.
            IEvoSerializerSchemaHandler handler = schemaRegistry.getSerializerSchemaHandler( obj, false );
            if ( handler == null ) {
                throw new EvoPackObjectException( "lookup or register schema serialier error." + obj.getClass().getName() );
            }
            handler.write( packer, obj );
        }

        // The index-to-MD5 map is filled in while handler.write runs, so it must be read after the
        // write and not before.
        return new EvoPackJSONResult( packer.getPackerStack().getIndexMd5SchemeMap(), packer.toByteArray() );
    }

    /**
     * serializer
     *
     * @param obj
     * @param <T>
     * @return
     */
    public <T> EvoPackBytesResult writeToBytes( T obj ) throws EvoPackObjectException, IOException {

        // An empty feature array means every feature stays at the packer's own default.
        return writeToBytes( obj, new EvoSerializerFeature[0] );
    }

    /**
     * to bytes
     *
     * @param obj
     * @param features
     * @param <T>
     * @return
     * @throws EvoPackObjectException
     * @throws IOException
     */
    public <T> EvoPackBytesResult writeToBytes( T obj, EvoSerializerFeature... features ) throws EvoPackObjectException, IOException {

        EvoBytesBufferPacker packer = createBytesBufferPacker();
        if ( obj == null ) {
            packer.writeNil();
            return new EvoPackBytesResult( null, packer.toByteArray() );
        } else {
            // Features are applied only for non-null objects, and only by turning them on; none
            // can be switched off through this parameter.
            for ( EvoSerializerFeature feature : features ) {
                packer.config( feature, true );
            }

            // The features must be configured before this lookup because the NeedClassSchema flag
            // passed here is read from the packer.
            IEvoSerializerSchemaHandler handler = schemaRegistry.getSerializerSchemaHandler( obj, packer.isEnabled( EvoSerializerFeature.NeedClassSchema ) );
            if ( handler == null ) {
                throw new EvoPackObjectException( "lookup or register schema serialier error." + obj.getClass().getName() );
            }

            handler.write( packer, obj );
        }
        // The result carries the schema indexes used by this object; readers need them to turn
        // class values back into named JSON fields.
        return new EvoPackBytesResult( packer.getPackerStack().getIndexMd5SchemeMap(), packer.toByteArray() );
    }



    /**
     * deserializer
     *
     * @param bytes
     * @return
     */
    public IEvoValue readFromBytes( byte[] bytes ) throws EvoUnpackObjectException, IOException {

        // Null or zero-length input returns Java null rather than a nil IEvoValue. For example,
        // new byte[0] gives null without creating an unpacker.
        return ( ( bytes != null ) && ( bytes.length > 0 ) ) ? createBytesBufferUnpacker().wrap( bytes ).readValue() : null;
    }
    /**
     * Loads a schema only if the registry lacks this MD5 and a listener is set. A blank string
     * from the listener leaves the registry unchanged, so a later conversion of that class can
     * raise EvoNoSchemaInfoException.
     */
    private void loadClassTypeSchema( String schemaMd5Key ) throws EvoNoSchemaInfoException {

        if ( !schemaRegistry.isRegisterClassTypeSchema( schemaMd5Key ) && evopackStorageListener!=null) {
            String JSONSchema = evopackStorageListener.loadClassSchema(schemaMd5Key);
            if (EvoStringUtil.isNotBlank(JSONSchema)) {
                schemaRegistry.registerClassTypeSchemaMapping( schemaMd5Key,JSONSchema );
            }
        }
    }

    /**
     * Blank keys or blank schema text are ignored. Otherwise the schema goes into the shared
     * registry first, then to the listener when one is set.
     */
    private void storageClassTypeSchema( String schemaMd5Key, String classSchemaInfo ) {

        if ( EvoStringUtil.isBlank( schemaMd5Key ) || EvoStringUtil.isBlank( classSchemaInfo ) ) {
            return;
        }

        schemaRegistry.registerClassTypeSchemaMapping( schemaMd5Key, classSchemaInfo );
        if(evopackStorageListener!=null){
        	evopackStorageListener.storageClassSchema(schemaMd5Key, classSchemaInfo);
        }
    }

    /**
     * @param bytes
     * @param classSchemeMap key md5index
     * @param extClassSchema key schemaMD5 value JSONSchemaString
     * @return "result":xxxx
     *         "schemaMD5":xxxx
     *         有任何异常就直接抛出,结果为空时返回空的 JSONObject
     * @throws IOException
     */
    public JSONObject readFromBytes( byte[] bytes, Map<Byte, String> classSchemeMap, Map<String, String> extClassSchema, String schemaMD5 ) throws EvoUnpackObjectException, IOException {

        // Nil or empty input gives an empty JSONObject here, whereas the two-argument overload
        // returns null.
        JSONObject result = new JSONObject();
        IEvoValue packResult = readFromBytes( bytes );

        if ( packResult == null || packResult.isNilValue() ) {

            return result;
        }

        // Every MD5 value the index map refers to is loaded before conversion, because
        // convertClassToJSON only reads the registry snapshot taken below.
        if ( classSchemeMap != null && !classSchemeMap.isEmpty() ) {

            Set<Byte> keySet = classSchemeMap.keySet();
            for ( Byte key : keySet ) {

                loadClassTypeSchema( classSchemeMap.get( key ) );
            }
        }

        // Runs after the listener lookups, so a schema the listener could not supply can still be
        // registered here from the caller's text.
        if ( extClassSchema != null && !extClassSchema.isEmpty() ) {

            Set<String> keySet = extClassSchema.keySet();
            for ( String schema : keySet ) {

                storageClassTypeSchema( schema, extClassSchema.get( schema ) );
            }
        }

        // Taken after both loops so the snapshot includes schemas registered just above.
        Map<String, EvoClassTypeSchema> md5SchemaInfoMap = schemaRegistry.obtainMD5ClassTypeSchemaMapping();
        result.put( "result", convertValueToJSON( packResult, classSchemeMap, md5SchemaInfoMap ) );
        // The caller's schemaMD5 is echoed back unchanged; it is not checked against the data.
        result.put( "schemaMD5", schemaMD5 );
        return result;
    }

    /**
     * @param bytes
     * @param classSchemeMap md5index 到 schemaMD5 的映射, 完整的 schema 通过schemaRegistry.obtainMD5ClassTypeSchemaMapping()方法获取
     * @return
     * @throws EvoUnpackObjectException
     * @throws IOException
     */
    public JSONObject readFromBytes( byte[] bytes, Map<Byte, String> classSchemeMap ) throws EvoUnpackObjectException, IOException {

        // Does no schema loading, so every schema the index map refers to must already be
        // registered, or class conversion throws.
        IEvoValue packResult = readFromBytes( bytes );
        if ( packResult == null || packResult.isNilValue() ) {
            return null;
        }

        JSONObject result = new JSONObject();
        Map<String, EvoClassTypeSchema> md5SchemaInfoMap = schemaRegistry.obtainMD5ClassTypeSchemaMapping();
        result.put( "result", convertValueToJSON( packResult, classSchemeMap, md5SchemaInfoMap ) );
        return result;
    }

    /**
     * @param value
     * @param classSchemeMap md5index 到 schemaMD5 的映射, 解析 class 类型时使用
     * @return 数组统一转换为 JSONArray
     */
    protected Object convertValueToJSON( IEvoValue value, Map<Byte, String> classSchemeMap, Map<String, EvoClassTypeSchema> md5SchemaInfoMap ) {

        // Branch order decides the output type: booleans, strings, dates and numbers become Java
        // values, and containers recurse. Kinds not listed here, including the default-value
        // marker that convertFieldToJSON handles, become null.
        if ( ( value == null ) || value.isNilValue() ) {

            return null;
        } else if ( value.isBooleanValue() ) {

            return value.asBooleanValue().getBoolean();
        } else if ( value.isRawValue() ) {

            return value.asRawValue().getString();
        } else if ( value.isDateValue() ) {

            return value.asDateValue().getDateValue();
        } else if ( value.isFloatValue() ) {

            return value.asFloatValue().getFloat();
        } else if ( value.isDoubleValue() ) {

            return value.asDoubleValue().getDouble();
        } else if ( value.isIntegerValue() ) {

            return value.asIntegerValue().getInt();
        } else if ( value.isLongValue() ) {

            return value.asLongValue().getLong();
        } else if ( value.isBigIntegerValue() ) {

            return value.asBigIntegerValue().getBigInteger();
        } else if ( value.isMapValue() ) {

            return convertMapToJSON( value.asMapValue(), classSchemeMap, md5SchemaInfoMap );
        } else if ( value.isClassValue() ) {

            return convertClassToJSON( value.asClassValue(), classSchemeMap, md5SchemaInfoMap );
        } else if ( value.isArrayValue() ) {

            return convertListToJSON( value.asArrayValue(), classSchemeMap, md5SchemaInfoMap );
        }

        return null;
    }

    /**
     * A null or empty list gives an empty JSONArray, never null.
     */
    private JSONArray convertListToJSON( IEvoArrayValue list, Map<Byte, String> classSchemeMap, Map<String, EvoClassTypeSchema> md5SchemaInfoMap ) {

        JSONArray jsonArray = new JSONArray();
        if ( list == null || list.isEmpty() ) {
            return jsonArray;
        }

        // Null results are added as null entries, so element positions match the source array.
        for ( IEvoValue value : list.getElementArray() ) {

            Object valueJsonObject = convertValueToJSON( value, classSchemeMap, md5SchemaInfoMap );
            jsonArray.add( valueJsonObject );
        }
        return jsonArray;
    }

    /**
     * Keys of any kind are converted and then stringified with String.valueOf. An integer key 1
     * becomes "1" and a nil key becomes "null", so two keys with the same string form collapse and
     * the later entry wins.
     */
    private JSONObject convertMapToJSON( IEvoMapValue map, Map<Byte, String> classSchemeMap, Map<String, EvoClassTypeSchema> md5SchemaInfoMap ) {

        JSONObject mapJson = new JSONObject();
        if ( map.asMapValue() == null || map.asMapValue().isEmpty() ) {
            return mapJson;
        }

        for ( Map.Entry<IEvoValue, IEvoValue> curr : map.entrySet() ) {

            IEvoValue key = curr.getKey();
            Object keyObject = convertValueToJSON( key, classSchemeMap, md5SchemaInfoMap );
            IEvoValue value = curr.getValue();
            Object valueObject = convertValueToJSON( value, classSchemeMap, md5SchemaInfoMap );
            mapJson.put( String.valueOf( keyObject ), valueObject );
        }
        return mapJson;
    }

    /**
     * Resolves the class value's one-byte index to an MD5 through classSchemeMap, then to a
     * schema, and names each field value by its position in that schema.
     */
    private JSONObject convertClassToJSON( IEvoClassValue clazz, Map<Byte, String> classSchemeMap, Map<String, EvoClassTypeSchema> md5SchemaInfoMap ) {

        JSONObject clazzJson = null;
        if ( clazz == null ) {

            return null;
        }

        clazzJson = new JSONObject();
        // classSchemeMap is dereferenced directly, so callers that reach a class value must supply
        // a non-null map.
        String md5Key = classSchemeMap.get( clazz.getMD5index() );
        // An index with no MD5 entry gives an empty object rather than an error.
        if ( EvoStringUtil.isBlank( md5Key ) ) {
            return clazzJson;
        }

        EvoClassTypeSchema model = md5SchemaInfoMap.get( md5Key );
        // A known MD5 whose schema is missing or empty is an error; the exception is thrown
        // without a throws clause, so it is unchecked.
        if( model == null || model.isEmpty() ) {

            throw new EvoNoSchemaInfoException();
        }

        // Schema field i pairs with value slot i. For example, fields [id, name] map slot 0 to
        // "id" and slot 1 to "name".
        for ( int i = 0, l = model.getFieldCount(); i < l; i++ ) {

            EvoFieldSchema field = (EvoFieldSchema) model.getFieldSchemas().get( i );
            // Skipped fields still advance i, so later fields stay aligned with their value slots.
            if ( field == null || EvoStringUtil.isBlank( field.getKey() ) ) {

                continue;
            }

            IEvoValue fieldValue = clazz.getFieldValue( i );
            Object fieldObject = convertFieldToJSON( fieldValue, field, classSchemeMap, md5SchemaInfoMap );
            clazzJson.put( field.getKey(), fieldObject );
        }

        return clazzJson;
    }

    private Object convertFieldToJSON( IEvoValue fieldValue, EvoFieldSchema fieldSchema,
                                        Map<Byte, String> classSchemeMap, Map<String, EvoClassTypeSchema> md5SchemaInfoMap ) {

        // Unlike convertValueToJSON, fieldValue is not null-checked, so the class value must
        // supply a value for every non-skipped schema field.
        if ( fieldValue.isNilValue() ) {

            return null;
        } else if ( fieldValue.isBooleanValue() ) {

            return fieldValue.asBooleanValue().getBoolean();
        } else if ( fieldValue.isRawValue() ) {

            // Only direct class fields get the schema's prefix and suffix; strings inside maps or
            // arrays go through convertValueToJSON and are left bare. For example, prefix "img_",
            // value "a" and suffix ".png" give "img_a.png".
            StringBuffer fieldStringBuffer = new StringBuffer();
            if(EvoStringUtil.isNotBlank( fieldSchema.getPrefix() )){
                fieldStringBuffer.append( fieldSchema.getPrefix() );
            }
            fieldStringBuffer.append( fieldValue.asRawValue().getString() );
            if(EvoStringUtil.isNotBlank( fieldSchema.getSuffix() )){
                fieldStringBuffer.append( fieldSchema.getSuffix() );
            }
            return fieldStringBuffer.toString();
        } else if ( fieldValue.isDateValue() ) {

            return fieldValue.asDateValue().getDateValue();
        } else if ( fieldValue.isFloatValue() ) {

            return fieldValue.asFloatValue().getFloat();
        } else if ( fieldValue.isDoubleValue() ) {

            return fieldValue.asDoubleValue().getDouble();
        } else if ( fieldValue.isIntegerValue() ) {

            return fieldValue.asIntegerValue().getInt();
        } else if ( fieldValue.isLongValue() ) {

            return fieldValue.asLongValue().getLong();
        } else if ( fieldValue.isBigIntegerValue() ) {

            return fieldValue.asBigIntegerValue().getBigInteger();
        } else if ( fieldValue.isMapValue() ) {

            return convertMapToJSON( fieldValue.asMapValue(), classSchemeMap, md5SchemaInfoMap );
        } else if ( fieldValue.isClassValue() ) {

            return convertClassToJSON( fieldValue.asClassValue(), classSchemeMap, md5SchemaInfoMap );
        } else if ( fieldValue.isArrayValue() ) {

            return convertListToJSON( fieldValue.asArrayValue(), classSchemeMap, md5SchemaInfoMap );
        } else if(fieldValue.isDefaultValue()){

            // The default is stored as JSON text and parsed with fastjson, so "1" becomes Integer
            // 1, "\"x\"" becomes "x" and "[1]" becomes a JSONArray.
            String defaultValue = fieldSchema.getDefaultValue();
            return JSON.parse(defaultValue);
        }

        return null;
    }

    /**
     * Unlike readFromBytes(byte[]), an empty array is not short-circuited here; it goes to the
     * handler.
     */
    public <T> T readFromBytes( byte[] bytes, Class<T> clazz ) throws EvoUnpackObjectException, IOException {

        if ( ( bytes == null ) || ( clazz == null ) ) {
            return null;
        }

        // The registry supplies or builds the handler for this exact class; a null handler is
        // reported as an unpack error.
        IEvoDeserializerSchemaHandler<T> deserialier = schemaRegistry.getDeserializerSchemaHandler( clazz );
        if ( deserialier == null ) {

            throw new EvoUnpackObjectException( "lookup or register schema handler error." + clazz.getName() );
        }

        return readFromBytes( bytes, deserialier );
    }
    public <T> List<T> readBytesAsList( byte[] bytes, Class<T> clazz ) throws EvoUnpackObjectException, IOException {

        if ( ( bytes == null ) || ( clazz == null ) ) {
            return null;
        }

        // The generic List handler is looked up by List.class, and the element class is passed to
        // read so the handler knows what to build for each element.
        IEvoDeserializerSchemaHandler<List<T>> deserialier = (IEvoDeserializerSchemaHandler<List<T>>) schemaRegistry.getDeserializerSchemaHandler( List.class );
        if ( deserialier == null ) {

            throw new EvoUnpackObjectException( "lookup or register schema handler error." + clazz.getName() );
        }

        // A fresh unpacker wraps the bytes for this single read.
        EvoBytesBufferUnpacker unpacker = createBytesBufferUnpacker().wrap( bytes );
        return deserialier.read( unpacker, clazz );
    }

    public <T> Set<T> readBytesAsSet( byte[] bytes, Class<T> clazz ) throws EvoUnpackObjectException, IOException {

        if ( ( bytes == null ) || ( clazz == null ) ) {
            return null;
        }

        // Same pattern as readBytesAsList, using the Set handler with the element class.
        IEvoDeserializerSchemaHandler<Set<T>> deserialier = (IEvoDeserializerSchemaHandler<Set<T>>) schemaRegistry.getDeserializerSchemaHandler( Set.class );
        if ( deserialier == null ) {

            throw new EvoUnpackObjectException( "lookup or register schema handler error." + clazz.getName() );
        }

        EvoBytesBufferUnpacker unpacker = createBytesBufferUnpacker().wrap( bytes );
        return deserialier.read( unpacker, clazz );
    }

    public <K, V> Map<K, V> readBytesAsMap( byte[] bytes, Class<K> kclass, Class<V> vclass ) throws EvoUnpackObjectException, IOException {

        if ( ( bytes == null ) || ( kclass == null ) || ( vclass == null ) ) {

            return null;
        }

        // The Map handler takes both the key class and the value class at read time.
        IEvoDeserializerSchemaHandler<Map<K, V>> deserialier = (IEvoDeserializerSchemaHandler<Map<K, V>>) schemaRegistry.getDeserializerSchemaHandler( Map.class );
        if ( deserialier == null ) {

            throw new EvoUnpackObjectException( "lookup or register schema handler error." + Map.class.getName() );
        }

        EvoBytesBufferUnpacker unpacker = createBytesBufferUnpacker().wrap( bytes );
        return deserialier.read( unpacker, kclass, vclass );
    }
    /**
     * The handler drives all reading; this overload only wraps the bytes in a new unpacker.
     */
    private <T> T readFromBytes( byte[] bytes, IEvoDeserializerSchemaHandler<T> schemaHandler ) throws EvoUnpackObjectException, IOException {

        IEvoBufferUnpacker unpacker = createBytesBufferUnpacker().wrap( bytes );
        return schemaHandler.read( unpacker );
    }

    /**
     * JSON DeSerializer
     */
    public <K, V> Map<K, V> readJSONAsMap( String jstr, Class<K> kclass, Class<V> vclass ) throws EvoUnpackObjectException, IOException {

        // A blank string returns null before any registry lookup.
        if ( EvoStringUtil.isBlank( jstr ) || ( kclass == null ) || ( vclass == null ) ) {

            return null;
        }

        IEvoDeserializerSchemaHandler<Map<K, V>> deserialier = (IEvoDeserializerSchemaHandler<Map<K, V>>) schemaRegistry.getDeserializerSchemaHandler( Map.class );
        if ( deserialier == null ) {

            throw new EvoUnpackObjectException( "lookup or register schema handler error." + Map.class.getName() );
        }

        // String.getBytes() uses the platform default charset, so how non-ASCII text reaches the
        // unpacker depends on that setting.
        EvoSimpleBufferUnpacker unpacker = createJSONBufferUnpacker().wrap( jstr.getBytes() );
        return deserialier.read( unpacker, kclass, vclass );
    }

    public <T> List<T> readJSONAsList( String jstr, Class<T> clazz ) throws EvoUnpackObjectException, IOException {

        if ( EvoStringUtil.isBlank( jstr ) || ( clazz == null ) ) {

            return null;
        }

        // Mirrors readBytesAsList but with the JSON unpacker, so the same List handler serves both
        // formats.
        IEvoDeserializerSchemaHandler<List<T>> deserialier = (IEvoDeserializerSchemaHandler<List<T>>) schemaRegistry.getDeserializerSchemaHandler( List.class );
        if ( deserialier == null ) {

            throw new EvoUnpackObjectException( "lookup or register schema handler error." + clazz.getName() );
        }

        EvoSimpleBufferUnpacker unpacker = createJSONBufferUnpacker().wrap( jstr.getBytes() );
        return deserialier.read( unpacker, clazz );
    }

    public <T> Set<T> readJSONAsSet( String jstr, Class<T> clazz ) throws EvoUnpackObjectException, IOException {

        if ( EvoStringUtil.isBlank( jstr ) || ( clazz == null ) ) {

            return null;
        }

        // Same as readJSONAsList, using the Set handler.
        IEvoDeserializerSchemaHandler<Set<T>> deserialier = (IEvoDeserializerSchemaHandler<Set<T>>) schemaRegistry.getDeserializerSchemaHandler( Set.class );
        if ( deserialier == null ) {

            throw new EvoUnpackObjectException( "lookup or register schema handler error." + clazz.getName() );
        }

        EvoSimpleBufferUnpacker unpacker = createJSONBufferUnpacker().wrap( jstr.getBytes() );
        return deserialier.read( unpacker, clazz );
    }
    
    public <T> T readFromJSON( String jstr, Class<T> clazz ) throws EvoUnpackObjectException, IOException {

        if ( EvoStringUtil.isBlank( jstr ) || ( clazz == null ) ) {

            return null;
        }

        // Resolved once here; the private overload below re-checks its inputs and then reads.
        IEvoDeserializerSchemaHandler<T> deserialier = schemaRegistry.getDeserializerSchemaHandler( clazz );
        if ( deserialier == null ) {

            throw new EvoUnpackObjectException( "lookup or register schema handler error." + clazz.getName() );
        }

        return readFromJSON( jstr, deserialier );
    }
    private <T> T readFromJSON( String jstr, IEvoDeserializerSchemaHandler<T> schemaHandler ) throws EvoUnpackObjectException, IOException {

        // These checks repeat the public caller's, so this overload returns null even if called
        // directly with blank input.
        if ( EvoStringUtil.isBlank( jstr ) || ( schemaHandler == null ) ) {

            return null;
        }

        EvoSimpleBufferUnpacker unpacker = createJSONBufferUnpacker().wrap( jstr.getBytes() );
        return schemaHandler.read( unpacker );
    }
    /**
     * 将 JSON 字符串读取为通用的 IEvoValue
     */
    public IEvoValue readFromJSONString( String jstr ) throws EvoUnpackObjectException, IOException {

        // Blank input returns null, matching readFromBytes(byte[]) for empty input.
        return EvoStringUtil.isBlank( jstr ) ? null : createJSONBufferUnpacker().wrap( jstr.getBytes() ).readValue();
    }

    /**
     * 获取MD5的schemaInfo
     *
     * @param schemaMD5
     * @return
     */
    public String getSchemaJSONByMD5( String schemaMD5 ) {

        // Looks up the shared static registry, so it sees schemas registered by any instance.
        return schemaRegistry.obtainSchemaJSONByMD5( schemaMD5 );
    }

    public Map<String, String> obtainMD5SchemaJSONMapping() {

        // Exposes the registry's MD5-to-schema-text mapping, which this class fills when storing
        // schemas.
        return schemaRegistry.obtainMD5SchemaJSONMapping();
    }

    public Map<String, EvoClassTypeSchema> obtainMD5ClassTypeSchemaMapping() {

        // The same mapping that readFromBytes snapshots before converting class values.
        return schemaRegistry.obtainMD5ClassTypeSchemaMapping();
    }

    //region packer/unpacker factory ==================================================================
    /**
     * Packer/Unpacker 的创建都给放到一个方法里面
     *
     * @return packer
     */
    protected EvoJSONBufferPacker createJSONBufferPacker() {

        // Each call returns a new instance; subclasses can override these factories to supply
        // preconfigured packers or unpackers.
        return new EvoJSONBufferPacker();
    }

    /**
     * @return unpacker
     */
    protected EvoSimpleBufferUnpacker createJSONBufferUnpacker() {

        return new EvoSimpleBufferUnpacker();
    }

    /**
     * @return packer
     */
    protected EvoBytesBufferPacker createBytesBufferPacker() {

        return new EvoBytesBufferPacker();
    }

    /**
     * @return unpacker
     */
    protected EvoBytesBufferUnpacker createBytesBufferUnpacker() {

        return new EvoBytesBufferUnpacker();
    }
    //endregion
    
	/*
	 * 存储listener
	 */
	private EvopackAndroidStorageListener evopackStorageListener;

	/**
	 * 设置存储listener
	 * 
	 * @param evobuffAndroidStorageListener
	 */
	public void setEvopackStorageListener(
			EvopackAndroidStorageListener evobuffAndroidStorageListener) {
		// The listener is per instance while the registry is static, so schemas loaded through one
		// instance's listener serve every instance; passing null turns off both loading and
		// storing through a listener.
		this.evopackStorageListener = evobuffAndroidStorageListener;
	}
}
