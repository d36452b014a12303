// Stand-in for the IM packers' native methods, Robolectric shadows: packets are JSON of the packers' fields.
package com.alibaba.mobileim.channel.service;

import android.util.Base64;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.mimsc.CardMsg;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqGetblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspGetblack;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfForcedisconnect;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfMessageRead;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqChgstatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendmulimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendmulimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.mimsc.Inputstatus;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsReqSendMsg;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsRspSendMsg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the packet codec of the IM transport's native library: the packers whose
 * packData/unpackData are native (the channel's requests, the server's answers and pushes) are
 * written as UTF-8 JSON of their fields (name without the trailing "_"; byte[] as Base64, lists
 * as arrays, nested items as objects). ShadowInetIO, the server side, reads and writes the same
 * form; packers written in Java keep their own binary form.
 */
public class ShadowImPackers {

    /** The packet of a packer: JSON of its fields. */
    public static byte[] pack(Object packer) {
        // Serialises the packer with toJson and encodes the text as UTF-8; any exception makes the
        // packet null.
        try {
            return toJson(packer).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Fills a packer from its packet; 0 when read, a PackData error code otherwise. */
    public static int unpack(Object packer, byte[] data) {
        // Null or empty data is refused before parsing, with a length error.
        if (data == null || data.length == 0) {
            return PackData.PACK_LENGTH_ERROR;
        }
        try {
            // Any parse, cast or reflection error gives a type-match error. Fields set before the
            // error keep their new values.
            fill(packer, new JSONObject(new String(data, StandardCharsets.UTF_8)));
            return PackData.PACK_RIGHT;
        } catch (Exception e) {
            return PackData.PACK_TYPEMATCH_ERROR;
        }
    }

    /**
     * Null fields are left out of the JSON. On unpack, fill skips missing keys, so such fields
     * keep whatever the target packer already holds.
     */
    public static JSONObject toJson(Object o) throws Exception {
        JSONObject json = new JSONObject();
        // Fields of the class come first, then those of each superclass. If two share a key, the
        // later put wins, so the superclass value is written.
        for (Field f : fields(o.getClass())) {
            Object v = f.get(o);
            if (v != null) {
                json.put(key(f), toValue(v));
            }
        }
        return json;
    }

    public static void fill(Object o, JSONObject json) throws Exception {
        for (Field f : fields(o.getClass())) {
            // Absent keys and JSON null both leave the field untouched.
            if (json.has(key(f)) && !json.isNull(key(f))) {
                // The declared type and generic type of the field choose the conversion, not the
                // JSON value's own type.
                f.set(o, fromValue(json.get(key(f)), f.getType(), f.getGenericType()));
            }
        }
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        // Stops at Object, so only the packer's own class hierarchy is read.
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Static, synthetic and "__robo"-prefixed fields are skipped; the last are carried
                // by Robolectric-instrumented classes and are not packer data.
                if (!Modifier.isStatic(m) && !f.isSynthetic() && !f.getName().startsWith("__robo")) {
                    // Needed to read and write private fields.
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String key(Field f) {
        String name = f.getName();
        // One trailing underscore is dropped: "msgId_" gives "msgId", "x__" gives "x_", and "a_b"
        // is unchanged.
        return name.endsWith("_") ? name.substring(0, name.length() - 1) : name;
    }

    /**
     * Maps a Java value to JSON. byte[] becomes one-line Base64. A Collection becomes an array,
     * with null items as JSON null. A Map becomes an object keyed by String.valueOf of each key.
     * Numbers, booleans, strings and characters stay as they are. Anything else becomes a nested
     * object of its own fields.
     */
    private static Object toValue(Object v) throws Exception {
        if (v instanceof byte[]) {
            return Base64.encodeToString((byte[]) v, Base64.NO_WRAP);
        } else if (v instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) v) {
                array.put(item == null ? JSONObject.NULL : toValue(item));
            }
            return array;
        } else if (v instanceof Map) {
            JSONObject map = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                map.put(String.valueOf(e.getKey()), toValue(e.getValue()));
            }
            return map;
        } else if (v instanceof Number || v instanceof Boolean || v instanceof String || v instanceof Character) {
            return v;
        }
        return toJson(v);
    }

    /**
     * Maps a JSON value back to the declared type. A value of the wrong kind, such as a string for
     * an int field, throws ClassCastException, which unpack turns into a type-match error.
     */
    private static Object fromValue(Object v, Class<?> type, Type generic) throws Exception {
        if (type == byte[].class) {
            return Base64.decode((String) v, Base64.NO_WRAP);
        } else if (type == String.class) {
            // String.valueOf also accepts numbers, so 5 in the JSON becomes "5".
            return String.valueOf(v);
        } else if (type == int.class || type == Integer.class) {
            return ((Number) v).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) v).longValue();
        } else if (type == byte.class || type == Byte.class) {
            return ((Number) v).byteValue();
        } else if (type == short.class || type == Short.class) {
            return ((Number) v).shortValue();
        } else if (type == boolean.class || type == Boolean.class) {
            // The JSON boolean is returned as is; a non-boolean here fails when the field is set.
            return v;
        } else if (type == double.class || type == Double.class) {
            return ((Number) v).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) v).floatValue();
        } else if (List.class.isAssignableFrom(type) || type == Collection.class) {
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) v;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : fromValue(array.get(i), raw(item), item));
            }
            return list;
        } else if (Map.class.isAssignableFrom(type)) {
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[1];
            JSONObject json = (JSONObject) v;
            Map<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, fromValue(json.get(k), raw(item), item));
            }
            return map;
        }
        // Any other type is a nested packer: it needs a no-argument constructor and is filled
        // field by field from the JSON object.
        Object o = type.getDeclaredConstructor().newInstance();
        fill(o, (JSONObject) v);
        return o;
    }

    private static Class<?> raw(Type t) {
        // For a nested generic such as List<List<String>>, the inner List is the raw class, while
        // the full type goes on as generic for the next level.
        return t instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) t).getRawType() : (Class<?>) t;
    }

    /** Base of the shadows below: each declares the native methods of its packer. */
    abstract static class Codec {
        /**
         * Robolectric injects the packer instance this shadow stands for, so pack and unpack work
         * on the real object's fields.
         */
        @RealObject
        Object real;

        byte[] packReal() {
            return pack(real);
        }

        int unpackReal(byte[] data) {
            return unpack(real, data);
        }
    }

    // ---- requests of the channel ----

    @Implements(value = ImReqChgstatus.class, isInAndroidSdk = false)
    public static class ReqChgstatus extends Codec {
        /**
         * Request packers shadow only packData, since the channel only sends them.
         */
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqGetLogonInfo.class, isInAndroidSdk = false)
    public static class ReqGetLogonInfo extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqReadTimes.class, isInAndroidSdk = false)
    public static class ReqReadTimes extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqOfflinemsg.class, isInAndroidSdk = false)
    public static class ReqOfflinemsg extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqGetToken.class, isInAndroidSdk = false)
    public static class ReqGetToken extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqGetWwGroup.class, isInAndroidSdk = false)
    public static class ReqGetWwGroup extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqGetUnionContact.class, isInAndroidSdk = false)
    public static class ReqGetUnionContact extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqAddcontactNew.class, isInAndroidSdk = false)
    public static class ReqAddcontactNew extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqAddcntackNew.class, isInAndroidSdk = false)
    public static class ReqAddcntackNew extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqDelcontact.class, isInAndroidSdk = false)
    public static class ReqDelcontact extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = CntReqGetblack.class, isInAndroidSdk = false)
    public static class ReqGetblack extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = CntReqAddblack.class, isInAndroidSdk = false)
    public static class ReqAddblack extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = CntReqDelblack.class, isInAndroidSdk = false)
    public static class ReqDelblack extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = CntReqChgContact.class, isInAndroidSdk = false)
    public static class ReqChgContact extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
        /**
         * This request also shadows unpackData, so its packets can be read back as well as
         * written.
         */
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImReqSendimmessage.class, isInAndroidSdk = false)
    public static class ReqSendimmessage extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqSendmulimmessage.class, isInAndroidSdk = false)
    public static class ReqSendmulimmessage extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = ImReqTribe.class, isInAndroidSdk = false)
    public static class ReqTribe extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    @Implements(value = MpcsReqSendMsg.class, isInAndroidSdk = false)
    public static class ReqRoomSendMsg extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
    }

    /**
     * Message bodies are both written and read, so both methods are shadowed.
     */
    @Implements(value = MessageBody.class, isInAndroidSdk = false)
    public static class Body extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    /** A card message's content (CardMessagPacker). */
    @Implements(value = CardMsg.class, isInAndroidSdk = false)
    public static class Card extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = Inputstatus.class, isInAndroidSdk = false)
    public static class InputState extends Codec {
        @Implementation protected byte[] packData() { return packReal(); }
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    // ---- answers and pushes of the server ----

    @Implements(value = ImRspSendimmessage.class, isInAndroidSdk = false)
    public static class RspSendimmessage extends Codec {
        /**
         * Server answers and pushes shadow only unpackData, since the channel only reads them.
         */
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImRspSendmulimmessage.class, isInAndroidSdk = false)
    public static class RspSendmulimmessage extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImRspOfflinemsg.class, isInAndroidSdk = false)
    public static class RspOfflinemsg extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImRspGetToken.class, isInAndroidSdk = false)
    public static class RspGetToken extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImRspGetWwGroup.class, isInAndroidSdk = false)
    public static class RspGetWwGroup extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImRspGetUnionContact.class, isInAndroidSdk = false)
    public static class RspGetUnionContact extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImRspAddcontactNew.class, isInAndroidSdk = false)
    public static class RspAddcontactNew extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImRspAddcntackNew.class, isInAndroidSdk = false)
    public static class RspAddcntackNew extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImRspDelcontact.class, isInAndroidSdk = false)
    public static class RspDelcontact extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = CntRspGetblack.class, isInAndroidSdk = false)
    public static class RspGetblack extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = CntRspAddblack.class, isInAndroidSdk = false)
    public static class RspAddblack extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = CntRspDelblack.class, isInAndroidSdk = false)
    public static class RspDelblack extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = CntRspChgContact.class, isInAndroidSdk = false)
    public static class RspChgContact extends Codec {
        /**
         * This answer also shadows packData, so it can be written as well as read.
         */
        @Implementation protected byte[] packData() { return packReal(); }
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImRspTribe.class, isInAndroidSdk = false)
    public static class RspTribe extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = MpcsRspSendMsg.class, isInAndroidSdk = false)
    public static class RspRoomSendMsg extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImNtfImmessage.class, isInAndroidSdk = false)
    public static class NtfImmessage extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImNtfTribe.class, isInAndroidSdk = false)
    public static class NtfTribe extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImNtfMessageRead.class, isInAndroidSdk = false)
    public static class NtfMessageRead extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }

    @Implements(value = ImNtfForcedisconnect.class, isInAndroidSdk = false)
    public static class NtfForcedisconnect extends Codec {
        @Implementation protected int unpackData(byte[] data) { return unpackReal(data); }
    }
}
