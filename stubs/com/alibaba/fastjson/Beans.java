// Stand-in for the fastjson library (not served): converts between Java values, beans and the JSON tree (JSONObject,
// JSONArray, String, Number, Boolean) the way fastjson does; the JSON text itself is read and written by Gson.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

final class Beans {
    private Beans() {
    }

    // ---- Gson tree <-> fastjson tree ----

    static Object fromElement(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                obj.put(entry.getKey(), fromElement(entry.getValue()));
            }
            return obj;
        }
        if (e.isJsonArray()) {
            JSONArray array = new JSONArray();
            for (JsonElement item : e.getAsJsonArray()) {
                array.add(fromElement(item));
            }
            return array;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            String s = p.getAsString();
            if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
                return new BigDecimal(s);
            }
            BigInteger big = new BigInteger(s);
            if (big.bitLength() < 32) {
                return big.intValue();
            }
            return big.bitLength() < 64 ? (Object) big.longValue() : big;
        }
        return p.getAsString();
    }

    static JsonElement toElement(Object tree) {
        if (tree == null) {
            return JsonNull.INSTANCE;
        }
        if (tree instanceof Map) {
            JsonObject obj = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
                if (entry.getValue() != null) {
                    obj.add(String.valueOf(entry.getKey()), toElement(entry.getValue()));
                }
            }
            return obj;
        }
        if (tree instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) tree) {
                array.add(toElement(item));
            }
            return array;
        }
        if (tree instanceof Boolean) {
            return new JsonPrimitive((Boolean) tree);
        }
        if (tree instanceof Number) {
            return new JsonPrimitive((Number) tree);
        }
        return new JsonPrimitive(String.valueOf(tree));
    }

    // ---- Java value -> fastjson tree ----

    static Object toTree(Object o) {
        return toTree(o, new IdentityHashMap<Object, Boolean>());
    }

    private static Object toTree(Object o, IdentityHashMap<Object, Boolean> seen) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Number) {
            return o;
        }
        if (o instanceof Character || o instanceof Class || o instanceof CharSequence) {
            return o instanceof Class ? ((Class<?>) o).getName() : o.toString();
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o instanceof Date) {
            return ((Date) o).getTime();
        }
        if (o instanceof Calendar) {
            return ((Calendar) o).getTimeInMillis();
        }
        // An object counts as seen only while it is on the current path, because the finally block
        // removes it again. So a cycle is written as null, and the same object reached twice by
        // separate paths is written out in full both times. fastjson by default writes a "$ref"
        // reference object in both of these cases instead.
        if (seen.containsKey(o)) {
            return null; // a reference back to an object being written
        }
        seen.put(o, Boolean.TRUE);
        try {
            if (o instanceof Map) {
                JSONObject obj = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                    obj.put(String.valueOf(entry.getKey()), toTree(entry.getValue(), seen));
                }
                return o instanceof JSONObject && obj.equals(o) ? o : obj;
            }
            if (o instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection<?>) o) {
                    array.add(toTree(item, seen));
                }
                return o instanceof JSONArray && array.equals(o) ? o : array;
            }
            if (o.getClass().isArray()) {
                JSONArray array = new JSONArray();
                for (int i = 0, n = Array.getLength(o); i < n; i++) {
                    array.add(toTree(Array.get(o, i), seen));
                }
                return array;
            }
            Map<String, Object> props = new TreeMap<String, Object>();
            for (Map.Entry<String, Member> entry : getters(o.getClass()).entrySet()) {
                Member m = entry.getValue();
                Object value;
                try {
                    value = m instanceof Method ? ((Method) m).invoke(o) : ((Field) m).get(o);
                } catch (Exception e) {
                    throw new JSONException("write " + o.getClass().getName() + "." + entry.getKey() + " failed", e);
                }
                props.put(entry.getKey(), toTree(value, seen));
            }
            return new JSONObject(new LinkedHashMap<String, Object>(props));
        } finally {
            seen.remove(o);
        }
    }

    /** Properties a bean writes: public getters (getX/isX) and public fields, by @JSONField name. */
    private static Map<String, Member> getters(Class<?> c) {
        Map<String, Member> result = new LinkedHashMap<String, Member>();
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
                continue;
            }
            JSONField jf = f.getAnnotation(JSONField.class);
            if (jf != null && !jf.serialize()) {
                continue;
            }
            result.put(jf != null && jf.name().length() > 0 ? jf.name() : f.getName(), f);
        }
        for (Method m : c.getMethods()) {
            String name = m.getName();
            if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.getParameterTypes().length != 0
                    || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class
                    || JSON.class.isAssignableFrom(m.getDeclaringClass())) {
                continue;
            }
            String prop;
            if (name.startsWith("get") && name.length() > 3) {
                prop = decapitalize(name.substring(3));
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                prop = decapitalize(name.substring(2));
            } else {
                continue;
            }
            JSONField jf = m.getAnnotation(JSONField.class);
            if (jf == null) {
                Field f = findField(c, prop);
                jf = f == null ? null : f.getAnnotation(JSONField.class);
                if (f != null && jf == null && Modifier.isTransient(f.getModifiers())) {
                    continue;
                }
            }
            if (jf != null && !jf.serialize()) {
                continue;
            }
            String key = jf != null && jf.name().length() > 0 ? jf.name() : prop;
            result.remove(prop);
            result.put(key, m);
        }
        return result;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static Field findField(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---- fastjson tree -> Java value of a type ----

    static Object cast(Object value, Type type) {
        return cast(value, type, new HashMap<TypeVariable<?>, Type>());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object cast(Object value, Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof TypeVariable) {
            Type bound = vars.get(type);
            return cast(value, bound != null ? bound : ((TypeVariable<?>) type).getBounds()[0], vars);
        }
        if (type instanceof WildcardType) {
            return cast(value, ((WildcardType) type).getUpperBounds()[0], vars);
        }
        if (type instanceof GenericArrayType) {
            return toArray(value, ((GenericArrayType) type).getGenericComponentType(), vars);
        }
        Type[] args = null;
        Class<?> c;
        if (type instanceof ParameterizedType) {
            c = (Class<?>) ((ParameterizedType) type).getRawType();
            args = ((ParameterizedType) type).getActualTypeArguments();
        } else {
            c = (Class<?>) type;
        }
        if (c.isPrimitive()) {
            return castPrimitive(value, c);
        }
        if (value == null) {
            return null;
        }
        if (c == Object.class) {
            return value;
        }
        if (c == String.class) {
            return value instanceof JSON ? ((JSON) value).toJSONString() : value.toString();
        }
        if (c == Boolean.class || Number.class.isAssignableFrom(c) || c == Character.class) {
            if (value instanceof String && (((String) value).length() == 0 || "null".equals(value))) {
                return null;
            }
            return castPrimitive(value, c == Boolean.class ? boolean.class : c);
        }
        if (c.isEnum()) {
            if (value instanceof Number) {
                return c.getEnumConstants()[((Number) value).intValue()];
            }
            return Enum.valueOf((Class<Enum>) c, value.toString());
        }
        if (c == Date.class) {
            if (value instanceof Date) {
                return value;
            }
            // Anything that is neither a Date nor numeric goes through castPrimitive, so date text
            // that is not a number fails here with "not a number". fastjson, by contrast, also
            // parses common formatted date strings into a Date.
            return new Date(((Number) castPrimitive(value, long.class)).longValue());
        }
        if (value instanceof String && !(c.isAssignableFrom(String.class))) {
            String s = ((String) value).trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                value = JSON.parse(s);
            } else if (s.length() == 0) {
                return null;
            }
        }
        if (c.isArray()) {
            return toArray(value, c.getComponentType(), vars);
        }
        if (Collection.class.isAssignableFrom(c)) {
            if (c.isInstance(value) && (args == null || c == JSONArray.class)) {
                return value;
            }
            Collection<Object> result = newCollection(c);
            Type item = args != null ? args[0] : Object.class;
            if (value instanceof Collection) {
                for (Object o : (Collection<?>) value) {
                    result.add(cast(o, item, vars));
                }
            } else if (value.getClass().isArray()) {
                for (int i = 0, n = Array.getLength(value); i < n; i++) {
                    result.add(cast(Array.get(value, i), item, vars));
                }
            } else {
                result.add(cast(value, item, vars));
            }
            return result;
        }
        if (Map.class.isAssignableFrom(c)) {
            if (c.isInstance(value) && (args == null || c == JSONObject.class)) {
                return value;
            }
            Object tree = value instanceof Map ? value : toTree(value);
            if (!(tree instanceof Map)) {
                throw new JSONException("can't make " + c.getName() + " of " + value.getClass().getName());
            }
            Map<Object, Object> result = newMap(c);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
                Object key = args != null ? cast(entry.getKey(), args[0], vars) : entry.getKey();
                result.put(key, args != null ? cast(entry.getValue(), args[1], vars) : entry.getValue());
            }
            return result;
        }
        if (c.isInstance(value)) {
            return value;
        }
        if (!(value instanceof Map)) {
            value = toTree(value);
            if (!(value instanceof Map)) {
                throw new JSONException("can't make " + c.getName() + " of " + value.getClass().getName());
            }
        }
        if (args != null) {
            TypeVariable<?>[] params = c.getTypeParameters();
            vars = new HashMap<TypeVariable<?>, Type>(vars);
            for (int i = 0; i < params.length && i < args.length; i++) {
                vars.put(params[i], resolve(args[i], vars));
            }
        }
        return toBean((Map<?, ?>) value, c, vars);
    }

    private static Type resolve(Type t, Map<TypeVariable<?>, Type> vars) {
        return t instanceof TypeVariable && vars.containsKey(t) ? vars.get(t) : t;
    }

    private static Object toArray(Object value, Type component, Map<TypeVariable<?>, Type> vars) {
        if (value == null) {
            return null;
        }
        List<?> items = value instanceof Collection ? new ArrayList<Object>((Collection<?>) value)
                : java.util.Collections.singletonList(value);
        Type resolved = resolve(component, vars);
        Class<?> raw = resolved instanceof Class ? (Class<?>) resolved
                : resolved instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) resolved).getRawType()
                : Object.class;
        Object array = Array.newInstance(raw, items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, cast(items.get(i), resolved, vars));
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> c) {
        if (c.isAssignableFrom(JSONArray.class)) {
            return new JSONArray();
        }
        if (c.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<Object>();
        }
        if (c.isAssignableFrom(HashSet.class)) {
            return new HashSet<Object>();
        }
        if (c.isAssignableFrom(TreeSet.class) || c == SortedSet.class) {
            return new TreeSet<Object>();
        }
        return (Collection<Object>) newInstance(c);
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Class<?> c) {
        if (c.isAssignableFrom(JSONObject.class)) {
            return (Map<Object, Object>) (Map<?, ?>) new JSONObject();
        }
        if (c.isAssignableFrom(HashMap.class)) {
            return new HashMap<Object, Object>();
        }
        if (c.isAssignableFrom(TreeMap.class)) {
            return new TreeMap<Object, Object>();
        }
        return (Map<Object, Object>) newInstance(c);
    }

    private static Object castPrimitive(Object value, Class<?> c) {
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.length() == 0 || "null".equals(s)) {
                value = null;
            } else if (c == boolean.class) {
                value = "true".equalsIgnoreCase(s) || "1".equals(s);
            } else if (c == char.class || c == Character.class) {
                return s.charAt(0);
            } else {
                try {
                    value = new BigDecimal(s);
                } catch (NumberFormatException e) {
                    throw new JSONException("not a number: " + s, e);
                }
            }
        }
        if (value instanceof Boolean && c != boolean.class) {
            value = (Boolean) value ? 1 : 0;
        }
        if (value != null && !(value instanceof Number) && !(value instanceof Boolean)) {
            throw new JSONException("can't make " + c.getName() + " of " + value.getClass().getName());
        }
        if (c == boolean.class) {
            return value instanceof Boolean ? value : value != null && ((Number) value).intValue() != 0;
        }
        Number n = value == null ? 0 : (Number) value;
        if (c == int.class || c == Integer.class) {
            return n.intValue();
        }
        if (c == long.class || c == Long.class) {
            return n.longValue();
        }
        if (c == double.class || c == Double.class) {
            return n.doubleValue();
        }
        if (c == float.class || c == Float.class) {
            return n.floatValue();
        }
        if (c == short.class || c == Short.class) {
            return n.shortValue();
        }
        if (c == byte.class || c == Byte.class) {
            return n.byteValue();
        }
        if (c == char.class || c == Character.class) {
            return (char) n.intValue();
        }
        if (c == BigDecimal.class) {
            return n instanceof BigDecimal ? n : new BigDecimal(n.toString());
        }
        if (c == BigInteger.class) {
            return n instanceof BigInteger ? n : new BigDecimal(n.toString()).toBigInteger();
        }
        if (c.isInstance(n)) {
            return n;
        }
        throw new JSONException("can't make " + c.getName() + " of a number");
    }

    private static Object newInstance(Class<?> c) {
        if (c.isInterface() || Modifier.isAbstract(c.getModifiers())) {
            throw new JSONException("can't make an instance of " + c.getName());
        }
        try {
            for (Constructor<?> ctor : c.getDeclaredConstructors()) {
                Class<?>[] params = ctor.getParameterTypes();
                if (params.length == 0) {
                    ctor.setAccessible(true);
                    return ctor.newInstance();
                }
                if (params.length == 1 && c.getEnclosingClass() == params[0]
                        && !Modifier.isStatic(c.getModifiers())) {
                    ctor.setAccessible(true);
                    return ctor.newInstance(new Object[]{null});
                }
            }
            // no default constructor: allocate it as Gson does
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(f.get(null), c);
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException("can't make an instance of " + c.getName(), e);
        }
    }

    private static Object toBean(Map<?, ?> map, Class<?> c, Map<TypeVariable<?>, Type> vars) {
        Object bean = newInstance(c);
        Map<String, Member> setters = setters(c);
        Map<String, Member> loose = null;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Member m = setters.get(key);
            if (m == null) {
                if (loose == null) {
                    loose = new HashMap<String, Member>();
                    for (Map.Entry<String, Member> s : setters.entrySet()) {
                        loose.put(looseName(s.getKey()), s.getValue());
                    }
                }
                m = loose.get(looseName(key));
            }
            if (m == null) {
                continue;
            }
            try {
                if (m instanceof Method) {
                    Method method = (Method) m;
                    Type t = bind(method.getGenericParameterTypes()[0], method.getDeclaringClass(), c, vars);
                    method.invoke(bean, cast(entry.getValue(), t, vars));
                } else {
                    Field f = (Field) m;
                    Type t = bind(f.getGenericType(), f.getDeclaringClass(), c, vars);
                    f.set(bean, cast(entry.getValue(), t, vars));
                }
            } catch (JSONException e) {
                throw e;
            } catch (Exception e) {
                throw new JSONException("set " + c.getName() + "." + key + " failed", e);
            }
        }
        return bean;
    }

    private static String looseName(String s) {
        return s.replace("_", "").replace("-", "").toLowerCase();
    }

    /** Resolves type variables a superclass declares, as the bean class binds them (class A extends B<X>). */
    private static Type bind(Type t, Class<?> declaring, Class<?> c, Map<TypeVariable<?>, Type> vars) {
        if (!(t instanceof TypeVariable) || vars.containsKey(t) || declaring == c) {
            return t;
        }
        for (Class<?> k = c; k != null && k != declaring; k = k.getSuperclass()) {
            Type sup = k.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Class<?> raw = (Class<?>) ((ParameterizedType) sup).getRawType();
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] params = raw.getTypeParameters();
                for (int i = 0; i < params.length; i++) {
                    vars.put(params[i], resolve(args[i], vars));
                }
            }
        }
        return t;
    }

    /** Properties a bean reads: setters setX(one arg), else its fields (any visibility), by @JSONField name. */
    private static Map<String, Member> setters(Class<?> c) {
        Map<String, Member> result = new HashMap<String, Member>();
        Set<String> skipped = new HashSet<String>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)
                        || f.isSynthetic()) {
                    continue;
                }
                JSONField jf = f.getAnnotation(JSONField.class);
                if (jf != null && !jf.deserialize()) {
                    skipped.add(f.getName());
                    continue;
                }
                String name = jf != null && jf.name().length() > 0 ? jf.name() : f.getName();
                if (!result.containsKey(name)) {
                    f.setAccessible(true);
                    result.put(name, f);
                }
            }
        }
        for (Method m : c.getMethods()) {
            String name = m.getName();
            if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.getParameterTypes().length != 1
                    || !name.startsWith("set") || name.length() <= 3) {
                continue;
            }
            String prop = decapitalize(name.substring(3));
            JSONField jf = m.getAnnotation(JSONField.class);
            if (jf == null) {
                Field f = findField(c, prop);
                jf = f == null ? null : f.getAnnotation(JSONField.class);
            }
            if ((jf != null && !jf.deserialize()) || skipped.contains(prop)) {
                result.remove(prop);
                continue;
            }
            String key = jf != null && jf.name().length() > 0 ? jf.name() : prop;
            result.put(key, m);
        }
        return result;
    }

}
