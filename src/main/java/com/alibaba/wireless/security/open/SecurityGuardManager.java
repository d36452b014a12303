package com.alibaba.wireless.security.open;

import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent;

/**
 * Entry to the security components. Emulator detection reads the build properties that
 * emulators set.
 */
public class SecurityGuardManager {

    /** SecException code when no context is given. */
    public static final int ERROR_NO_CONTEXT = 101;

    private static volatile SecurityGuardManager sInstance;

    private final Context mContext;

    private SecurityGuardManager(Context context) {
        mContext = context;
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("no context", ERROR_NO_CONTEXT);
        }
        if (sInstance == null) {
            synchronized (SecurityGuardManager.class) {
                if (sInstance == null) {
                    sInstance = new SecurityGuardManager(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    public ISimulatorDetectComponent getSimulatorDetectComp() {
        return new ISimulatorDetectComponent() {
            @Override
            public boolean isSimulator() {
                String fingerprint = String.valueOf(Build.FINGERPRINT);
                String model = String.valueOf(Build.MODEL);
                String product = String.valueOf(Build.PRODUCT);
                String hardware = String.valueOf(Build.HARDWARE);
                return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                        || model.contains("Emulator") || model.contains("Android SDK built for")
                        || product.contains("sdk") || hardware.equals("goldfish") || hardware.equals("ranchu");
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent();
    }
}
