/*
 * Record of one trace step: group, key, error code, message, content and debug JSON, and a
 * timestamp. Only the nested Builder can create one, and it reads TimerUtil.getCurMicroTimestamp
 * when newInstance is called, not when build runs. The fields are set once in the constructor and
 * have no setters. The getters are what fastjson reads when trackers serialize a list of entries.
 */
package com.taobao.android.ucp.track;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.util.TimerUtil;

import java.io.Serializable;

public class LogEntity implements Serializable {

    private String group;
    private String key;
    private int errCode;
    private String errMsg;
    private JSONObject content;
    private JSONObject debug;
    private long timestamp;

    /**
     * The builder's name becomes the entity's key, so setName fills getKey.
     */
    private LogEntity(@NonNull Builder builder) {
        this.group = builder.group;
        this.key = builder.name;
        this.errCode = builder.errorCode;
        this.errMsg = builder.errMsg;
        this.content = builder.content;
        this.debug = builder.debug;
        this.timestamp = builder.timestamp;
    }


    public String getGroup() {
        return group;
    }

    public String getKey() {
        return key;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public JSONObject getContent() {
        return content;
    }

    public JSONObject getDebug() {
        return debug;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Any field left unset stays at its default: null for strings and JSON, 0 for errorCode.
     */
    public static class Builder {
        private String group;
        private String name;

        private int errorCode;
        private String errMsg;

        private JSONObject content;
        private JSONObject debug;

        private long timestamp;

        /**
         * The time is taken when the builder is created, so a slow chain of setters does not move
         * the timestamp.
         */
        private Builder() {
            timestamp = TimerUtil.getCurMicroTimestamp();
        }

        public static Builder newInstance() {
            return new Builder();
        }

        /**
         * 设置 group
         */
        public Builder setGroup(String group) {
            this.group = group;
            return this;
        }

        /**
         * 表示具体的操作是什么，该字段一般不要带上参数信息
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * 错误类型编码
         */
        public Builder setCode(TrackerCode errorCode) {
            // errorCode must not be null, because value() is called on it at once.
            this.errorCode = errorCode.value();
            return this;
        }

        /**
         * 错误消息，尽量不要带参数，一般固化
         */
        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder setContent(JSONObject content) {
            this.content = content;
            return this;
        }

        public Builder setDebug(JSONObject debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Calling build repeatedly gives entities that share this builder's timestamp and the same
         * content and debug objects.
         */
        public LogEntity build() {
            return new LogEntity(this);
        }
    }
}
