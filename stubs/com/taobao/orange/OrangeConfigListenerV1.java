// Stand-in for the Orange remote-config SDK (not served): told when the config of a namespace changes.
package com.taobao.orange;

public interface OrangeConfigListenerV1 {

    void onConfigUpdate(String namespace, boolean fromCache);
}
