// Stand-in for the SecurityGuard SDK (not served): its open API; the dynamic store is the one of stubs/com/taobao/wireless/security/sdk (private preferences, not encrypted).
package com.alibaba.wireless.security.open;

/**
 * A security component that cannot do what was asked, with its error code.
 */
public class SecException extends Exception {


    public SecException(String message, int errorCode) {
        super(message);
    }
}
