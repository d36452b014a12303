package com.alibaba.wireless.security.open.simulatordetect;

import com.alibaba.wireless.security.open.SecException;

/**
 * Tells whether the app runs on an emulator.
 */
public interface ISimulatorDetectComponent {

    boolean isSimulator() throws SecException;
}
