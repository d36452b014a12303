/*
 * Holds HTTP headers as a serializable map from name to value, with one value per key.
 */
package com.alipay.android.phone.mrpc.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class HttpUrlHeader implements Serializable {
    private static final long serialVersionUID = -6098125857367743614L;

    private Map<String, String> headers = new HashMap<String, String>();

    public String getHead(String key) {Exist.b(Exist.a() ? 1 : 0);
        return headers.get(key);
    }

    public Map<String, String> getHeaders() {Exist.b(Exist.a() ? 1 : 0);
        // Returns the stored map itself, so edits made by callers change these headers.
        return headers;
    }

    public void setHead(String key, String value) {Exist.b(Exist.a() ? 1 : 0);
        // Setting a key that is already present replaces its earlier value.
        headers.put(key, value);
    }

    public void setHeaders(Map<String, String> headers) {Exist.b(Exist.a() ? 1 : 0);
        // Keeps the caller's map itself, so later changes to that map show up here.
        this.headers = headers;
    }
}
