/*
 * Describes an upload policy: namespace, target directory, file name, size limit, callback
 * settings and extra entries. It turns them into a JSON object and then a URL-safe Base64 string
 * sent with an upload. Instances come from the nested Builder, which adds a leading slash to the
 * directory. getJson writes the extra entries first and the named settings over them, and
 * getEncodedPolicy encodes that result.
 */
package com.alibaba.sdk.android.media.upload;

import android.util.Log;

import com.alibaba.sdk.android.media.utils.EncodeUtil;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 上传参数
 */
public class UploadPolicy implements Key {

    public final String namespace;

    public final String dir;

    public final String name;

    public final long limitSize;

    public final UploadOptions.CallBackRequest callBackRequest;

    public final String persistentOps;

    /**
     * The same map instance that was handed to the Builder, not a copy, so changes made to it
     * afterwards still show up in getJson.
     */
    public final HashMap<String, Object> policyMap;

    UploadPolicy(Builder builder) {
        this.namespace = builder.namespace;
        this.dir = builder.dir;
        this.name = builder.name;
        this.limitSize = builder.limitSize;
        this.callBackRequest = builder.callBackRequest;
        this.policyMap = builder.policyMap;
        this.persistentOps = builder.persistentOps;
    }

    /**
     * Extra entries go in first, so namespace, sizeLimit, dir, name and the callback keys replace
     * any entry with the same name. On Android's org.json, putting a null value removes the key,
     * so a null namespace or name leaves that key out.
     */
    public JSONObject getJson() {
        try {
            JSONObject object = new JSONObject();
            if (this.policyMap != null) {
                Set<Map.Entry<String, Object>> entrySet = this.policyMap.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    object.put(entry.getKey(), entry.getValue());
                }
            }
            object.put("namespace", namespace);
            // A limit of zero or less means no limit and leaves sizeLimit out.
            if (limitSize > 0) {
                object.put("sizeLimit", limitSize);
            }

            if (!StringUtils.isBlank(dir)) {
                object.put("dir", dir);
            }
            object.put("name", name);
            UploadOptions.CallBackRequest callbackRequest = this.callBackRequest;
            if (callbackRequest != null && callbackRequest.urls != null) {
                // Non-blank URLs are joined with ';' and the trailing separator is cut, so urls
                // {"a", "b"} give "a;b;" and then "a;b"; if every URL is blank, no callbackUrl is
                // written.
                StringBuilder urls = new StringBuilder();
                for (String url : callbackRequest.urls) {
                    if (!StringUtils.isBlank(url)) {
                        urls.append(url).append(';');
                    }
                }
                if (urls.length() > 0) {
                    urls = urls.delete(urls.length() - 1, urls.length());
                    object.put("callbackUrl", urls.toString());
                }
                if (!StringUtils.isBlank(callbackRequest.body)) {
                    object.put("callbackBody", callbackRequest.body);
                }
                if (!StringUtils.isBlank(callbackRequest.bodyType)) {
                    object.put("callbackBodyType", callbackRequest.bodyType);
                }
                if (!StringUtils.isBlank(callbackRequest.host)) {
                    object.put("callbackHost", callbackRequest.host);
                }
            }
            return object;
        } catch (Exception e) {
            // Any failure while building gives null, which getEncodedPolicy passes on.
            MediaLog.printStack(e);
        }
        return null;
    }

    /**
     * Returns null when getJson fails, so callers must check for null before sending.
     */
    public String getEncodedPolicy() {
        JSONObject json = getJson();
        if (json != null) {
            Log.e("tag", "**********" + json.toString());
            return EncodeUtil.encodeWithURLSafeBase64(json.toString());
        } else {
            return null;
        }
    }

    static class Builder {

        private String namespace;

        private String dir;

        private String name;

        private long limitSize;

        private HashMap<String, Object> policyMap;

        private UploadOptions.CallBackRequest callBackRequest;

        private String persistentOps;

        UploadPolicy build() {
            return new UploadPolicy(this);
        }

        public Builder namespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public String getName() {
            return this.name;
        }

        /**
         * A non-blank dir gets a leading slash, so "video" becomes "/video"; blank values are kept
         * as given and getJson then leaves dir out.
         */
        public Builder dir(String dir) {
            if (!StringUtils.isBlank(dir)) {
                if (!dir.startsWith("/")) {
                    dir = "/" + dir;
                }
            }
            this.dir = dir;
            return this;
        }

        public Builder limitSize(long limitSize) {
            this.limitSize = limitSize;
            return this;
        }

        public Builder callBackRequest(UploadOptions.CallBackRequest callBackRequest) {
            this.callBackRequest = callBackRequest;
            return this;
        }

        public Builder persistentOps(String persistentOps) {
            this.persistentOps = persistentOps;
            return this;
        }

        /**
         * Keeps the caller's map by reference, and UploadPolicy holds on to the same instance.
         */
        public Builder policyMap(HashMap<String, Object> policyMap) {
            this.policyMap = policyMap;
            return this;
        }

    }

}
