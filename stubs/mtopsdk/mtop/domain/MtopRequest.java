// Stand-in for the mtop SDK (not served): one API call: name, version, session/ecode flags and its parameters (as a map and as JSON "data").
package mtopsdk.mtop.domain;

import java.util.HashMap;
import java.util.Map;

public class MtopRequest {
    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needSession;
    private Map<String, String> dataParams = new HashMap<String, String>();

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The flag is dropped in this stub, while the mtop SDK's MtopRequest keeps it for isNeedEcode.
     */
    public void setNeedEcode(boolean needEcode) {
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }

    public void setDataParams(Map<String, String> dataParams) {
        this.dataParams = dataParams;
    }

    @Override
    public String toString() {
        return "MtopRequest [apiName=" + apiName + ", version=" + version + ", data=" + data + "]";
    }
}
