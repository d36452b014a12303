// Stand-in for the mtop SDK (not served): turns a request object into an MtopRequest (API_NAME, VERSION, NEED_ECODE, NEED_SESSION
// and its other fields as parameters) and an answer body into the API's output class.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public final class MtopConvert {
    private MtopConvert() {
    }

    public static MtopRequest inputDoToMtopRequest(Object input) {
        MtopRequest request = new MtopRequest();
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Class<?> k = input.getClass(); k != null && !k.getName().startsWith("java.")
                && !k.getName().startsWith("android."); k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                String name = f.getName();
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || name.indexOf('$') >= 0
                        || "serialVersionUID".equals(name) || "ORIGINALJSON".equals(name)) {
                    continue;
                }
                Object value;
                try {
                    f.setAccessible(true);
                    value = f.get(input);
                } catch (Exception e) {
                    continue;
                }
                if ("API_NAME".equals(name)) {
                    request.setApiName((String) value);
                } else if ("VERSION".equals(name)) {
                    request.setVersion((String) value);
                } else if ("NEED_ECODE".equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if ("NEED_SESSION".equals(name)) {
                    request.setNeedSession(Boolean.TRUE.equals(value));
                } else if (!(input instanceof Map) && value != null && !params.containsKey(name)) {
                    params.put(name, toParam(value));
                }
            }
        }
        if (input instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) input).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(String.valueOf(entry.getKey()), toParam(entry.getValue()));
                }
            }
        }
        request.setDataParams(params);
        request.setData(JSON.toJSONString(params));
        return request;
    }

    private static String toParam(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return JSON.toJSONString(value);
    }

    /** Parses a whole answer body into the output class; null when it is no JSON of that class. */
    public static Object jsonToOutputDO(byte[] bytedata, Class<?> outputClass) {
        if (bytedata == null || bytedata.length == 0 || outputClass == null) {
            return null;
        }
        try {
            return JSON.parseObject(new String(bytedata, Charset.forName("UTF-8")), outputClass);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
