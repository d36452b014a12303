// Stand-in for the mtop SDK (not served): the server stand-in. It answers each request from the folder
// named by system property mtop.stub.dir (default: ./mtop-stub on the JVM, <app files>/mtop-stub on a
// device): <API_NAME>.json holds that API's "data" (<API_NAME>.<sceneName>.json, where there is one, for a request
// asking for that scene, as a gateway answers each scene its own layout); with no such file the answer is the gateway's
// FAIL_SYS_API_NOT_FOUNDED, with a file that is no JSON ANDROID_SYS_JSONDATA_PARSE_ERROR, and a request that
// needs a session while nobody is signed in FAIL_SYS_SESSION_EXPIRED, as the gateway answers an expired
// session. Every request (api, version, method, params) is appended to requests.log.
package mtopsdk.mtop.intf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public final class MtopStubServer {
    public static final String DIR_PROPERTY = "mtop.stub.dir";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private MtopStubServer() {
    }

    /** The answer folder: system property mtop.stub.dir, else ./mtop-stub (JVM) or <files>/mtop-stub (device). */
    public static File dir() {
        String path = System.getProperty(DIR_PROPERTY);
        if (path != null && path.length() > 0) {
            return new File(path);
        }
        Context context = Mtop.anyContext();
        if (context != null && "Dalvik".equals(System.getProperty("java.vm.name"))) {
            return new File(context.getFilesDir(), "mtop-stub");
        }
        return new File("mtop-stub").getAbsoluteFile();
    }

    static MtopResponse answer(Mtop mtop, MtopRequest request, MethodEnum method, String ttid,
                               Map<String, String> headers) {
        File dir = dir();
        String api = request.getApiName();
        String version = request.getVersion();
        log(dir, request, method, ttid, mtop);

        MtopResponse response = new MtopResponse();
        response.setApi(api);
        response.setV(version);
        response.setResponseCode(200);
        response.setHeaderFields(new HashMap<String, List<String>>());
        File file = api == null ? null : new File(dir, api + ".json");
        String scene = scene(request);
        if (scene != null && new File(dir, api + "." + scene + ".json").isFile()) {
            file = new File(dir, api + "." + scene + ".json");
        }
        JSONObject body = new JSONObject();
        body.put("api", api);
        body.put("v", version);
        String data = null;
        if (file != null && file.isFile()) {
            try {
                data = read(file);
            } catch (IOException e) {
                data = null;
            }
        }
        List<String> ret = new ArrayList<String>();
        Object parsed = new JSONObject();
        if (request.isNeedSession() && (mtop == null || mtop.getSid() == null || mtop.getSid().length() == 0)) {
            ret.add(ErrorConstant.ERRCODE_SESSION_EXPIRED + "::" + ErrorConstant.ERRMSG_SESSION_EXPIRED);
        } else if (data == null) {
            ret.add(ErrorConstant.ERRCODE_API_NOT_FOUND + "::" + ErrorConstant.ERRMSG_API_NOT_FOUND);
        } else {
            try {
                parsed = data.trim().isEmpty() ? parsed : JSON.parse(data);
                ret.add(ErrorConstant.ERRCODE_SUCCESS + "::" + ErrorConstant.ERRMSG_SUCCESS);
            } catch (RuntimeException e) {
                ret.add(ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR + "::" + ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR);
            }
        }
        body.put("ret", ret);
        body.put("data", parsed);
        response.setBytedata(body.toJSONString().getBytes(UTF8));
        response.parseJsonByte();
        return response;
    }

    /** The scene asked for: the sceneName in the request's JSON "params" (a page's own), else its sceneName parameter. */
    private static String scene(MtopRequest request) {
        Map<String, String> params = request.getDataParams();
        if (params == null) {
            return null;
        }
        try {
            Object inner = JSON.parse(params.get("params"));
            if (inner instanceof Map && ((Map<?, ?>) inner).get("sceneName") != null) {
                return String.valueOf(((Map<?, ?>) inner).get("sceneName"));
            }
        } catch (RuntimeException e) {
            // "params" is no JSON: the request's own sceneName
        }
        return params.get("sceneName");
    }

    private static String read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }

    private static synchronized void log(File dir, MtopRequest request, MethodEnum method, String ttid, Mtop mtop) {
        JSONObject line = new JSONObject();
        line.put("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
        line.put("api", request.getApiName());
        line.put("v", request.getVersion());
        line.put("method", method == null ? null : method.name());
        line.put("ttid", ttid);
        line.put("needSession", request.isNeedSession());
        line.put("userId", mtop == null ? null : mtop.getUserId());
        Object params = request.getDataParams();
        if ((params == null || ((Map<?, ?>) params).isEmpty()) && request.getData() != null) {
            try {
                params = JSON.parse(request.getData());
            } catch (RuntimeException e) {
                params = request.getData();
            }
        }
        line.put("params", params);
        dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, "requests.log"), true);
            out.write((line.toJSONString() + "\n").getBytes(UTF8));
        } catch (IOException e) {
            // the folder can't be written: the request is answered all the same
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
