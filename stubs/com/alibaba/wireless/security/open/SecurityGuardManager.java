// Stand-in for the SecurityGuard SDK (not served): its open API; the dynamic store is the one of stubs/com/taobao/wireless/security/sdk (private preferences, not encrypted).
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Entry to the security components: emulator detection (by the build properties emulators
 * set), a private store for small values, AES encryption with a key made once per
 * installation (deterministic: one text always gives the same result), and the signing of cookies.
 */
public class SecurityGuardManager {

    /** SecException code when no context is given. */
    public static final int ERROR_NO_CONTEXT = 101;

    private static final String STORE = "security_guard_store";
    private static final String KEY_AES = "__aes_key__";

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

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            @Override
            public int initialize(Context context) throws SecException {
                getInstance(context);
                return 0;
            }
        };
    }

    private SharedPreferences store() {
        return mContext.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        // one store with the older SDK API's
        final com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent store =
                new com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent(mContext);
        return new IDynamicDataStoreComponent() {
            @Override
            public int putString(String key, String value) {
                return store.putString(key, value);
            }

            @Override
            public String getString(String key) {
                return store.getString(key);
            }

            @Override
            public int putLong(String key, long value) {
                return store.putLong(key, value);
            }

            @Override
            public long getLong(String key) {
                return store.getLong(key);
            }
        };
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncrypt(String plain) {
                if (plain == null) {
                    return null;
                }
                try {
                    // the IV is made from the key and the text, so that one text always encrypts the same
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(new SecretKeySpec(aesKey(), "HmacSHA256"));
                    byte[] iv = Arrays.copyOf(mac.doFinal(plain.getBytes("UTF-8")), 16);
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey(), "AES"), new IvParameterSpec(iv));
                    byte[] data = cipher.doFinal(plain.getBytes("UTF-8"));
                    byte[] out = new byte[iv.length + data.length];
                    System.arraycopy(iv, 0, out, 0, iv.length);
                    System.arraycopy(data, 0, out, iv.length, data.length);
                    return Base64.encodeToString(out, Base64.NO_WRAP);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public String dynamicDecrypt(String encrypted) {
                if (encrypted == null) {
                    return null;
                }
                try {
                    byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
                    if (in.length <= 16) {
                        return null;
                    }
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey(), "AES"), new IvParameterSpec(in, 0, 16));
                    return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    private synchronized byte[] aesKey() {
        String stored = store().getString(KEY_AES, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        store().edit().putString(KEY_AES, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
