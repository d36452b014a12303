// Stand-in for the mtop SDK (not served): a server answer: HTTP code, headers, the body bytes and what
// parseJsonByte reads from them ("api", "v", "ret": ["CODE::message"], "data").
package mtopsdk.mtop.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public class MtopResponse implements IMTOPDataObject {
    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String[] ret;
    private byte[] bytedata;
    private org.json.JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;

    public MtopResponse() {
    }

    /** Reads api, v, ret code and message and the data object from the body bytes. */
    public void parseJsonByte() {
        if (bytedata == null || bytedata.length == 0) {
            if (retCode == null) {
                retCode = ErrorConstant.ERRCODE_JSONDATA_BLANK;
                retMsg = ErrorConstant.ERRMSG_JSONDATA_BLANK;
            }
            return;
        }
        try {
            JSONObject body = JSON.parseObject(new String(bytedata, Charset.forName("UTF-8")));
            if (api == null) {
                api = body.getString("api");
            }
            if (v == null) {
                v = body.getString("v");
            }
            JSONArray retArray = body.getJSONArray("ret");
            if (retArray != null && retArray.size() > 0) {
                ret = new String[retArray.size()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = retArray.getString(i);
                }
                String first = ret[0];
                int split = first.indexOf("::");
                retCode = split >= 0 ? first.substring(0, split) : first;
                retMsg = split >= 0 ? first.substring(split + 2) : "";
            }
            JSONObject data = body.getJSONObject("data");
            if (data != null) {
                dataJsonObject = new org.json.JSONObject(data.toJSONString());
            }
        } catch (Exception e) {
            retCode = ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR;
            retMsg = ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR;
        }
    }

    public boolean isApiSuccess() {
        return ErrorConstant.ERRCODE_SUCCESS.equals(retCode) && responseCode == 200;
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(retCode);
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public org.json.JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    @Override
    public String toString() {
        return "MtopResponse [api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + "]";
    }
}
