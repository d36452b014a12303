/*
 * Checks whether the app behind a process id or user id carries an acceptable signing certificate.
 * It maps the id to package names through ActivityManager's running-process list and passes each
 * name to the native checkCertificate. Both checks walk the names in order, stop at the first one
 * that passes, and fail as soon as a name is empty. The UID path also falls back to
 * PackageManager.getPackagesForUid when no running process matches. Helpers read a package's first
 * signature and turn it into an X.509 public key string, which IsSignaturesSame uses to compare
 * another package with this app.
 */
package com.alibaba.mobileim.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class WxSecurity {
    private static final String TAG = "WxSecurity";
    private Context mContext = null;
    /**
     * Built when the class is initialized, capturing whatever IMChannel.getApplication returns at
     * that moment as the context for all package and process lookups.
     */
    private static  WxSecurity sWxSecurity = new WxSecurity(IMChannel.getApplication());

    private WxSecurity(Context context) {
        mContext = context;
    }
    
    public static WxSecurity getInstance(){
        return sWxSecurity;
    }

    /**
     * True only when both certificates parse and their public keys have identical toString forms;
     * a package that is not installed, or a certificate that will not parse, on either side gives
     * false.
     */
    private boolean IsSignaturesSame(String xPackageName) {
        boolean b = false;

        byte[] rSig = getSignature(xPackageName);
        String rPublickKey = getPublicKey(rSig);

        byte[] cSig = getSignature(mContext.getPackageName());
        String cPublickKey = getPublicKey(cSig);

        if (rPublickKey != null && cPublickKey != null) {
            int temp = rPublickKey.compareTo(cPublickKey);
            if (temp == 0) {
                b = true;
                WxLog.d(TAG, "相同 签名 公钥");
            } else {
                WxLog.e(TAG, "不同 签名 公钥");
            }
        }
        return b;
    }

    /**
     * Returns the encoded bytes of the first signature the package manager reports for pkgName, or
     * null when no package has that name.
     */
    public byte[] getSignature(String pkgName) {
        PackageManager pm = mContext.getPackageManager();
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (NameNotFoundException e) {
            WxLog.e("WxException", e.getMessage(), e);
            return null;
        }
        return signatures[0].toByteArray();
    }

    /**
     * Parses the signature bytes as an X.509 certificate and returns its public key's toString
     * text; null input or a CertificateException yields null.
     */
    private String getPublicKey(byte[] signature) {
        String ret = null;
        if (signature != null) {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
                ret = cert.getPublicKey().toString();
            } catch (CertificateException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
        return ret;
    }

    private String getCertificate() {
        
        byte[] cSig = getSignature(mContext.getPackageName());
        String cPublickKey = getPublicKey(cSig);
        return cPublickKey;
    }

    /**
     * Returns the package list of the running process whose pid matches. It returns null when
     * nothing matches or the process list is empty or unavailable; there is no fallback lookup
     * here.
     */
    private String[] getPackageNameByPID(int PID) {
        String[] packageNames = null;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
        if (null != runningProcess && runningProcess.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo xRunningAppProcessInfo : runningProcess) {
                if (xRunningAppProcessInfo.pid == PID) {
                    packageNames = xRunningAppProcessInfo.pkgList;
                    break;
                }
            }
        } else {
            WxLog.e(TAG, "runningProcess err");
        }
        return packageNames;
    }

    private String[] getPackageNameByUID(int UID) {
        String[] packageNames = null;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
        if (null != runningProcess && runningProcess.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo xRunningAppProcessInfo : runningProcess) {
                if (xRunningAppProcessInfo.uid == UID) {
                    packageNames = xRunningAppProcessInfo.pkgList;
                    break;
                }
            }
        } else {
            WxLog.e(TAG, "runningProcess err");
        }
        // Fallback for a uid with no matching entry in the running-process list; the package
        // manager may still return null, which makes the caller fail.
        if (null == packageNames) {
            packageNames = mContext.getPackageManager().getPackagesForUid(UID);
        }
        return packageNames;
    }

    /**
     * Example: for package list ["a", "b"], with "a" failing and "b" passing, the result is true;
     * for ["", "b"] it is false without "b" being checked; a null list gives false.
     */
    public boolean checkCertificateByPID(int PID) {
        boolean isOK = false;

        String[] packageNames = getPackageNameByPID(PID);
        if (null != packageNames) {
            for (String packageName : packageNames) {
                if (TextUtils.isEmpty(packageName)) {
                    isOK = false;
                    break;
                }
                isOK = checkCertificate(packageName);
                if (true == isOK) {
                    break;
                }
            }
        }

        return isOK;
    }

    /**
     * Follows the same walk as checkCertificateByPID over the uid's packages, logging each
     * examined name before its native check.
     */
    public boolean checkCertificateByUID(int AppKey, int UID) {
        boolean isOK = false;

        String[] packageNames = getPackageNameByUID(UID);

        if (null != packageNames) {
            for (String packageName : packageNames) {
                if (TextUtils.isEmpty(packageName)) {
                    isOK = false;
                    break;
                }
                WxLog.i(TAG, "packageName:" + packageName);
                isOK = checkCertificate(packageName);
                if (true == isOK) {
                    break;
                }
            }
        } else {
            isOK = false;

        }

        return isOK;
    }

    /**
     * Implemented in native code, so the library that provides it must be loaded before the first
     * call, or the call throws UnsatisfiedLinkError.
     */
    public native boolean checkCertificate(String packageName);
}
