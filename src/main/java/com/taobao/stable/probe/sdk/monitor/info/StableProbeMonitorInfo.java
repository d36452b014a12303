/*
 * Forms the serializable base for monitor records: an error code with its description, a message,
 * a sub-code and sub-message, and free-form parameters. Setters return this, so a record can be
 * built in one chained expression, as the error factory does. getMonitorCase builds a key from the
 * two codes that subclasses extend with element or node details, and getRootNode defaults to the
 * tree's current root node.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import android.support.annotation.Keep;

import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorCode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogNodeService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public abstract class StableProbeMonitorInfo implements Serializable {

    /**
     * A fixed value keeps serialized forms compatible across builds that do not change the fields.
     */
    private static final long serialVersionUID = 6797061548062041335L;

    public int errorCode;
    public String errorCodeDescribe;
    public String errorMessage;

    public int subErrorCode;
    public String subErrorMessage;

    public Map<String, Object> params;

    public StableProbeMonitorInfo() {
    }

    public StableProbeMonitorInfo errorCode(int errorCode) {
        this.errorCode = errorCode;
        // The description is looked up again every time the code is set, so the code and its
        // description always change together.
        this.errorCodeDescribe = StableProbeMonitorErrorCode.getMonitorErrorCodeDescribe(errorCode);
        return this;
    }

    public StableProbeMonitorInfo errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public StableProbeMonitorInfo subErrorCode(int subErrorCode) {
        this.subErrorCode = subErrorCode;
        return this;
    }

    public StableProbeMonitorInfo subErrorMessage(String subErrorMessage) {
        this.subErrorMessage = subErrorMessage;
        return this;
    }

    /**
     * The map is created on first use, so params stays null until a parameter is added; a repeated
     * key overwrites the earlier value.
     */
    public StableProbeMonitorInfo param(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public StableProbeMonitorInfo params(Map<String, Object> params) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        // putAll throws NullPointerException when the given map is null, after an empty map may
        // already have been created.
        this.params.putAll(params);
        return this;
    }

    // 监控用例标识：错误码_子错误码
    public String getMonitorCase() {
        // For example, errorCode 3001 and subErrorCode 0 give "3001_0".
        return String.format("%d_%d", errorCode, subErrorCode);
    }

    public String getMonitorCase(String operatorValue) {
        // The call to getMonitorCase dispatches to the subclass override, so element or node
        // prefixes come before the operator value, as in "r_e_2001_0_x".
        return String.format("%s_%s", getMonitorCase(), operatorValue);
    }

    // 获取当前根节点，子类可覆盖
    public RootNode getRootNode() {
        RootNode rootNode = null;

        try {
            // A failure here is only logged, and the method then returns null.
            rootNode = TreeLogNodeService.getInstance().getCurrentRootNode();
        } catch (Exception e) {
            StableProbeLog.link("StableProbeMonitorInfo getRootNode " + e.getMessage());
        }

        return rootNode;
    }

}
