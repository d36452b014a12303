// Stand-in for the SecurityGuard SDK (not served): its open API; the dynamic store is the one of stubs/com/taobao/wireless/security/sdk (private preferences, not encrypted).
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the cookie value that the sign-in code puts on the site domains: HMAC-SHA1 of the message,
 * keyed with the app key and auth code, in hex.
 */
public class ISecureSignatureComponent {

    public String getSafeCookie(String message, String appKey, String authCode) throws SecException {
        if (message == null || appKey == null) {
            throw new SecException("no message or app key", 0);
        }
        try {
            String key = appKey + (authCode == null ? "" : authCode);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new SecException(e.getMessage(), 0);
        }
    }
}
