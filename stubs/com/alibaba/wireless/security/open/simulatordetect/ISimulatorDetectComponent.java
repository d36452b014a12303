// Stand-in for the SecurityGuard SDK (not served): its open API; the dynamic store is the one of stubs/com/taobao/wireless/security/sdk (private preferences, not encrypted).
package com.alibaba.wireless.security.open.simulatordetect;

import com.alibaba.wireless.security.open.SecException;

/**
 * Tells whether the app runs on an emulator.
 */
public interface ISimulatorDetectComponent {

    boolean isSimulator() throws SecException;
}
