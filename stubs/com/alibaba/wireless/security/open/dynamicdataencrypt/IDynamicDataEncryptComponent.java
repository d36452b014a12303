// Stand-in for the SecurityGuard SDK (not served): its open API; the dynamic store is the one of stubs/com/taobao/wireless/security/sdk (private preferences, not encrypted).
package com.alibaba.wireless.security.open.dynamicdataencrypt;

/**
 * Encrypts texts with a key of this installation, so only this app can read them back.
 */
public interface IDynamicDataEncryptComponent {

    /** Base64 text of the encrypted input, or null when it fails. */
    String dynamicEncrypt(String plain);

    /** The plain text, or null when the input was not made by dynamicEncrypt here. */
    String dynamicDecrypt(String encrypted);
}
