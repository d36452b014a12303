/*
 * Loads a native library by name, first with System.loadLibrary and, if that fails, from a
 * versioned copy in the app's private files directory. When that copy is missing, it is extracted
 * from the installed APK's lib/<abi>/ folder, and its Adler-32 checksum is checked against the
 * accepted values before System.load is called. Every path shares the static context stored by
 * init, so init must run before loadSo. A copy that fails its checksum or fails to load is
 * deleted, so the next call extracts it again.
 */
package com.alibaba.wxlib.jnilib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.config.LibVersion;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.Adler32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 处理动态库加载.
 *
 */
public class SoInstallMgrSdk {

    /**
     * Accepted checksums; an extracted file passes if its Adler-32 value equals any one entry.
     */
    private static final long[] mCheckSums = LibVersion.CHECKSUM;

    private static final String TAG = "LOAD_SO";
    private static final String ARM64_V8A = "arm64-v8a";
    private static final String ARMEABI = "armeabi";
    private static final String X86 = "x86";
    private static final String X86_64 = "x86_64";

    /**
     * Set only by init; loadSo checks it for null, and the methods it calls then use it without
     * checking again.
     */
    static Context mContext = null;

    public static void init(Context c) {
        mContext = c;
    }

    /**
     * 先从lib目录加载so，失败后再从files目录加载
     *
     * @param libName 需要加载的库的名称
     * @param version 需要加载的库的版本
     * @return 是否加载成功,true为加载成功
     */
    public static boolean loadSo(final String libName, String version) {
        boolean ready = false;

        // Without a context neither loading strategy is tried and the result is false; otherwise
        // the order matters, because loadFileSo runs only when the System.loadLibrary attempt has
        // failed.
        if (null == mContext) {
            Log.e(TAG, "must call init first with Application context.");
        }
        else if (loadLibSo(libName)) {
            ready = true;
        }
        else if (loadFileSo(libName, version)) {
            ready = true;
        }
        return ready;
    }

    /**
     * 从lib目录加载so，使用System.loadLibrary
     * @param libName 需要加载的库的名称
     * @return true for success, false for fail.
     */
    private static boolean loadLibSo(final String libName) {
        boolean isOk = false;

        try {
            System.loadLibrary(libName);

            Log.d(TAG, "init libray sucess:" + libName);
            isOk = true;
        } catch (NoClassDefFoundError e) {
            throw e;
        } catch (Throwable e) {
            Log.w(TAG, "init library failed(Error):" + e.getMessage(), e);
        }

        return isOk;
    }

    /**
     * 从/data/data/packagename/files目录加载so，使用System.load；文件不存在时先从apk中解压
     * @param libName 需要加载的库的名称
     * @param version 需要加载的库的版本
     * @return true for success, false for fail.
     */
    private static boolean loadFileSo(final String libName, String version) {

        boolean loadResult = false;
        Log.d(TAG, "loadFileSo:" + libName);
        // For example, libName "foo" and version "2" give <filesDir>/libfoobk2.so, so each version
        // has its own file name.
        String path = getFileSoPath(libName, version);

        final File file = new File(path);
        // Extraction happens only when the file is missing; an existing copy is loaded directly,
        // without its checksum being checked again.
        if (!file.exists()) {
            Log.d(TAG, "--- " +path + " is not exist.");
            if(!unzipFileSo(libName, version)){
                return loadResult;
            }

        }
        try {
            System.load(getFileSoPath(libName, version));
            loadResult = true;
        } catch (NoClassDefFoundError e) {
            throw e;
        } catch (Throwable e) {
            // deleteFile takes a bare name, which works because the copy lives directly in the
            // files directory; deleting it forces a fresh extraction on the next call.
            mContext.deleteFile(file.getName());
            Log.e(TAG, "loadFileSo " + libName + ",e=" + e.getMessage() + " name:"+ file.getName(), e);
        }

        return loadResult;
    }

    static boolean unzipFileSo(final String libName, final String version) {
        Log.d(TAG, "--- unzipFileSo.");
        // Deletes every regular file in the files directory whose name contains libName, so copies
        // of earlier versions are removed before the new one is written.
        cleanHistorySoFiles(libName);


        String cpuType = getCpuType();
        // An empty CPU type is only logged; the method carries on with "lib//" prefixes.
        if(TextUtils.isEmpty(cpuType)) {
            Log.e(TAG, "This cpu type is not support.");
        }
        String soLibDirPath = "lib/" + cpuType+ "/";
        // For example, cpuType "arm64-v8a" and libName "foo" give the entry name
        // lib/arm64-v8a/libfoo.so.
        String sourcePath = "lib/" + cpuType + "/lib" + libName + ".so";
        boolean existMatchCpuTypeSoLib = false;
        boolean existMatchCpuTypeSo = false;
        Log.d(TAG, "--- sourcePath:"+ sourcePath);
        ZipFile zf = null;
        try {
            ApplicationInfo aInfo = mContext.getApplicationInfo();
            String zipPath = aInfo.sourceDir;
            zf = new ZipFile(zipPath);
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                // apk中存在该CPU类型的so目录
                if (entry.getName().startsWith(soLibDirPath)){
                    existMatchCpuTypeSoLib = true;
                }
                if (entry.getName().startsWith(sourcePath)) {
                    existMatchCpuTypeSo = true;
                    Log.d(TAG, "--- begin unzip file");
                    InputStream in = null;
                    FileOutputStream os = null;
                    FileChannel channel = null;
                    int total = 0;
                    try {
                        in = zf.getInputStream(entry);
                        // Writes the same versioned name that getFileSoPath builds; MODE_PRIVATE
                        // replaces any existing content.
                        os = mContext.openFileOutput("lib" + libName + "bk" + version + ".so", Context.MODE_PRIVATE);

                        channel = os.getChannel();
                        byte buffer[] = new byte[1024];

                        // Copies the entry in chunks of up to 1024 bytes and counts the bytes
                        // written, stopping when read returns zero or less.
                        for (int length = in.read(buffer); length > 0; length = in.read(buffer)) {

                            channel.write(ByteBuffer.wrap(buffer, 0, length));
                            total += length;
                        }
                        Log.i(TAG, "so filesize:" + total);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (channel != null) {
                            try {
                                channel.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The archive is closed once this entry is copied and the reference is set
                        // to null, so the outer finally does not close it a second time.
                        if (zf != null) {
                            zf.close();
                            zf = null;
                        }
                    }
                    // A non-empty copy settles the result through the checksum check; an empty
                    // copy leaves the loop running.
                    if (total > 0) {
                        return checkTargetFile(libName, version);
                    }
                }
            }
            // In debug builds only, an ABI folder that lacks this library raises an exception
            // naming the folder, the library and the CPU type; the catch below turns it into a
            // logged false.
            if(SysUtil.isDebug() && existMatchCpuTypeSoLib && !existMatchCpuTypeSo){
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(soLibDirPath).append("路径下没有").append("lib").append(libName).append(".so")
                        .append(",请从openIMDemo中拷贝对应CPU类型:\"").append(cpuType).append("\"的so文件到您的工程!");
                throw new RuntimeException(stringBuilder.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "unzip fail:" + libName + ",e=" + e.getMessage(), e);
            return false;
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when no entry matched or nothing was written.
        return false;
    }

    private static void cleanHistorySoFiles(final String libName){
        File dir = mContext.getFilesDir();
        File []files = dir.listFiles();

        for(File f : files){
            if(f.isFile()){
                String name = f.getName();
                if(name.contains(libName)){
                    mContext.deleteFile(f.getName());
                }
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private static String getCpuType() {
        String cpuType = "";
        // On API 21 and later, 64-bit ABIs are scanned first in the device's order, and the first
        // arm64-v8a or x86_64 wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String abi : Build.SUPPORTED_64_BIT_ABIS) {
                Log.d(TAG, "SUPPORTED_64_BIT_ABIS:" + abi);
                if (abi.equals(ARM64_V8A)) {
                    cpuType = ARM64_V8A;
                    return cpuType;
                } else if (abi.equals(X86_64)) {
                    cpuType = X86_64;
                    return cpuType;
                }
            }
            for (String abi : Build.SUPPORTED_32_BIT_ABIS) {
                Log.d(TAG, "SUPPORTED_32_BIT_ABIS:" + abi);
                // Any 32-bit ABI containing "armeabi", such as "armeabi-v7a", maps to the armeabi
                // folder.
                if (abi.contains(ARMEABI)) {
                    cpuType = ARMEABI;
                    return cpuType;
                } else if (abi.equals(X86)) {
                    cpuType = X86;
                    return cpuType;
                }
            }
        } else {
            // Before API 21, CPU_ABI and CPU_ABI2 are tested for armeabi first, then arm64-v8a,
            // x86_64 and x86; if none matches, the result is "".
            if(Build.CPU_ABI.contains(ARMEABI) || Build.CPU_ABI2.contains(ARMEABI)){
                cpuType = ARMEABI;
            }else if(Build.CPU_ABI.equals(ARM64_V8A) || Build.CPU_ABI2.equals(ARM64_V8A)){
                cpuType = ARM64_V8A;
            }
            else if(Build.CPU_ABI.equals(X86_64) || Build.CPU_ABI2.equals(X86_64)){
                cpuType = X86_64;
            }else if(Build.CPU_ABI.equals(X86) || Build.CPU_ABI2.equals(X86)){
                cpuType = X86;
            }
        }
        return cpuType;
    }
    /**
     * /data/data/$(packagename)/files/目录下的so的绝对路径
     * @param libname 库的名称
     * @param version 库的版本
     * @return so文件的绝对路径
     */
    static String getFileSoPath(String libname, String version) {

        // The hard-coded path is only a fallback for when getFilesDir returns null.
        String resultPath = "/data/data/" + mContext.getPackageName() + "/files";
        File f = mContext.getFilesDir();
        if (f != null) {
            resultPath = f.getPath();
        }
        resultPath = resultPath + "/lib" + libname + "bk"+version+".so";
        return resultPath;
    }

    private static boolean checkTargetFile(String libname, String version) {
        Log.d(TAG, "begin checkTargetFile");
        boolean result = false;
        String path = getFileSoPath(libname, version);
        final File file = new File(path);
        // A missing file returns false without any deletion; a checksum mismatch or an exception
        // while checking deletes the file.
        if (file.exists()) {
            try {
                if(_validateAdler32(new FileInputStream(path))){
                    result = true;
                    Log.d(TAG, "checkTargetFile success");
                }else{
                    Log.d(TAG, "checkTargetFile failed");
                }
            } catch (Throwable e) {
                Log.d(TAG, "checkTargetFile e=" + e.getMessage(), e);
            }

            if(!result){
                mContext.deleteFile(file.getName());
            }
        }
        return result;
    }

    private static boolean _validateAdler32(final FileInputStream fis) {
        boolean rst = false;
        if (fis != null) {
            try {
                // available() is used as the file size; an empty file yields false without the
                // checksum being computed.
                if (fis.available() > 0) {
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    rst = _validateAdler32(buffer);
                }
            } catch (IOException e) {
                Log.d(TAG, "_validateAdler32(FileInputStream) e=" + e.getMessage());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Log.d(TAG, "_validateAdler32(FileInputStream) e=" + e.getMessage());
                    }
                }
            }
        }
        return rst;
    }

    /**
     * Computes Adler-32 over the whole buffer and returns true at the first matching entry in
     * mCheckSums; a null buffer or no match returns false.
     */
    private static boolean _validateAdler32(final byte[] buffer) {
        if (buffer != null) {
            Adler32 adler32 = new Adler32();
            adler32.reset();
            adler32.update(buffer);
            final long value = adler32.getValue();
            for (int i = 0; i < mCheckSums.length; i++) {
                if (mCheckSums[i] == value) {
                    return true;
                }
            }
        }
        Log.d(TAG, "_validateAdler32 return false");
        return false;
    }

}
