// Stand-in for the live SDK (not served): says which message types a listener takes.
package com.taobao.taolive.sdk.model.message;

public interface MessageTypeFilter {
    boolean filter(int type);
}
