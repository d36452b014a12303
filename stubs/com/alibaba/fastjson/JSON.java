// Stand-in for the fastjson library (not served): parses and writes JSON by handing the text on to Gson; beans by Beans.
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;

public abstract class JSON {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .serializeSpecialFloatingPointValues().create();

    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw new JSONException("not JSON: " + e.getMessage(), e);
        }
        return Beans.fromElement(element);
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return (JSONObject) Beans.cast(value, JSONObject.class);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Class<T> clazz) {
        return (T) Beans.cast(parse(text), clazz);
    }

    /** The UTF-8 bytes of a JSON text (e.g. a message body). */
    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        return bytes == null ? null : parseObject(new String(bytes, java.nio.charset.StandardCharsets.UTF_8), clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, TypeReference<T> type) {
        return (T) Beans.cast(parse(text), type.getType());
    }

    public static JSONArray parseArray(String text) {
        return (JSONArray) Beans.cast(parse(text), JSONArray.class);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        return array == null ? null : array.toJavaList(clazz);
    }

    public static Object toJSON(Object javaObject) {
        return Beans.toTree(javaObject);
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(Beans.toElement(Beans.toTree(object)));
    }

    /** PrettyFormat indents the text */
    public static String toJSONString(Object object, com.alibaba.fastjson.serializer.SerializerFeature... features) {
        // Only PrettyFormat is acted on, and every other SerializerFeature passed in is ignored in
        // this stub, unlike fastjson, which applies features such as WriteMapNullValue or
        // UseSingleQuotes to the output.
        for (com.alibaba.fastjson.serializer.SerializerFeature feature : features) {
            if (feature == com.alibaba.fastjson.serializer.SerializerFeature.PrettyFormat) {
                return GSON.newBuilder().setPrettyPrinting().create().toJson(Beans.toElement(Beans.toTree(object)));
            }
        }
        return toJSONString(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return (T) Beans.cast(json, clazz);
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T toJavaObject(Class<T> clazz) {
        return (T) Beans.cast(this, clazz);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
