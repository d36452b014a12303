/*
 * Flattens a data object into a ViewModelPOJO of observable values keyed by "$" plus a dotted
 * path, reflecting first over the class's declared fields, then over its declared methods.
 * Observable fields go in as they are, and @UIField fields and methods go in wrapped around their
 * current value. @POJOField and @POJOListField fields recurse with a longer prefix, so nested
 * values land in the same map. Public no-argument getters fill in further keys.
 */
package com.alibaba.wireless.mvvm.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

public class POJOBuilder {
    private static final String TAG = POJOBuilder.class.getSimpleName();

    /**
     * 给指定的POJO 类，根据属性来解析.
     *
     * @param dataModel
     * @return ViewModelPOJO
     */
    public static final ViewModelPOJO build(Object dataModel) {

        ViewModelPOJO viewModelPOJO = new ViewModelPOJO(dataModel);
        build(dataModel, null, viewModelPOJO);
        return viewModelPOJO;
    }

    public static void build(Object dataModel, String prefix, ViewModelPOJO viewModelPOJO) {
        if (dataModel == null) {
            return;
        }
        // getDeclaredFields covers only this class, so superclass fields are not collected.
        Field[] fields = dataModel.getClass().getDeclaredFields();
            /*
             * 遍历对象的属性,收集到 viewModelPOJO 中
             */
        try {
            for (Field field : fields) {
                // The observable instance itself is stored, so the map and the object share it.
                if (IObserableField.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    IObserableField fieldValue = (IObserableField) field.get(dataModel);
                    if (fieldValue == null) {
                        continue;
                    }
                    if (fieldValue.get() == null) {
                        fieldValue.set(null);
                    }
                    viewModelPOJO.put(formatBindKey(prefix, field.getName()), fieldValue);
                } else {
                    // The three annotations are checked independently, so a field carrying several
                    // is handled by each.
                    UIField annotate = field.getAnnotation(UIField.class);
                    if (annotate != null) {
                        field.setAccessible(true);
                        String bindKey = TextUtils.isEmpty(annotate.bindKey()) ? field
                            .getName() : annotate.bindKey();
                        // Wraps the value read now; later writes to the field do not reach the
                        // map.
                        viewModelPOJO.put(formatBindKey(prefix, bindKey), new OBField<Object>(field.get(
                            dataModel)));
                    }
                    POJOField pojoField = field.getAnnotation(POJOField.class);
                    if (pojoField != null) {
                        field.setAccessible(true);
                        String bindKey = TextUtils.isEmpty(pojoField.bindKey()) ? field
                            .getName() : pojoField.bindKey();
                        // Nested keys extend the prefix: prefix "shop" with key "owner" becomes
                        // "shop.owner", so the nested field "name" is stored as
                        // "$shop.owner.name".
                        build(field.get(dataModel), formatPrefix(prefix, bindKey), viewModelPOJO);
                    }

                    POJOListField pojoListField = field.getAnnotation(POJOListField.class);
                    if (pojoListField != null) {
                        field.setAccessible(true);
                        String bindKey = TextUtils.isEmpty(pojoListField.bindKey()) ? field
                            .getName() : pojoListField.bindKey();
                        Object listData = field.get(dataModel);
                        if (listData != null && (listData instanceof List)) {
                            if (((List) listData).size() > 0) {
                                for (int i = 0; i < ((List) listData).size(); i++) {
                                    // Key "items" at index 2 gives prefix "items.[2]", so that
                                    // element's field "title" becomes "$items.[2].title"; null
                                    // elements add nothing.
                                    build(((List) listData).get(i), formatPrefix(prefix, bindKey+".["+i+"]"),
                                        viewModelPOJO);
                                }
                            }
                        }

                    }
                }
            }
        } catch (IllegalAccessException e) {
            // An access failure ends the field scan but keeps the entries already added; the
            // method scan below still runs.
            Log.e("BaseModelSupport", "Execute onBindLogic failed!", e);
        }
        // getDeclaredMethods excludes inherited methods, so getters such as getClass are never
        // picked up.
        Method[] methods = dataModel.getClass().getDeclaredMethods();
        try {
            for (Method method : methods) {
                UIField uiField = method.getAnnotation(UIField.class);
                if (uiField != null) {
                    // getBindKey strips "get" and lowercases the next letter, so getTitle maps to
                    // "title".
                    String bindKey = TextUtils.isEmpty(uiField.bindKey()) ? getBindKey(method.getName()) : uiField.bindKey();
                    viewModelPOJO.put(formatBindKey(prefix, bindKey), new OBField<Object>(method.invoke(dataModel)));
                } else {
                    // A method named just "get" has no fourth character for getBindKey to read.
                    if ("get".equals(method.getName())) {
                        continue;
                    }
                    if (!method.getName().startsWith("get")) {
                        continue;
                    }
                    // a getter this class can't call (a private helper) is passed over, not taken
                    // as a failure that ends the scan
                    if (!Modifier.isPublic(method.getModifiers())) {
                        continue;
                    }
                    Type[] types = method.getGenericParameterTypes();
                    if (types.length != 0) {
                        continue;
                    }
                    String bindKey = getBindKey(method.getName());
                    // The check receives the prefixed key without the "$" that put adds.
                    if (viewModelPOJO.containField(formatPrefix(prefix, bindKey))) {
                        continue;
                    } else {
                        viewModelPOJO.put(formatBindKey(prefix, bindKey), new OBField<Object>(method.invoke(dataModel)));
                    }


                }
            }
        } catch (IllegalAccessException e2) {
            // Either failure ends the method scan; entries already put remain.
            Log.e(TAG, "", e2);
        } catch (InvocationTargetException e2) {
            Log.e(TAG, "", e2);
        }
    }

    private static String getBindKey(String method) {
        // getShopName gives "shopName"; the name must be at least four characters long.
        Character headChar = method.charAt(3);
        String remainChar = method.substring(4, method.length());
        return Character.toLowerCase(headChar) + remainChar;
    }

    private static String formatBindKey(String prefix, String bindkey) {
        // Prefix "shop" with key "name" gives "$shop.name"; a null or empty prefix gives "$name".
        StringBuilder keyBuilder = new StringBuilder("$");
        if (!TextUtils.isEmpty(prefix)) {
            keyBuilder.append(prefix).append(".");
        }
        keyBuilder.append(bindkey);
        return keyBuilder.toString();
    }

    private static String formatPrefix(String parentPrefix, String bindkey) {
        // Builds the same path as formatBindKey without the "$", for passing down the recursion.
        StringBuilder keyBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(parentPrefix)) {
            keyBuilder.append(parentPrefix).append(".");
        }
        keyBuilder.append(bindkey);
        return keyBuilder.toString();
    }

    /**
     * create an empty ViewModelPOJO.
     */
    public static final ViewModelPOJO build() {
        return new ViewModelPOJO();
    }
}
