/*
 * Provides a static, process-wide disk cache split into three ChocolateCache files: a FIFO
 * traveler area (20% of the budget), an inhabitant area (60%) and a permanent storehouse (20%).
 * Every public operation first calls init, which lazily sizes and opens the files on external
 * storage, or under the context's cache directory when that is unavailable, optionally in a
 * per-process subfolder. The configuration setters are read only inside init, so they shape the
 * next initialization, not an open cache. Reads try the storehouse, then inhabitants, then
 * travelers, and copy heavily read inhabitant entries into the storehouse;
 * ChocolateCacheStatistics forwards per-file timings to the optional user CacheStatistics.
 */
package com.taobao.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 默认优先采用SD卡空间，SD卡不可用时采用应用缓存空间，所有状态在这里均采用静态处理
 * 
 */
public class Cache {
    
    /**
     * Only this value selects the traveler file in write and remove; any other cacheType, not just
     * INHABITANTS_CACHE, takes the inhabitant/storehouse path.
     */
    public final static int TRAVELERS_CACHE = 1;
    
    public final static int INHABITANTS_CACHE = 2;
    
    private static final String TAG = "Cache";

    /**
     * When null, init uses DEFAULT_DIR; the name is resolved under the storage root, not as an
     * absolute path.
     */
    private static String sCacheDir = null;// 缓存文件夹名字

    /**
     * Set only by init once both the inhabitant and traveler files open, and cleared by close so
     * the next operation reopens the files.
     */
    private static boolean sInited = false;

    /**
     * setStatistics ignores new values once the cache is initialized, so this must be set before
     * the first operation or after close.
     */
    private static CacheStatistics sStatistics;

    private static ChocolateCacheStatistics sChocolateStatistics;
    
    /**
     * May stay null even after a successful init, because opening the permanent file is not
     * required; every use checks for null.
     */
    private static ChocolateCache sStorehouse;
    
    private static ChocolateCache sInhabitantCache;

    private static ChocolateCache sTravelerCache;

    /** SD卡空间占比系数，缓存总空间为 SD卡总空间 * 系数 / 204，为0时不使用SD卡 */
    private static float sSdcardFactor = 1.0f;

    /**
     * 用于按进程区分缓存目录及获取应用缓存目录
     */
    private static Context sContext;

    /**
     * 应用缓存空间大小占比：1/512 */
    private static float sAppCacheFactor = 1.0f;

    private static final int SDCARD_PROPORTION = 204;

    private static final float TRAVELER_PROPORTION = 0.2f;// 流浪汉占20%

    private static final float INHABITANT_PROPORTION = 0.6f;// 住户占60%
    
    private static final float PERMANENT_PROPORTION = 0.2f;// 永久占20%

    private static final int APPCACHE_PROPORTION = 512;

    /**
     * Compared against an inhabitant entry's mHeated in read; at 20 or more, the entry is copied
     * into the storehouse.
     */
    private static final int UPGRADE_THRESHOLD = 20;//升级阈值
    
    /** 流浪汉文件名 */
    private static final String TRAVELER_FILE = "chocolate4traveler.cache";
    /** 住户文件名 */
    private static final String INHABITANT_FILE = "chocolate4inhabitan.cache";
    /** 永久文件 */
    private static final String PERMANENT_FILE = "chocolate4permanent.cache";

    /** 默认缓存文件夹 */
    private static final String DEFAULT_DIR = "chocolate";

    /** sd卡存储最小阈值，小于此值取此值 */
    private static final int MIN_SDCARD_CAPACITY = 20 * 1024 * 1024;
    
    /** 应用缓存最小阈值，小于此值取此值 */
    private static final int MIN_APPCACHE_CAPACITY = 5 * 1024 * 1024;

    /**
     * 设置缓存目录，不调用取默认目录
     * 
     * @param cacheDir
     */
    public static void setCacheDir(final String cacheDir) {
        sCacheDir = cacheDir;
    }

    /**
     * 支持多进程功能。允许不同进程分别存取
     * 
     * @param context
     */
    public static void supportMultiProcess(Context context){
        sContext = context.getApplicationContext();
    }
    
    /**
     * 设置SDCARD空间占比，为0时不使用SD卡
     */
    public static void setSdcardFactor(float sdcardFactor) {
        sSdcardFactor = sdcardFactor;
    }

    /**设置sd不存在时，作为缓存的应用空间占比，默认占比为1/512
     * 
     * @param appCacheFactor
     */
    public static void setAppCacheFactor(float appCacheFactor) {
        sAppCacheFactor = appCacheFactor;
    }

    public synchronized static void setStatistics(final CacheStatistics statistics) {
        if (!sInited) {
            sStatistics = statistics;
        }
    }

    /**
     * 从文件系统中读取数据 判断需要读取的key是否在cache中存在 <br>
     * 需要判断 key所在的分类
     * 
     * @param key
     * @param category 分类
     * @return 成功返回 CacheObject 内存不足或其他处理失败返回null
     */
    public static ChocolateCache.CacheObject read(String key, int category) {
        // Returns null without touching statistics when init fails or the key is empty; otherwise
        // the finally block reports a hit or a miss even if a file read throws, and the exception
        // still propagates.
        ChocolateCache.CacheObject result = null;
        if (init() && !TextUtils.isEmpty(key)) {// 初始化
            try {
                if (sStorehouse != null) {
                    result = sStorehouse.read(key, category);
                }
                if (result == null) {
                    result = sInhabitantCache.read(key, category);// 需要读取的key存在
                    if (result != null) {
                        // The entry is copied, not moved: it stays in the inhabitant file, but
                        // later reads find the storehouse copy first.
                        if (result.mHeated >= UPGRADE_THRESHOLD && sStorehouse != null) {// 认为是需要永久保存的数据，把该数据移动到永久缓存
                            sStorehouse.write(key, category, result.mData, result.mDescription);
                        }
                    } else {// 在住户区未存取到
                        // The traveler file is consulted only after both the storehouse and the
                        // inhabitant file miss.
                        result = sTravelerCache.read(key, category);// 从流浪汉文件夹读取
                    }
                }

            } finally {
                if (sStatistics != null) {
                    if (result != null) {
                        sStatistics.hitProportion(true);
                    } else {
                        sStatistics.hitProportion(false);
                    }
                }
            }

        }

        return result;
    }
    
    /**
     * 从文件系统中读取数据 判断需要读取的key是否在cache中存在 <br>
     * 默认读取数据不分类
     * @param key
     * @return 成功返回 CacheObject 内存不足或其他处理失败返回null
     */
    public static ChocolateCache.CacheObject read(String key){
        // Category 0 is the default category that the other single-key overloads also use.
        return read(key, 0);
    }
    
    /**
     * 判断key值存在的分类,在流浪汉，住户和仓库三类缓存中均进行该key值的分类查找，任一缓存出现，则放入结果；三个缓存均未查找到则返回null
     * @param key
     * @return
     */
    public static int[] hasCategorys(String key){
    	// Concatenates the category arrays in the order traveler, inhabitant, storehouse, keeping
    	// duplicates; e.g. traveler {0}, inhabitant {0,3} and no storehouse give {0,0,3}. Returns
    	// null when init fails or no file has the key.
    	int[] result = null;
    	if(init()){
    		int[] travelerKeys = sTravelerCache.hasCategorys(key);
    		int[] inhabitantKeys = sInhabitantCache.hasCategorys(key);
    		int[] permanentKeys = null;
    		if(sStorehouse != null){
    			 permanentKeys = sStorehouse.hasCategorys(key);
    		}
    		
    		int len = 0;
    		if(travelerKeys != null){
    			len += travelerKeys.length;
    		}
    		if(inhabitantKeys != null){
    			len += inhabitantKeys.length;
    		}
    		if(permanentKeys != null){
    			len += permanentKeys.length;
    		}
    		
    		if(len != 0){
    			int count = 0;
    			result = new int[len];
    			if(travelerKeys != null){
    				System.arraycopy(travelerKeys, 0, result, count, travelerKeys.length);
    				count += travelerKeys.length;
    			}
    			if(inhabitantKeys != null){
    				System.arraycopy(inhabitantKeys, 0, result, count, inhabitantKeys.length);
    				count += inhabitantKeys.length;
    			}
    			if(permanentKeys != null){
    				System.arraycopy(permanentKeys, 0, result, count, permanentKeys.length);
    				count += permanentKeys.length;
    			}
    		}
    	}
    	
    	return result;
    }
    
    /**
     * 移除该key值在指定分类下的数据
     * @param key
     * @return
     */
    public static boolean remove(String key, int category, int cacheType){
    	boolean result = false;
    	if (init()) {// 初始化
            // Traveler removal touches only the traveler file; the other branch clears both the
            // storehouse and the inhabitant copy, because read would otherwise still find
            // whichever copy remains.
            if (cacheType == TRAVELERS_CACHE) {
                result = sTravelerCache.remove(key, category);
            } else {
            	boolean flag = false;
            	if(sStorehouse!=null)
            		flag = sStorehouse.remove(key, category);
            	// The inhabitant copy is always removed as well; the result is true when either
            	// removal succeeds.
            	if(sInhabitantCache.remove(key, category) || flag)
            		result = true;
            }
        }
    	return result;
    }
    
    /**
     * 移除该key值
     * @param cacheType
     * @return
     */
    public static boolean remove(String key, int cacheType){
    	return remove(key, 0, cacheType);
    }

    /**
     * 向文件系统中写入数据
     * 
     * @param key
     * @param value
     * @param description
     * @param category
     * @param cacheType 流浪汉TRAVELERS_CACHE 住户INHABITANTS_CACHE
     * @return
     */
    public static boolean write(String key, int category, byte[] value, byte[] description, int cacheType) {
        boolean result = false;
        if (init()) {// 初始化
            if (cacheType == TRAVELERS_CACHE) {
                result = sTravelerCache.write(key, category, value, description);
            } else {// 判断永久文件夹中是否存在key
                // An inhabitant write goes straight to the storehouse when the key already lives
                // there, because read checks the storehouse first and would otherwise keep
                // returning the older promoted value.
                boolean flag = false;
                if (sStorehouse != null) {
                    flag = sStorehouse.hasCache(key, category);
                }
                if (flag) {// 直接写入仓库
                    result = sStorehouse.write(key, category, value, description);
                } else {
                    result = sInhabitantCache.write(key, category, value, description);
                }
            }
        }
        return result;
    }
    
    /**
     * 向文件系统中写入数据
     * @param key
     * @param value
     * @param description
     * @param cacheType
     * @return
     */
    public static boolean write(String key,  byte[] value, byte[] description, int cacheType){
    	return write(key, 0, value, description, cacheType);
    }

    /**
     * 向文件系统中写入数据
     * @param key
     * @param value
     * @param cacheType 流浪汉TRAVELERS_CACHE 住户INHABITANTS_CACHE
     * @return
     */
    public static boolean write(String key,  byte[] value, int cacheType){
    	// Writes in category 0 with a null description.
    	return write(key, 0, value, null, cacheType);
    }
    

    /**
     * 清除文件系统中的所有缓存，全部成功时返回true
     */
    public static boolean clear() {
        boolean result = false;
        if (init()) {
            result = true;// 初始化
            if (sStorehouse != null) {
                // Because && short-circuits, once one clear returns false the remaining files are
                // not cleared and false is returned; the result is false as well when init fails.
                result = result && sStorehouse.clear();
            }
            result = result && sTravelerCache.clear();
            result = result && sInhabitantCache.clear();

        }
        return result;
    }

    /**
     * 获取缓存尺寸
     * 
     * @return 返回有效数据尺寸
     */
    public static long getCacheSize() {
        // Sums the sizes the open files report, skipping an absent storehouse; gives 0 when init
        // fails.
        long result = 0;
        if (init()) {
            if (sStorehouse != null) {
                result += sStorehouse.getCacheSize();
            }
            result += sTravelerCache.getCacheSize();
            result += sInhabitantCache.getCacheSize();
        }
        return result;
    }

    public synchronized static void close() {
        // The file fields are kept; init reassigns them on the next operation.
        sInited = false;
        if(sStorehouse != null)
        	sStorehouse.close();
        if(sTravelerCache != null)
        	sTravelerCache.close();
        if(sInhabitantCache != null)
        	sInhabitantCache.close();
    }

    /**
     * Used when init fails partway: it closes whatever did open and nulls all three fields, so no
     * half-opened handle survives into the next init attempt.
     */
    private static void closeOpened() {
        close();
        sStorehouse = null;
        sTravelerCache = null;
        sInhabitantCache = null;
    }

    /**
     * 初始化成功才能够进行写
     * @return
     */
    private synchronized static boolean init() {
        // Synchronized with close and setStatistics, so concurrent first calls open the files only
        // once; after success this is the fast path.
        if (sInited) {
            return true;
        }
        String cacheDir = sCacheDir == null ? DEFAULT_DIR : sCacheDir;// 获取缓存文件夹
        if (sChocolateStatistics == null) {
            sChocolateStatistics = new ChocolateCacheStatistics();// 统计类
        }
        String status = Environment.getExternalStorageState();// 获取sd卡状态
        // External storage is used only when it is mounted and sSdcardFactor is nonzero; setting
        // the factor to 0 forces the app-cache branch.
        if (status != null && status.equals(Environment.MEDIA_MOUNTED) && sSdcardFactor != 0) {// sd卡存在
            // 根路径
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs sd = new StatFs(path);
            long total = 0;
            // API 18 added the long getters; the older path widens both int values before
            // multiplying so the product cannot overflow int.
            if(android.os.Build.VERSION.SDK_INT >= 18){
                total = (sd.getBlockSizeLong() * sd.getBlockCountLong());
            } else {
                total = ((long)sd.getBlockSize() * (long)sd.getBlockCount());
            }
            // Example: a 32 GiB card gives 34,359,738,368 / 204, about 168 million bytes, split
            // about 33.7M / 101M / 33.7M. A 2 GiB card gives about 10.5 million, which is raised
            // to the 20 MiB floor below.
            total = (long) (total * sSdcardFactor / SDCARD_PROPORTION);// 计算总占比

            if (total < MIN_SDCARD_CAPACITY) {// 小于空间阈值
                total = MIN_SDCARD_CAPACITY;
            }
            long traveler = (long) (total * TRAVELER_PROPORTION);// 流浪汉占20%
            // Capped at 1 GiB, the most a ChocolateCache file holds, so the int cast and its
            // rounding to blocks cannot overflow.
            long inhabitant = Math.min((long) (total * INHABITANT_PROPORTION), 0x40000000);// 住户占60%
            long permanent = (long) (total * PERMANENT_PROPORTION);// 永久占20%
            Log.i(TAG, "sdcard dir; traveler size：" + traveler + " inhabitant size: " + inhabitant + " permanent size: " + permanent);
            
            // The per-process subfolder is added only after supportMultiProcess has supplied a
            // context; if the process name is not found, processes share the base folder.
            File rootDir = new File(path, cacheDir);
            if (sContext != null) {
                String processName = getProcessName(sContext);
                if (processName != null) {
                    rootDir = new File(rootDir, processName);
                }
            }
            File travelerFile = new File(rootDir, TRAVELER_FILE);
            File inhabitantFile = new File(rootDir, INHABITANT_FILE);
            File permanentFile = new File(rootDir, PERMANENT_FILE);
            
            // The storehouse is opened but not required: init succeeds when the inhabitant and
            // traveler files open, whatever happens to the permanent file.
            sInhabitantCache = ChocolateCache.open(inhabitantFile.getAbsolutePath(), (int) inhabitant);
            sTravelerCache = ChocolateCache.open(travelerFile.getAbsolutePath(), (int) traveler);
            sStorehouse = ChocolateCache.open(permanentFile.getAbsolutePath(), (int) permanent);
            
            if (sTravelerCache != null) {
                // Only the traveler area is switched to FIFO; the other two files keep
                // ChocolateCache's default mode.
                sTravelerCache.set2FIFO(true);
                sTravelerCache.setStatistics(sChocolateStatistics);
            }
            if (sInhabitantCache != null) {
                sInhabitantCache.setStatistics(sChocolateStatistics);
            }
            if(sStorehouse!=null){
            	sStorehouse.setStatistics(sChocolateStatistics);
            }
            if (sInhabitantCache != null && sTravelerCache != null) {
                sInited = true;
            } else {
                closeOpened();
            }

        } else if (sContext != null && sAppCacheFactor != 0 && sContext.getCacheDir() != null) {//app cache dir
            String path = sContext.getCacheDir().getAbsolutePath();
            StatFs sd = new StatFs(path);
            long total = 0;
            if(android.os.Build.VERSION.SDK_INT >= 18){
                total = (sd.getBlockSizeLong() * sd.getBlockCountLong());
            } else {
                total = ((long)sd.getBlockSize() * (long)sd.getBlockCount());
            }
            // Example: an 8 GiB partition gives 8,589,934,592 / 512 = 16,777,216 bytes (16 MiB),
            // split into 3,355,443 traveler, 10,066,329 inhabitant and 3,355,443 permanent bytes;
            // below 5 MiB the budget is raised to 5 MiB.
            total = (long) (total * sAppCacheFactor / APPCACHE_PROPORTION);

            if (total < MIN_APPCACHE_CAPACITY) {// 小于阈值，缓存空间为阈值
                total = MIN_APPCACHE_CAPACITY;
            }
            long traveler = (long) (total * TRAVELER_PROPORTION);// 20%
            long inhabitant = (long) (total * INHABITANT_PROPORTION);// 60%
            long permanent = (long) (total * PERMANENT_PROPORTION);// 20%
            Log.i(TAG, "app cache dir;traveler size：" + traveler + " inhabitant size: " + inhabitant + " permanent size: " + permanent);

            File rootDir = new File(path, cacheDir);
            if (sContext != null) {
                String processName = getProcessName(sContext);
                if (processName != null) {
                    rootDir = new File(rootDir, processName);
                }
            }
            File travelerFile = new File(rootDir, TRAVELER_FILE);
            File inhabitantFile = new File(rootDir, INHABITANT_FILE);
            File permanentFile = new File(rootDir, PERMANENT_FILE);

            sInhabitantCache = ChocolateCache.open(inhabitantFile.getAbsolutePath(), (int) inhabitant);
            sTravelerCache = ChocolateCache.open(travelerFile.getAbsolutePath(), (int) traveler);
            sStorehouse = ChocolateCache.open(permanentFile.getAbsolutePath(), (int) permanent);
            if (sTravelerCache != null) {
                sTravelerCache.set2FIFO(true);
                sTravelerCache.setStatistics(sChocolateStatistics);
            }
            if (sInhabitantCache != null) {
                sInhabitantCache.setStatistics(sChocolateStatistics);
            }
            if(sStorehouse!=null){
            	sStorehouse.setStatistics(sChocolateStatistics);
            }

            if (sInhabitantCache != null && sTravelerCache != null) {
                sInited = true;
            } else {
                closeOpened();
            }
        }
        return sInited;
    }

    private static String getProcessName(Context context){
        // Finds this process's name by matching its pid against the running app processes; it
        // returns null when no entry matches.
        int pid = android.os.Process.myPid();   
        String processName = null;    
        ActivityManager mActivityManager = (ActivityManager) context   
                .getSystemService(Context.ACTIVITY_SERVICE);    
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {   
            if (appProcess.pid == pid) {    
                processName = appProcess.processName;     
                break;    
            }   
        }
        return processName;
    }

    /**
     * 缓存统计
     * 
     */
    static class ChocolateCacheStatistics implements CacheStatistics {

        @Override
        public void hitProportion(boolean hited) {
            // 命中率由Cache.read统一上报
        }

        @Override
        public void readPerformace(long cost) {
            // Receives timings from all three ChocolateCache files and forwards them to the user
            // statistics read at call time, so nothing is reported while sStatistics is null.
            if (sStatistics != null) {
                sStatistics.readPerformace(cost);
            }

        }

        @Override
        public void writePerformace(long cost, long size) {
            if (sStatistics != null) {
                sStatistics.writePerformace(cost, size);
            }

        }

    }
}
