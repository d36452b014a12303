/*
 * Stores and restores Java-serialized objects in per-name folders under the app's external files
 * directory, and clears or lists those folders. getStorePath builds the relative folder path, and
 * getExternalFilesDir appends it to the external files root, creating the folder when it is
 * missing. persistentObject writes to a temp file in the external cache directory first and then
 * moves it into place, by rename or, when the rename fails, by delete and copy; restoreObject
 * reads the placed file back. The synchronized public methods share the class lock, so saving,
 * restoring and clearing never overlap within one process.
 */
package com.alibaba.wireless.spacex.util;

import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {
    private static final String TAG ="spacex.FileUtil";
    public static final String SPACEX_DIR = "/spacex_dir";
    /**
     * 获取文件路径
     *
     * @param storeName 存储的名称
     * @return store path
     */
    public static String getStorePath(String storeName){
        // The result starts with a slash because getExternalFilesDir appends it directly to the
        // root's absolute path; for example "index" gives "/spacex_dir/index".
        return SPACEX_DIR+"/"+storeName;
    }

    /**
     * 获取缓存文件
     *
     * @param storePath 存储文件路径
     * @return 存储文件列表
     */
    public static File[] getFileList(String storePath){
        // When the app or the external files root is unavailable, the helper returns null and an
        // empty array is returned instead.
        File parentFile=getExternalFilesDir(storePath);
        File[] fileList=new File[0];
        if(parentFile!=null){
            fileList=parentFile.listFiles();
        }
        return fileList;
    }

    /**
     * 清除缓存文件
     *
     * @param storePath 存储文件路径
     */
    public synchronized static void clearCacheFile(String storePath) {
        // The folder itself is removed as well; a later call with the same path recreates it
        // through getExternalFilesDir.
        boolean result = false;
        try {
            File fileDir = getExternalFilesDir(storePath);
            result = deleteDir(fileDir);
            SpaceXMonitor.d(TAG,"clearCacheFile:result="+result+",path="+storePath);
        } catch (Throwable e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("clearCacheFile", e));
        }
    }
    /**
     * 存储文件
     *
     * @param object 要存储的文件对象
     * @param storePath 存储文件
     * @param fileName 存储文件名
     */
    public synchronized static <T> void persistentObject(T object,String storePath,String fileName) {
        FileOutputStream fos = null;
        ObjectOutputStream objectOutputStream = null;
        File tmpFile = null;
        boolean bRet=false;
        try {
            // The temp file sits in the external cache directory, not beside the target, and a
            // stale one from an earlier run is removed first.
            tmpFile = new File(getCacheFilesDir(), fileName + ".tmp");
            if (tmpFile.exists() && !tmpFile.delete()) {
                SpaceXMonitor.e(TAG,"delete tempFile fail");
            }
            fos = new FileOutputStream(tmpFile);
            objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(fos));
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            // Closing here flushes the buffered stream before the success flag is set; the finally
            // block only closes the raw file stream, for the case where writing failed midway.
            objectOutputStream.close();
            bRet=true;
        } catch (Throwable e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("persistentObject fail", e));
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Nothing is moved unless the whole object was written, so a failed serialization leaves
        // any earlier stored file untouched.
        if(bRet){
            try{
                File file = new File(getExternalFilesDir(storePath), fileName);
                // A rename puts the whole new file in place at once, so a failed save keeps the old one.
                if (tmpFile.renameTo(file)) {
                    return;
                }
                //如果文件已经存在,则需要先删除它
                if (file.exists() && !file.delete()) {
                    SpaceXMonitor.e(TAG,"delete indexFile fail");
                }
                // copyfile rethrows its failures as runtime exceptions, and the catch below logs
                // them.
                copyfile(tmpFile,file);
                if (!tmpFile.delete()) {
                    SpaceXMonitor.e(TAG,"delete tempFile fail");
                }
            }catch (Throwable ex){
                SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("persistentObject move file fail", ex));
            }
        }
    }

    /**
    * 恢复Object对象
    *
    * @param storePath store file path
    * @param fileName  store file name
    * @return  restore Object
    */
    public synchronized static <T> T restoreObject(String storePath,String fileName){
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object result = null;
        try {
            File file = new File(getExternalFilesDir(storePath), fileName);
            // A missing file is treated as a normal case and yields null.
            if (!file.exists()) {
                SpaceXMonitor.e(TAG, fileName + "file not exist");
                return null;
            }

            fis = new FileInputStream(file);
            ois = new ObjectInputStream(new BufferedInputStream(fis));
            // On any read or deserialization error, result stays null, so callers get null for
            // both a missing file and an unreadable one.
            result=ois.readObject();
            ois.close();
        } catch (Throwable e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("restoreObject fail", e));
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The cast is unchecked, so a stored object of another type fails only where the caller
        // assigns the result.
        return (T)result;
    }

    /*
    * 复制文件
    */
    private static void copyfile(File fromFile , File toFile){
        // Removes any existing target, then copies in 1024-byte chunks until read returns no more
        // bytes; errors are logged and rethrown so that persistentObject sees the failure.
        SpaceXMonitor.d(TAG,"copyfile:fromFile="+fromFile+",toFile="+toFile);
        FileInputStream ins = null;
        FileOutputStream out = null;
        try {
            if(toFile.exists() && !toFile.delete()){
                SpaceXMonitor.e(TAG,"delete toFile fail");
            }
            ins = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] b= new byte[1024];
            int n=0;
            while((n=ins.read(b))>0){
                out.write(b,0,n);
            }
            out.flush();
        } catch (Throwable e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("copyfile", e));
            throw new RuntimeException(e);
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("close fisfrom", e));
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("close fosto", e));
                }
            }
        }
    }

    //获取应用程序外部缓存目录
    private static File getCacheFilesDir(){
        File dir = AppUtil.getApplication().getExternalCacheDir();
        return dir;
    }

    // 获取应用程序外部档案目录
    private static File getExternalFilesDir(String storePath) {
        // Null is returned when there is no application or no external files root; getFileList and
        // deleteDir both handle that null.
        if (AppUtil.getApplication()==null) {
            SpaceXMonitor.e(TAG,"getExternalFilesDir contet null");
            return null;
        }
        File root = AppUtil.getApplication().getExternalFilesDir(null);
        if (root == null) {
            SpaceXMonitor.e(TAG,"getExternalFilesDir path null");
            return null;
        }

        String path = root.getAbsolutePath() + storePath;

        File dir = new File(path);
        // The directory is returned even if mkdirs fails, so a caller may receive a path that does
        // not exist.
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                SpaceXMonitor.d(TAG,"create ExternalFilesDir = " + path);
            } else {
                SpaceXMonitor.e(TAG,"getExternalFilesDir create fail");
            }
        }
        return dir;
    }

    /*
    * 递归删除文件目录
    */
    private static boolean deleteDir(File dir) {
        // Deletes depth-first, each child recursively before the directory itself, because a
        // directory must be empty before it can be deleted; null gives false.
        boolean result=false;
        if(dir==null){
            SpaceXMonitor.e(TAG,"deleteDir null");
            return result;
        }
        try{
            if (dir.isDirectory()) {
                String[] children = dir.list();
                if (children != null) {
                    for (String path : children) {
                        boolean success = deleteDir(new File(dir, path));
                        // Stops at the first child that cannot be deleted and reports false,
                        // leaving the remaining entries in place.
                        if (!success) {
                            SpaceXMonitor.e(TAG,"deleteDir fail:path="+path);
                            return false;
                        }
                    }
                }
                return dir.delete();
            } else {
                return dir.delete();
            }
        }catch (Throwable ex){
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("deleteDir",ex));
        }
        return false;
    }
}
