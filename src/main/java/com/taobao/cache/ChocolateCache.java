/*
 * Implements a single-file disk cache that appends records in 128-byte blocks and, when the file
 * is full, wraps back to the start; a one-byte phase counter decides which older records have
 * since been overwritten. Instances are shared per name through open, which locks the file against
 * other processes and rebuilds the in-memory hash→category map. The rebuild follows the chain of
 * index areas and then scans headers written after the last index. write appends header, key,
 * value and description, then buffers a 22-byte entry that flushCossIndex stores in the 11-block
 * index area reserved in front of each data run. read looks up the entry, checks the stored key,
 * tracks a heat count, and rewrites a frequently read record at the current position when it is
 * about to be overwritten. A read/write lock guards the position state; readers additionally
 * synchronize on the map for the removals they make, and close flushes pending entries and
 * releases the file.
 */
package com.taobao.cache;

import android.os.Build;
import android.os.FileObserver;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 自适应频次文件系统
 * 
 */
public class ChocolateCache {

    /** 日志开关 */
    private static final boolean DEBUG = false;

    /** 日志输出 */
    private static final String LOG_TAG = "ChocolateCache";

    /** 数据文件标志 */
    private static final int COSSCACHE_FLAG = 0x19820626;

    /** 文件时空粒度 */
    private static final int BLOCKSIZE = 128;

    /** 允许的最大key长度 */
    public static final short MAX_KEY_LEN = 1024;

    /** 允许的最大缓存数据长度 */
    public static final int MAX_VALUE_LEN = 5 * 1024 * 1024;

    /** 允许的最小文件大小 */
    private static final int FILESIZE_MIN = 0x00100000;

    /** 允许的最大文件大小 */
    private static final int FILESIZE_MAX = 0x40000000;

    /** 文件信息占用的块个数 */
    private static final int FILEINFO_BLOCKNUM = 1;

    /** 索引占用的块个数 */
    private static final int INDEX_BLOCKNUM = 11;

    /** 热度因子 */
    private final int HOT_FACTOR = 50;

    /** 热度步长 */
    private final int HEATED_STEP = 3;

    /** 最大热度步长 */
    private final int MAX_HEATED_STEP = 10;

    /** 文件名 */
    private String mFileName;

    /** 存储索引信息的Buffer */
    private ByteBuffer mCossObjectBuffer;

    /** 存储Object Header的Buffer */
    private ByteBuffer mHeaderByteBuffer;

    /** 文件句柄 */
    private RandomAccessFile mFile;

    /** 线程安全锁 */
    private ReentrantReadWriteLock mLock;

    /** 已存入文件大小总和 */
    private long mCacheSizeSum;

    /** 已存入文件数目总和 */
    private long mCacheNumSum;

    /** 块间隔 */
    private int MAX_BLOCK_INTERFAL;

    /** 是否采用FIFO策略 */
    private boolean mFIFO = false;

    /** 缓存文件 */
    private File mCossCacheFile;

    /** 文件channel */
    private FileChannel mFileChannel;

    /** 已退出 */
    private boolean mIsClosed = false;

    /**
     * Exclusive lock on the whole file, taken with tryLock in init; init fails when the lock
     * cannot be taken, so only one process at a time uses a given file. Released by close,
     * closeFile and recoverDeleteFile.
     */
    private FileLock mProcessLock;

    /**
     * Directory watcher started by init; it closes this instance's handles when the file is
     * deleted, and close or recoverDeleteFile stop it.
     */
    private FileOperationObserver mFileStateObserver;

    /**
     * Instances keyed by the exact name string given to open and guarded by the class monitor;
     * close removes the entry, and the observer looks instances up by absolute path.
     */
    public static Map<String, ChocolateCache> pool = new HashMap<String, ChocolateCache>();

    /**
     * 按文件分配的缓冲区池
     * 
     */
    static class BufferPool {
        /**
         * Stack of reusable 1024-byte key buffers: obtain pops the most recently recycled one, and
         * recycle keeps at most KEY_BUFFER_CAPACITY, leaving any further ones to the garbage
         * collector.
         */
        private List<ByteBuffer> mKeyBuffer;
        private final int KEY_BUFFER_CAPACITY = 5;

        BufferPool() {
            mKeyBuffer = new ArrayList<ByteBuffer>();
        }

        /**
         * Only the position is reset. No caller changes a pooled buffer's limit, since
         * ByteBuffer.wrap creates separate buffer objects over the same array, so the limit stays
         * at MAX_KEY_LEN.
         */
        public ByteBuffer obtainKeyBuffer() {
            synchronized (mKeyBuffer) {
                ByteBuffer buffer;
                int size = mKeyBuffer.size();
                if (size > 0) {
                    buffer = mKeyBuffer.get(size - 1);
                    mKeyBuffer.remove(size - 1);
                    buffer.position(0);
                    return buffer;
                }
                // Allocates a fresh buffer when the pool is empty, so callers never wait for one.
                buffer = ByteBuffer.allocate(MAX_KEY_LEN);
                return buffer;
            }
        }

        /**
         * Null is ignored; a buffer offered when the pool already holds five is simply not kept.
         */
        public void recycleKeyBuffer(ByteBuffer buffer) {
            if (buffer != null) {
                synchronized (mKeyBuffer) {
                    if (mKeyBuffer.size() < KEY_BUFFER_CAPACITY) {
                        mKeyBuffer.add(buffer);
                    }
                }
            }
        }

        public void clear() {
            synchronized (mKeyBuffer) {
                mKeyBuffer.clear();
            }
        }
    }

    /**
     * 单个文件管理器
     * 
     */
    protected ChocolateCache() {
        mLock = new ReentrantReadWriteLock();
        // Pending index buffer of 11 blocks = 1408 bytes = 64 slots of 22 bytes. Slot 0 is left
        // free for the index header written at flush time, and up to 63 entries follow it.
        // loadFile also borrows this buffer as scratch for reading block 0 and index areas.
        mCossObjectBuffer = ByteBuffer.allocate(INDEX_BLOCKNUM * BLOCKSIZE);
        // Scratch space for one 25-byte object header, shared by write and loadFile; both use it
        // only under the write lock or during init.
        mHeaderByteBuffer = ByteBuffer.allocate(CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
        mBufferPool = new BufferPool();
    }

    /**
     * Returns the shared instance for this exact name, creating and initialising it under the
     * class lock. It returns null for an empty name, for a size below 1 MiB, or when init fails,
     * for example because another process holds the file lock.
     */
    public static ChocolateCache open(String fileName, int maxSize) {
        ChocolateCache cossCache = null;
        synchronized (ChocolateCache.class) {
            if (TextUtils.isEmpty(fileName)) {
                Log.e(LOG_TAG, "fileName is null");
                return null;
            }
            if (maxSize < FILESIZE_MIN) {
                Log.e(LOG_TAG, "size must larger than" + FILESIZE_MIN);
                return null;
            }
            // A pooled instance is returned unchanged, so the maxSize of later calls has no effect
            // on it.
            cossCache = pool.get(fileName);
            if (cossCache == null) {
                cossCache = new ChocolateCache();
                // Only an instance whose init succeeded is put into the pool.
                if (cossCache.init(fileName, maxSize)) {
                    pool.put(fileName, cossCache);
                } else {
                    return null;
                }
            }
        }
        return cossCache;
    }

    /**
     * Result of read: the value bytes, the description bytes (an empty array when none was stored)
     * and the heat count after this read.
     */
    public class CacheObject {
        public byte[] mData;
        public byte[] mDescription;
        public byte mHeated;
    }

    /**
     * In-memory map entry and 22-byte on-disk index record for one stored object. mFpos is a block
     * number, mDataLen counts value plus description, and a length of 0 marks a removed key.
     */
    static class CossObject {
        /**
         * writeOneObject writes 4+1+1+4+4+4+4 = 22 bytes; the CossObjectIndex header (4+1+1+4+4+8)
         * is also 22 bytes, so it fills exactly one slot.
         */
        public static final short COSS_OBJECT_SIZE = 8 + 4 + 1 + 1 + 4 + 4;

        /** 数据pos（单位：空间基元) */
        public int mFpos;

        /** 扩展字段 */
        public int m4Extends = 0;

        /** 阶段 */
        public byte mPharse;

        /** 热度 */
        public byte mHeatedCount;

        /** Key对应的hash值 */
        public int mKeyHash;

        /** Cos对象内容的长度 */
        public int mDataLen;

        /** 对象类别 */
        public int mCategory;

        /**
         * Saturates at Byte.MAX_VALUE, so repeated reads never wrap the count to a negative value.
         */
        public byte heatCossObject() {
            if (mHeatedCount < Byte.MAX_VALUE)
                mHeatedCount++;
            return mHeatedCount;
        }

        /**
         * Writes at the buffer's current position, in the same field order readOneObject expects.
         * Heat is always stored as 0 here, so after a restart read recovers the count from the
         * object header instead.
         */
        public static void writeOneObject(ByteBuffer byteBuffer, CossObject cossObject) {

            if (cossObject == null || byteBuffer == null) {
                return;
            }

            byteBuffer.putInt(cossObject.mFpos);
            byteBuffer.put(cossObject.mPharse);
            byteBuffer.put((byte) 0); /* heat */
            byteBuffer.putInt(cossObject.mKeyHash);
            byteBuffer.putInt(cossObject.mDataLen);
            byteBuffer.putInt(cossObject.mCategory);
            byteBuffer.putInt(cossObject.m4Extends);
        }

        /**
         * The caller positions the buffer; each call consumes 22 bytes.
         */
        public static CossObject readOneObject(ByteBuffer byteBuffer) {
            if (byteBuffer == null) {
                return null;
            }
            CossObject cossObj = new CossObject();
            cossObj.mFpos = byteBuffer.getInt();
            cossObj.mPharse = byteBuffer.get();
            cossObj.mHeatedCount = byteBuffer.get();
            cossObj.mKeyHash = byteBuffer.getInt();
            cossObj.mDataLen = byteBuffer.getInt();
            cossObj.mCategory = byteBuffer.getInt();
            cossObj.m4Extends = byteBuffer.getInt();

            return cossObj;
        }
    }

    /**
     * The write lock makes the swap wait until no read or write is running.
     */
    public void setStatistics(CacheStatistics statistics) {
        try {
            mLock.writeLock().lock();
            mStatistics = statistics;
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Removes the instance from the pool first so that a later open builds a fresh one. Then,
     * under the write lock, it marks the instance closed, flushes pending index entries and
     * releases the file lock and handles. After this, read, write, remove, clear and the lookup
     * methods all return early.
     */
    public void close() {
        synchronized (ChocolateCache.class) {
            pool.remove(mFileName);
            if (mFileStateObserver != null) {
                mFileStateObserver.stopWatching();
            }
            try {
                mLock.writeLock().lock();
                mIsClosed = true;
                // Entries buffered since the last flush are written so they survive a restart;
                // passing false means no wrap happens unless the data area is already full.
                flushCossIndex(false);
                try {
                    if (mProcessLock != null) {
                        mProcessLock.release();
                    }
                    if (mFile != null) {
                        mFile.close();
                    }
                    if (mFileChannel != null) {
                        mFileChannel.close();
                    }
                } catch (IOException e) {
                    Log.e(LOG_TAG, "close file failed : on close cosscache :" + e.getMessage());
                }
                mCossObjectMap.clear();
                mBufferPool.clear();
            } finally {
                mLock.writeLock().unlock();
            }
        }
    }

    /**
     * Write state of the file. Only the flag, block count, phase and block size (13 bytes) are
     * persisted in block 0; the index and data positions are rebuilt by loadFile. The default flag
     * is COSSCACHE_FLAG written in decimal, so freshly built info passes loadFile's check.
     */
    static class CossCacheInfo {

        /** 文件标识 */
        private int mCossCacheFlag = 427951654;

        /** 文件最大块数 */
        private int mMaxBlockNum;

        /** 缓存的阶段 */
        private byte mPharse;

        /** 下一个空闲数据块位置（单位：空间基元） */
        private int mFDataPos;

        /** 下一个空闲索引位置（单位：空间基元） */
        private int mFIndexPos;

        /** 前一个索引的位置 */
        private int mPreIndexPos;

        /** 时空粒度 */
        private int mBlockSize;

        public static void writeCossInfo(ByteBuffer byteBuffer, CossCacheInfo cossCacheInfo) {

            if (cossCacheInfo == null || byteBuffer == null) {
                return;
            }

            // Phase is the generation counter that flushCossIndex increments at every wrap;
            // isOverWrited compares object phases with it.
            byteBuffer.putInt(cossCacheInfo.mCossCacheFlag);
            byteBuffer.putInt(cossCacheInfo.mMaxBlockNum);
            byteBuffer.put(cossCacheInfo.mPharse);
            byteBuffer.putInt(cossCacheInfo.mBlockSize);
        }

        public static CossCacheInfo readCossInfo(ByteBuffer byteBuffer) {
            if (byteBuffer == null) {
                return null;
            }

            CossCacheInfo cossCacheInfo = new CossCacheInfo();
            cossCacheInfo.mCossCacheFlag = byteBuffer.getInt();
            cossCacheInfo.mMaxBlockNum = byteBuffer.getInt();
            cossCacheInfo.mPharse = byteBuffer.get();
            cossCacheInfo.mBlockSize = byteBuffer.getInt();
            return cossCacheInfo;
        }

        /**
         * Copies every field except the flag and mPreIndexPos; loadFile calls it through an
         * instance even though it is static.
         */
        public static void Copy(CossCacheInfo src, CossCacheInfo dest) {
            dest.mFIndexPos = src.mFIndexPos;
            dest.mMaxBlockNum = src.mMaxBlockNum;
            dest.mFDataPos = src.mFDataPos;
            dest.mPharse = src.mPharse;
            dest.mBlockSize = src.mBlockSize;
        }
    }

    /**
     * Header of an index area, 22 bytes like one entry slot. mNextIndexPos holds the data position
     * at flush time, which is where the following index area is reserved. mPreIndexPos points back
     * to the previous index, forming a chain that loadFile follows in both directions.
     */
    static class CossObjectIndex {

        public static final int COSS_OBJECT_INDEX_FLAG = 0x19861103;

        public int mFlags = COSS_OBJECT_INDEX_FLAG;

        /** 当前索引内容对应的阶段 */
        public byte mPharse;

        /** 索引指向的对象数目 */
        public byte mObjectNum;

        /** 前索引的位置 */
        public int mPreIndexPos;

        /** 后一个索引的位置 */
        public int mNextIndexPos;

        /** 扩展 */
        public long m4Extends = 0;

        public static void writeCossIndex(ByteBuffer byteBuffer, CossObjectIndex cossObjectIndex) {

            if (cossObjectIndex == null || byteBuffer == null) {
                return;
            }

            byteBuffer.putInt(cossObjectIndex.mFlags);
            byteBuffer.put(cossObjectIndex.mPharse);
            byteBuffer.put(cossObjectIndex.mObjectNum);
            byteBuffer.putInt(cossObjectIndex.mPreIndexPos);
            byteBuffer.putInt(cossObjectIndex.mNextIndexPos);
            byteBuffer.putLong(cossObjectIndex.m4Extends);
        }

        /**
         * Returns null when the flag is absent; this is how loadFile recognises an index area that
         * was reserved but never written, or that has been reused for data.
         */
        public static CossObjectIndex readCossIndex(ByteBuffer byteBuffer) {
            CossObjectIndex cossObjIndex = new CossObjectIndex();
            cossObjIndex.mFlags = byteBuffer.getInt();
            if (cossObjIndex.mFlags != COSS_OBJECT_INDEX_FLAG) {
                return null;
            }
            cossObjIndex.mPharse = byteBuffer.get();
            cossObjIndex.mObjectNum = byteBuffer.get();
            cossObjIndex.mPreIndexPos = byteBuffer.getInt();
            cossObjIndex.mNextIndexPos = byteBuffer.getInt();
            cossObjIndex.m4Extends = byteBuffer.getLong();

            return cossObjIndex;
        }
    }

    /**
     * Fixed 25-byte header at the start of each object's first block, followed directly by the key
     * bytes, the value and the description.
     */
    static class CossObjectHeader {

        public static final int COSS_OBJECT_HEADER_FLAG = 0x20120718;

        /**
         * Sums the field sizes written by writeObjectHeaderFix: 4+1+4+2+4+2+1+1+2+4 = 25.
         */
        public static final short COSS_OBJECT_HEADER_FIXSIZE = 4 + 1 + 4 + 2 + 4 + 2 + 1 + 1 + 2 + 4;

        public int mFlags = COSS_OBJECT_HEADER_FLAG;

        public short mKeyLen;

        public short mDescriptionLen;

        /** Data长度 */
        public int mDataLen;

        /** key */
        public String mKey;

        /** 阶段 */
        public byte mPharse;

        /** 热度 */
        public byte mHeatedCount;

        /** 对象类别 */
        public int mCategory;

        /** 扩展 */
        public byte m4Extends1;
        public short m4Extends2;
        public int m4Extends3;

        /**
         * The key length is the byte count in the platform default charset, the same encoding that
         * key2Byte and readObjectHeaderKey use. It stays 0 for a null key; readObjectHeaderFix
         * sets it afterwards.
         */
        public CossObjectHeader(byte pharse, int dataLen, short desLen, String key, int category) {
            mKey = key;
            if (mKey != null) {
                mKeyLen = (short) mKey.getBytes().length;
            }
            mPharse = pharse;
            mDataLen = dataLen;
            mDescriptionLen = desLen;
            mCategory = category;
        }

        /**
         * Requires mKey to be set, because the entry is keyed by its hashCode. The stored length
         * adds value and description, so the totals used by isHot include both.
         */
        public static CossObject toCossObject(CossObjectHeader cossObjectHeader, int pos) {

            if (cossObjectHeader == null) {
                return null;
            }

            CossObject co = new CossObject();
            co.mDataLen = cossObjectHeader.mDataLen + cossObjectHeader.mDescriptionLen;
            co.mPharse = cossObjectHeader.mPharse;
            co.mKeyHash = cossObjectHeader.mKey.hashCode();
            co.mHeatedCount = cossObjectHeader.mHeatedCount;
            co.mFpos = pos;
            co.mCategory = cossObjectHeader.mCategory;
            return co;
        }

        /**
         * The field order here differs from the declaration order and must stay identical to the
         * order readObjectHeaderFix reads.
         */
        public static void writeObjectHeaderFix(ByteBuffer byteBuffer, CossObjectHeader cossObjectHeader) {

            if (cossObjectHeader == null || byteBuffer == null) {
                return;
            }

            byteBuffer.putInt(cossObjectHeader.mFlags);
            byteBuffer.put(cossObjectHeader.mPharse);
            byteBuffer.putInt(cossObjectHeader.mDataLen);
            byteBuffer.putShort(cossObjectHeader.mDescriptionLen);
            byteBuffer.putInt(cossObjectHeader.mCategory);
            byteBuffer.putShort(cossObjectHeader.mKeyLen);
            byteBuffer.put(cossObjectHeader.mHeatedCount);
            byteBuffer.put(cossObjectHeader.m4Extends1);
            byteBuffer.putShort(cossObjectHeader.m4Extends2);
            byteBuffer.putInt(cossObjectHeader.m4Extends3);
        }

        public static void WriteObjectHeaderKey(ByteBuffer byteBuffer, CossObjectHeader cossObjectHeader) {

            if (cossObjectHeader == null || byteBuffer == null) {
                return;
            }

            byteBuffer.put(key2Byte(cossObjectHeader.mKey));
        }

        /**
         * Reads the flag first and returns null on a mismatch, which is how loadFile's scan skips
         * blocks that do not start an object.
         */
        public static CossObjectHeader readObjectHeaderFix(ByteBuffer byteBuffer) {
            if (byteBuffer == null) {
                return null;
            }
            if (byteBuffer.getInt() != COSS_OBJECT_HEADER_FLAG) {
                return null;
            }

            // Java evaluates arguments left to right, so phase, data length, description length
            // and category are consumed in the order they were written.
            CossObjectHeader cossObjHeader = new CossObjectHeader(byteBuffer.get(), byteBuffer.getInt(), byteBuffer
                    .getShort(), null, byteBuffer.getInt());
            cossObjHeader.mKeyLen = byteBuffer.getShort();
            cossObjHeader.mHeatedCount = byteBuffer.get();
            cossObjHeader.m4Extends1 = byteBuffer.get();
            cossObjHeader.m4Extends2 = byteBuffer.getShort();
            cossObjHeader.m4Extends3 = byteBuffer.getInt();
            return cossObjHeader;
        }

        /**
         * Decodes from index 0 of the backing array regardless of the buffer's position or offset,
         * so callers must read the key bytes into the start of the array.
         */
        public static void readObjectHeaderKey(ByteBuffer byteBuffer, int byteNum, CossObjectHeader cossObjectHeader) {

            if (cossObjectHeader == null) {
                return;
            }

            cossObjectHeader.mKey = new String(byteBuffer.array(), 0, byteNum);
        }

        public static byte[] key2Byte(String key) {
            return key.getBytes();
        }
    }

    /* 监听缓存文件的删除事件 */
    class FileOperationObserver extends FileObserver {

        /**
         * Directory whose DELETE events arrive with names relative to it.
         */
        private String mCossFileDir;

        public FileOperationObserver(String path, String allCossCacheFile) {
            // Watches the whole parent directory, so deleting any file in it triggers a pool
            // lookup for that file's path.
            super(path, FileObserver.DELETE);
            mCossFileDir = path;
        }

        @Override
        public void onEvent(int event, String path) {
            // The mask drops the flag bits FileObserver may add above the event codes.
            switch (event & FileObserver.ALL_EVENTS) {
            case DELETE:
                ChocolateCache cossCache;
                synchronized (ChocolateCache.class) {
                    // The pool is read under the class monitor, but the handles are closed outside
                    // it. The instance stays in the pool, and write, remove and clear later
                    // rebuild it through recoverDeleteFile.
                    cossCache = pool.get(new File(mCossFileDir, path).getAbsolutePath());
                }
                if (cossCache != null) {
                    cossCache.closeFile();
                }
                break;
            default:
                break;
            }
        }

    }

    /**
     * Key hash → (category → entry). Two keys with equal String.hashCode share one slot, so
     * storing one replaces the other's entry for that category; read compares the stored key to
     * detect this.
     */
    private SparseArray<SparseArray<CossObject>> mCossObjectMap;
    CossCacheInfo mCossCacheInfo;
    private BufferPool mBufferPool;

    /**
     * Optional sink for timing and hit-ratio figures; it is only called when not null.
     */
    private CacheStatistics mStatistics;

    /**
     * Opens and locks the file, then restores the map and write positions through loadFile and
     * re-indexes objects written after the last index. Finally it fits the file to the requested
     * size. It is called again by recoverDeleteFile after the file is deleted, and it returns
     * false if the file cannot be created or locked.
     */
    private boolean init(String fileName, int size) {

        if (mIsClosed == true) {
            return false;
        }
        long costtime = System.nanoTime();
        mFileName = fileName;
        mCossCacheFile = new File(fileName);
        new File(mCossCacheFile.getParent()).mkdirs();

        mCossCacheInfo = new CossCacheInfo();
        // Default layout: first index area at block 1, data from block 12. loadFile replaces these
        // positions when it recovers an existing file.
        mCossCacheInfo.mFIndexPos = FILEINFO_BLOCKNUM;
        mCossCacheInfo.mPreIndexPos = 0;
        mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;
        mCossCacheInfo.mPharse = 0;
        mCossCacheInfo.mBlockSize = BLOCKSIZE;
        // Rounds the size up to whole blocks, then clamps it to 1 GiB. For example, 1048600 bytes
        // becomes 1048704, which is 8193 blocks.
        int mMax = align(size, BLOCKSIZE);
        mMax = mMax > FILESIZE_MAX ? FILESIZE_MAX : mMax;
        mCossCacheInfo.mMaxBlockNum = mMax / BLOCKSIZE;
        if (!mCossCacheFile.exists()) {
            try {
                mCossCacheFile.createNewFile();
            } catch (IOException e) {
                Log.e(LOG_TAG, "create file failed: " + e.getMessage());
                return false;
            }
        }
        try {
            // An exception is only logged; the channel then stays null, no lock is taken, and init
            // fails at the check below.
            mFile = new RandomAccessFile(mCossCacheFile.getAbsolutePath(), "rw");
            mFileChannel = mFile.getChannel();
        } catch (Exception e) {
            Log.e(LOG_TAG, "open file failed: " + e.getMessage());
        }
        try {
            if (mFileChannel != null) {
                // tryLock returns null when another process holds a lock on the file.
                mProcessLock = mFileChannel.tryLock();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "lock file failed: " + e.getMessage());
        }
        // On failure both handles are closed and false is returned, so open does not pool the
        // instance.
        if (mProcessLock == null) {
            try {
                if (mFile != null) {
                    mFile.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "close file failed: on lock failed " + e.getMessage());
            }
            try {
                if (mFileChannel != null) {
                    mFileChannel.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "close file failed: on lock failed " + e.getMessage());
            }
            return false;
        }
        mFileStateObserver = new FileOperationObserver(mCossCacheFile.getParent(), mCossCacheFile.getName());
        mFileStateObserver.startWatching();

        Log.d(LOG_TAG, "lock success process is " + android.os.Process.myPid());
        mCossObjectMap = new SparseArray<SparseArray<CossObject>>(1024);
        // Returns the current-phase objects found after the last flushed index, or null when there
        // are none or the file was rebuilt.
        Vector<CossObject> datareloc = loadFile();

        // Position 22 keeps slot 0 free for the header. The recovered entries are appended to the
        // pending index that will be written at mFIndexPos; writeCossIndex flushes in between if
        // there are more than 63.
        mCossObjectBuffer.position(CossObject.COSS_OBJECT_SIZE);
        if (datareloc != null)
            for (CossObject co : datareloc) {
                writeCossIndex(co);
            }

        try {
            // The file is cut back when the requested size is smaller than the current file.
            if (mFileChannel.size() > mCossCacheInfo.mMaxBlockNum * BLOCKSIZE) {
                Log.d(LOG_TAG, "file to be set smaller:to truncate file");
                mFileChannel.truncate(mCossCacheInfo.mMaxBlockNum * BLOCKSIZE);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "file to be set smaller:to truncate file failed: " + e.getMessage());
        }

        // loadFile may have lowered the block count to the stored value so that recovery stays
        // within it. Afterwards the requested size wins, for example 8192 stored blocks growing to
        // 16384 for a 2 MiB request.
        if (mMax / BLOCKSIZE > mCossCacheInfo.mMaxBlockNum) {
            Log.d(LOG_TAG, "file to be set larger");
            mCossCacheInfo.mMaxBlockNum = mMax / BLOCKSIZE;
        }
        // isHot never treats an object as hot when it is more than a quarter of the file away from
        // being overwritten.
        MAX_BLOCK_INTERFAL = mCossCacheInfo.mMaxBlockNum / 4;
        long usedtime = System.nanoTime() - costtime;
        Log.i(LOG_TAG, "chocloate cache item num : " + mCossObjectMap.size() + "init time cost: "
                + (usedtime / 1000000));
        return true;
    }

    /**
     * Reads block 0 and the index chain to rebuild the map and the write positions. It then scans
     * block by block from the pending index area to find objects written after the last flush. Any
     * failed check falls out of the labelled block; the file is then truncated and given a fresh
     * info block and an empty first index.
     */
    private Vector<CossObject> loadFile() {

        rebuild: {
            try {
                // A file no larger than the info block plus one index area (1536 bytes) cannot
                // hold objects, so it goes straight to the rebuild.
                if (mFileChannel.size() <= FILEINFO_BLOCKNUM * BLOCKSIZE + INDEX_BLOCKNUM * BLOCKSIZE) {
                    mFileChannel.truncate(0);
                    break rebuild;
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "clean file failed: on load file " + e.getMessage());
            }

            try {
                // Block 0 is read into the last 128 bytes of mCossObjectBuffer (offset 1280),
                // using it as scratch before the index is read into the same buffer.
                mCossObjectBuffer.position(mCossObjectBuffer.capacity() - FILEINFO_BLOCKNUM * BLOCKSIZE);

                if (mFileChannel.read(mCossObjectBuffer, 0) < FILEINFO_BLOCKNUM * BLOCKSIZE) {
                    Log.w(LOG_TAG, "load file failed: on read info");
                } else {
                    mCossObjectBuffer.position(mCossObjectBuffer.capacity() - FILEINFO_BLOCKNUM * BLOCKSIZE);
                    CossCacheInfo info = CossCacheInfo.readCossInfo(mCossObjectBuffer);
                    if (info.mCossCacheFlag != COSSCACHE_FLAG) {
                        Log.w(LOG_TAG, "load file failed: not a cosscache file");
                    } else if (info.mBlockSize != BLOCKSIZE) {
                        Log.w(LOG_TAG, "load file failed: err file info");
                    } else {
                        // A stored size larger than the requested one is lowered so that positions
                        // beyond it are ignored; init truncates the file afterwards.
                        if (info.mMaxBlockNum > mCossCacheInfo.mMaxBlockNum) {
                            Log.d(LOG_TAG, "file to be set smaller");
                            info.mMaxBlockNum = mCossCacheInfo.mMaxBlockNum;
                        }
                        // The positions are not stored in block 0, so they are set to the defaults
                        // before Copy brings in the phase, block count and block size.
                        info.mFIndexPos = mCossCacheInfo.mFIndexPos;
                        info.mFDataPos = mCossCacheInfo.mFDataPos;
                        mCossCacheInfo.Copy(info, mCossCacheInfo);

                        boolean needBackWard = false;
                        // indexPos is the block recorded as the predecessor while following the
                        // chain from the first index.
                        int indexPos = 0;
                        mCossObjectBuffer.position(0);
                        if (mFileChannel.read(mCossObjectBuffer, FILEINFO_BLOCKNUM * BLOCKSIZE) < mCossObjectBuffer
                                .capacity()) {
                            Log.w(LOG_TAG, "load file failed: on read first index");
                        } else {
                            mCossObjectBuffer.position(0);
                            // The first index at block 1 is parsed with restore=true, so its
                            // entries replace any existing entries.
                            CossObjectIndex coi = parseIndex(mCossObjectBuffer, true);
                            if (coi == null) {
                                Log.w(LOG_TAG, "load file failed: on parse first index");
                            } else {
                                // Block 1 is recorded as the predecessor only when the first index
                                // holds objects and its next pointer is not 11; otherwise 0 is
                                // used.
                                if (coi.mObjectNum != 0 && coi.mNextIndexPos != INDEX_BLOCKNUM) {
                                    indexPos = FILEINFO_BLOCKNUM;
                                }
                                // Both the empty index a wrap writes and the first index flushed
                                // after it carry the previous phase's last index position as their
                                // back pointer. A value of 12 or more means that phase left an
                                // index chain to walk backward.
                                int curFIndex = coi.mPreIndexPos;
                                if (curFIndex >= FILEINFO_BLOCKNUM + INDEX_BLOCKNUM) {
                                    needBackWard = true;
                                }

                                // 沿索引链向后查找，直到最后一个有效索引
                                do {
                                    // Each step records the index just read as the predecessor,
                                    // moves to its next pointer, and places the pending index
                                    // there, with data starting 11 blocks later but capped at the
                                    // block count. The walk stops at an area without a valid
                                    // index, at a back pointer that does not match, at a pointer
                                    // that does not move forward, or at the end of the file.
                                    mCossCacheInfo.mPreIndexPos = indexPos;
                                    indexPos = coi.mNextIndexPos;
                                    mCossCacheInfo.mFIndexPos = indexPos < FILEINFO_BLOCKNUM ? FILEINFO_BLOCKNUM
                                            : indexPos;
                                    mCossCacheInfo.mFDataPos = indexPos + INDEX_BLOCKNUM;
                                    mCossCacheInfo.mFDataPos = mCossCacheInfo.mFDataPos > info.mMaxBlockNum ? info.mMaxBlockNum
                                            : mCossCacheInfo.mFDataPos;
                                    // A next pointer of 1 or less means the chain ends with a
                                    // wrap's empty index, so data resumes at block 12.
                                    if (indexPos <= FILEINFO_BLOCKNUM) {
                                        break;
                                    }
                                    // A pointer at or beyond the block count means the previous
                                    // phase's indexes have all been passed, so there is nothing to
                                    // walk backward.
                                    if (indexPos >= info.mMaxBlockNum) {
                                        needBackWard = false;
                                        break;
                                    }
                                    mCossObjectBuffer.position(0);
                                    if (mFileChannel.read(mCossObjectBuffer, indexPos * BLOCKSIZE) < mCossObjectBuffer
                                            .capacity()) {
                                        break;
                                    }
                                    mCossObjectBuffer.position(0);
                                    coi = parseIndex(mCossObjectBuffer, true);
                                } while ((coi != null) && (indexPos < coi.mNextIndexPos)
                                        && (coi.mPreIndexPos == mCossCacheInfo.mPreIndexPos) && (indexPos > FILEINFO_BLOCKNUM));

                                // 沿前一个索引的位置回溯上一阶段留下的索引
                                if (needBackWard == true) {
                                    // Follows back pointers from the previous phase's last index
                                    // while they stay at or beyond the pending index.
                                    // restore=false lets these older entries fill only keys that
                                    // have no newer entry. oldidx ends as the last index read, or
                                    // the block count if none was read, and it bounds the scan
                                    // below.
                                    int oldidx = mCossCacheInfo.mMaxBlockNum;
                                    while ((curFIndex > FILEINFO_BLOCKNUM) && (curFIndex < info.mMaxBlockNum)
                                            && (curFIndex >= mCossCacheInfo.mFIndexPos)) {
                                        mCossObjectBuffer.position(0);
                                        if (mFileChannel.read(mCossObjectBuffer, curFIndex * BLOCKSIZE) < mCossObjectBuffer
                                                .capacity()) {
                                            break;
                                        }
                                        mCossObjectBuffer.position(0);

                                        coi = parseIndex(mCossObjectBuffer, false);
                                        if (coi == null) {
                                            break;
                                        }

                                        oldidx = curFIndex;
                                        curFIndex = coi.mPreIndexPos;
                                    }
                                    curFIndex = oldidx;
                                }
                                // A back pointer of 0 means no earlier phase (the first phase, or
                                // after clear), so the scan runs to the end of the file. For
                                // example, 1,000,000 bytes gives 7813 blocks.
                                if (curFIndex == 0) {
                                    curFIndex = (int) ((mFileChannel.size() + BLOCKSIZE - 1) / BLOCKSIZE);
                                }

                                // An empty range means no objects need recovering.
                                if (curFIndex <= mCossCacheInfo.mFIndexPos) {
                                    return null;
                                }

                                Log.d(LOG_TAG, "recover data index: start: " + mCossCacheInfo.mFIndexPos + " end: "
                                        + curFIndex);
                                ByteBuffer objectKey = mBufferPool.obtainKeyBuffer();

                                CossObjectHeader coh;

                                // 扫描最后一个索引之后的数据块，恢复尚未写入索引的对象
                                int datapos = mCossCacheInfo.mFIndexPos;
                                int objectLen;
                                Vector<CossObject> datareloc = new Vector<CossObject>(63);
                                // The scan starts at the pending index area itself, which still
                                // holds older data until the next flush. Each block either starts
                                // a valid header or is skipped individually.
                                while (datapos < curFIndex) {

                                    mHeaderByteBuffer.position(0);
                                    mFileChannel.read(mHeaderByteBuffer, datapos * BLOCKSIZE);

                                    mHeaderByteBuffer.position(0);
                                    coh = CossObjectHeader.readObjectHeaderFix(mHeaderByteBuffer);
                                    if (coh == null || coh.mKeyLen == 0
                                            || coh.mFlags != CossObjectHeader.COSS_OBJECT_HEADER_FLAG) {
                                        datapos++;
                                        continue;
                                    }

                                    // The key bytes go to the start of the pooled array, as
                                    // readObjectHeaderKey requires.
                                    ByteBuffer keyByteBuffer = ByteBuffer.wrap(objectKey.array(), 0, coh.mKeyLen);
                                    int keyus = mFileChannel.read(keyByteBuffer, datapos * BLOCKSIZE
                                            + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                                    if (keyus == coh.mKeyLen) {
                                        keyByteBuffer.position(0);
                                        CossObjectHeader.readObjectHeaderKey(keyByteBuffer, coh.mKeyLen, coh);
                                        CossObject co = CossObjectHeader.toCossObject(coh, datapos);
                                        // Current-phase objects have no index entry yet and are
                                        // returned for re-indexing. Older-phase ones are added
                                        // only where no newer entry exists.
                                        if (coh.mPharse == mCossCacheInfo.mPharse) {
                                            datareloc.add(co);
                                        } else {
                                            addIndex2Map(co, false, null);
                                        }
                                    }
                                    // The header's lengths decide the jump even when the key read
                                    // came up short. For example, a 3-byte key and 200-byte value
                                    // give 3+25+200 = 228 bytes, which is 2 blocks.
                                    objectLen = coh.mKeyLen + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE
                                            + coh.mDataLen + coh.mDescriptionLen;
                                    datapos += ((objectLen + BLOCKSIZE - 1) / BLOCKSIZE);
                                    // The data position is set to just after the last
                                    // current-phase object, so new writes do not overwrite it.
                                    if (coh.mPharse == mCossCacheInfo.mPharse) {
                                        mCossCacheInfo.mFDataPos = datapos;
                                    }
                                }
                                mBufferPool.recycleKeyBuffer(objectKey);
                                return datareloc;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "load file failed: " + e.getMessage());
            }
        }

        // Reached when the file is too small or any check above failed.
        try {
            mFileChannel.truncate(0);
        } catch (IOException e) {
            Log.e(LOG_TAG, "clean file failed: on load file " + e.getMessage());
        }

        try {
            // truncate leaves the channel position at 0, so the relative write puts the info block
            // at offset 0 and an empty phase-0 index, pointing to block 1, at offset 128: 150
            // bytes in one write.
            if (mFileChannel.size() == 0) {
                mCossObjectBuffer.position(FILEINFO_BLOCKNUM * 0);
                CossCacheInfo.writeCossInfo(mCossObjectBuffer, mCossCacheInfo);
                mCossObjectBuffer.position(FILEINFO_BLOCKNUM * BLOCKSIZE);
                CossObjectIndex coi = new CossObjectIndex();
                coi.mNextIndexPos = FILEINFO_BLOCKNUM;
                coi.mObjectNum = 0;
                coi.mPharse = 0;
                coi.mPreIndexPos = 0;
                CossObjectIndex.writeCossIndex(mCossObjectBuffer, coi);
                mFileChannel.write(ByteBuffer.wrap(mCossObjectBuffer.array(), 0, mCossObjectBuffer.position()));
            }

        } catch (IOException e) {
            Log.e(LOG_TAG, "write coss header failed: " + e.getMessage());
        }

        return null;
    }

    /**
     * Reads the header and its entries from the buffer's position and adds each entry to the map.
     * An object count needing more than 64 slots is rejected as invalid.
     */
    private CossObjectIndex parseIndex(ByteBuffer byteBuffer, boolean restore) {
        CossObjectIndex coi = CossObjectIndex.readCossIndex(byteBuffer);
        if (coi == null || (coi.mObjectNum + 1) * CossObject.COSS_OBJECT_SIZE > mCossObjectBuffer.capacity()) {
            return null;
        }
        for (int i = 0; i < coi.mObjectNum; i++) {
            CossObject co = CossObject.readOneObject(byteBuffer);
            addIndex2Map(co, restore, coi);
        }
        return coi;
    }

    /**
     * Skips entries with hash 0, entries beyond the block count, and entries whose phase differs
     * from their index's. With restore=true an entry replaces an existing one for the same hash
     * and category; with false it only fills a gap. The totals count every accepted entry that is
     * not a removal, replacements included, and are never decreased.
     */
    private void addIndex2Map(CossObject co, boolean restore, CossObjectIndex coObj) {
        if (co == null || co.mKeyHash == 0) {
            Log.e(LOG_TAG, "err hashcode 0: on load file");
            return;
        }

        if ((co.mFpos >= mCossCacheInfo.mMaxBlockNum) || ((coObj != null) && (co.mPharse != coObj.mPharse))) {
            Log.e(LOG_TAG, "err object: on load file");
            return;
        }

        if (co.mDataLen != 0) {
            mCacheSizeSum += co.mDataLen;
            mCacheNumSum++;
        }
        SparseArray<CossObject> categoryMap = mCossObjectMap.get(co.mKeyHash);
        if (categoryMap == null) {
            categoryMap = new SparseArray<CossObject>(1);
            mCossObjectMap.put(co.mKeyHash, categoryMap);
        }

        if ((categoryMap.get(co.mCategory)) == null || (restore == true)) {
            categoryMap.put(co.mCategory, co);
        }
    }

    private int align(int value, int mul) {
        // Evaluates as (mul - 1 + value) & -mul because + binds tighter than &, which rounds up to
        // a multiple of a power-of-two mul. For example, align(200, 128) is 327 & -128 = 256.
        return mul - 1 + value & -mul;
    }

    public CacheObject read(String key) {
        return read(key, 0);
    }

    /**
     * Returns the object for the key and category, or null on a miss, a closed instance, a deleted
     * file, an overwritten entry, a key mismatch or a read error. Reading may also update the heat
     * count and relocate a hot object.
     */
    public CacheObject read(String key, int category) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        CacheObject co = null;
        boolean relocate = false;
        CossObject cossObject = null;
        boolean needheatup = false;
        long time = 0;
        try {
            mLock.readLock().lock();
            // After the file is deleted, reads miss until write, remove or clear rebuild it
            // through recoverDeleteFile.
            if ((mIsClosed == true) || (!mCossCacheFile.exists())) {
                return co;
            }
            time = System.nanoTime();
            int key_hash = key.hashCode();
            SparseArray<CossObject> categoryMap;
            // Several readers can hold the read lock, so map changes here are serialized.
            synchronized (mCossObjectMap) {
                categoryMap = mCossObjectMap.get(key_hash);
                if (categoryMap == null) {
                    return null;
                }
                int categorySize = categoryMap.size();
                // An empty category map is pruned here.
                if (categorySize == 0) {
                    mCossObjectMap.remove(key_hash);
                    return null;
                }

                cossObject = categoryMap.get(category);
                if (cossObject == null) {
                    return co;
                }
                // Entries whose blocks were reused, or which mark a removal, are dropped here so
                // later lookups skip the disk.
                if (isOverWrited(cossObject) == true) {
                    categoryMap.remove(category);
                    return co;
                }
            }
            long fpos = ((long) cossObject.mFpos * BLOCKSIZE);
            ByteBuffer objectKeyBuffer = mBufferPool.obtainKeyBuffer();
            try {
                // The 25-byte header is read into the tail of the pooled buffer (offset 999); any
                // length other than exactly 25 counts as a miss.
                objectKeyBuffer.position(1024 - CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                if (mFileChannel.read(objectKeyBuffer, fpos) != CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE) {
                    Log.w(LOG_TAG, "read cache header failed");
                    return co;
                }
                objectKeyBuffer.position(1024 - CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                CossObjectHeader coh = CossObjectHeader.readObjectHeaderFix(objectKeyBuffer);
                // The stored key's byte length must equal the requested key's, and the stored
                // lengths must be within the limits; otherwise the data is treated as corrupt and
                // the read misses.
                if (coh == null || coh.mKeyLen != CossObjectHeader.key2Byte(key).length
                        || coh.mDataLen + coh.mDescriptionLen > MAX_VALUE_LEN || coh.mKeyLen > MAX_KEY_LEN) {
                    Log.w(LOG_TAG, "err cache data");
                    return co;
                }
                int keyus = mFileChannel.read(ByteBuffer.wrap(objectKeyBuffer.array(), 0, coh.mKeyLen), fpos
                        + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                if (coh.mKeyLen != keyus) {
                    Log.w(LOG_TAG, "read cache key err");
                    return co;
                }
                CossObjectHeader.readObjectHeaderKey(objectKeyBuffer, coh.mKeyLen, coh);
                // A different key with the same hash is stored here, so this counts as a miss.
                if (!key.equals(coh.mKey)) {
                    Log.w(LOG_TAG, "hash Conflict");
                    return co;
                }
                ByteBuffer valueByteBuffer = ByteBuffer.allocate(coh.mDataLen);
                int datalen = mFileChannel.read(valueByteBuffer, fpos + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE
                        + coh.mKeyLen);
                if (datalen != coh.mDataLen) {
                    Log.w(LOG_TAG, "read data failed");
                    return co;
                }

                ByteBuffer desByteBuffer = ByteBuffer.allocate(coh.mDescriptionLen);
                int desLen = mFileChannel.read(desByteBuffer, fpos + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE
                        + coh.mKeyLen + coh.mDataLen);
                if (desLen != coh.mDescriptionLen) {
                    Log.w(LOG_TAG, "read description failed");
                    return co;
                }
                co = new CacheObject();
                co.mData = valueByteBuffer.array();
                co.mDescription = desByteBuffer.array();

                // Index records carry heat 0, so the first read after loading takes the count
                // saved in the header.
                if (cossObject.mHeatedCount == 0) {
                    cossObject.mHeatedCount = coh.mHeatedCount;
                }
                co.mHeated = cossObject.heatCossObject();
                if (mFIFO == false) {
                    // Saves the heat to disk at every third read up to 30 (3, 6, …, 30), so each
                    // object's header is rewritten at most ten times; FIFO mode skips this. The
                    // positional write uses this call's own pooled buffer while the read lock is
                    // held.
                    if (cossObject.mHeatedCount % HEATED_STEP == 0 && cossObject.mHeatedCount <= MAX_HEATED_STEP * 3) {
                        coh.mHeatedCount = cossObject.mHeatedCount;
                        objectKeyBuffer.position(1024 - CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                        CossObjectHeader.writeObjectHeaderFix(objectKeyBuffer, coh);
                        objectKeyBuffer.position(1024 - CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                        mFileChannel.write(objectKeyBuffer, ((long) cossObject.mFpos * BLOCKSIZE));
                    }
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "read cache failed: " + e.getMessage());
                return null;
            } finally {
                mBufferPool.recycleKeyBuffer(objectKeyBuffer);
            }
        } finally {

            // 热数据在释放读锁后重新写到当前写入位置
            relocate = cossObject != null && isHot(cossObject) && co != null ? true : false;
            boolean recordPerformance = false;
            // When relocating, the statistics wait until after the rewrite so that the measured
            // time includes it.
            if (relocate) {
                needheatup = true;
            } else {
                if (mStatistics != null) {
                    recordPerformance = co != null ? true : false;
                    if (recordPerformance == true) {
                        time = System.nanoTime() - time;
                        time = time / (1000 * 1000);
                        mStatistics.readPerformace(time);
                        mStatistics.hitProportion(true);
                    } else {
                        mStatistics.hitProportion(false);
                    }
                }
            }
            // The read lock must be released before write takes the write lock; a thread holding a
            // ReentrantReadWriteLock read lock blocks forever if it requests the write lock.
            mLock.readLock().unlock();
            if (needheatup) {
                // Writes a new copy at the current data position with heatUp=true, which skips the
                // write statistics; its index entry replaces the old one in the map.
                write(key, category, co.mData, co.mDescription, true);
                try {
                    mLock.readLock().lock();
                    if (mStatistics != null && co != null) {
                        time = System.nanoTime() - time;
                        time = time / (1000 * 1000);
                        mStatistics.readPerformace(time);
                        mStatistics.hitProportion(true);
                    }
                } finally {
                    mLock.readLock().unlock();
                }
            }

        }
        return co;
    }

    /**
     * 设置是否采用FIFO策略（FIFO时不再迁移热数据）
     * 
     * @param fifo
     */
    public void set2FIFO(boolean fifo) {
        // When set, isHot always returns false and read no longer saves heat counts to disk.
        mFIFO = fifo;
    }

    /**
     * Decides whether a just-read object is close enough to being overwritten, relative to how
     * often it is read, to be copied forward.
     */
    protected boolean isHot(CossObject cossObject) {
        if (mFIFO) {
            return false;
        }
        int interval = 0;
        // Counts the blocks the writer must still cover before reaching the object. Same phase:
        // the object lies behind the writer, so with 8192 blocks, data at 5000 and the object at
        // 1000 the distance is 8192-5000+1000 = 4192. Previous phase: the object at 6000 is 1000
        // blocks ahead.
        if (cossObject.mPharse == mCossCacheInfo.mPharse) {
            interval = mCossCacheInfo.mMaxBlockNum - mCossCacheInfo.mFDataPos + cossObject.mFpos;
        } else {
            interval = cossObject.mFpos - mCossCacheInfo.mFDataPos;
        }
        if (interval > MAX_BLOCK_INTERFAL) {
            return false;
        } else {
            int keyinterval = cossObject.mHeatedCount / HEATED_STEP;
            keyinterval = keyinterval > MAX_HEATED_STEP ? MAX_HEATED_STEP : keyinterval;

            // The threshold in bytes is 50 × min(heat/3, 10) × the average stored length. For
            // example, heat 6 with an average of 4096 bytes gives 409600, so an object 1000 blocks
            // (128000 bytes) away is hot. Below heat 3 the factor is 0, so the object is never
            // hot.
            int factor = (int) ((HOT_FACTOR * keyinterval) * ((float) mCacheSizeSum / mCacheNumSum));
            return interval * BLOCKSIZE < factor;
        }
    }

    /**
     * Called at a wrap, before the phase advances, to prune entries isOverWrited rejects. Keys to
     * remove are collected first and deleted after the loops, so no SparseArray changes while it
     * is walked by index.
     */
    private void cleanOverWriteMap() {
        int size = mCossObjectMap.size();
        List<Integer> needRemoveO = new ArrayList<Integer>(1024);
        List<Integer> needRemoveC = new ArrayList<Integer>(5);
        for (int i = 1; i <= size; i++) {
            SparseArray<CossObject> categoryMap = mCossObjectMap.valueAt(size - i);
            int hashKey = mCossObjectMap.keyAt(size - i);
            int len = categoryMap.size();
            for (int j = 1; j <= len; j++) {
                CossObject co = categoryMap.valueAt(len - j);
                if (isOverWrited(co)) {
                    needRemoveC.add(co.mCategory);
                }
            }
            for (Integer category : needRemoveC) {
                categoryMap.remove(category);
            }
            needRemoveC.clear();
            if (categoryMap.size() == 0) {
                needRemoveO.add(hashKey);
            }
        }

        for (Integer hashCode : needRemoveO) {
            mCossObjectMap.remove(hashCode);
        }
    }

    /**
     * An entry is live if it is from the current phase and before the data position, or from the
     * previous phase and not yet reached. With phase 5, index at 500 and data at 520: phase 5 at
     * 300 is live; phase 4 at 600 is live; phase 4 at 505 is live, since the reserved index area
     * is not yet written; phase 4 at 515 and anything from phase 3 are overwritten. A length of 0
     * is always treated as overwritten.
     */
    private boolean isOverWrited(CossObject co) {
        if (co == null || co.mDataLen == 0) {
            return true;
        }
        if ((co.mPharse == mCossCacheInfo.mPharse) && (co.mFpos < mCossCacheInfo.mFDataPos)) {
            return false;
        } else if (co.mPharse + 1 == mCossCacheInfo.mPharse) {
            if (co.mFpos >= mCossCacheInfo.mFDataPos) {
                return false;
            }
            if ((co.mFpos >= mCossCacheInfo.mFIndexPos)
                    && (co.mFpos < mCossCacheInfo.mFIndexPos + INDEX_BLOCKNUM)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the pending entries into the index area at mFIndexPos and reserves the next index
     * area at the current data position. When the data area is full, or end is true, it wraps to
     * block 12 and starts a new phase.
     */
    private boolean flushCossIndex(boolean end) {
        int bodylen = mCossObjectBuffer.position();
        // 44 bytes is the header slot plus at least one entry; with fewer there is nothing to
        // write.
        if (bodylen >= 2 * CossObject.COSS_OBJECT_SIZE) {
            mCossObjectBuffer.position(0);
            CossObjectIndex coi = new CossObjectIndex();
            coi.mNextIndexPos = mCossCacheInfo.mFDataPos;
            // For example, 63 buffered entries give position 1408, and 1408/22 - 1 = 63.
            coi.mObjectNum = (byte) ((bodylen / CossObject.COSS_OBJECT_SIZE) - 1);
            coi.mPharse = mCossCacheInfo.mPharse;
            coi.mPreIndexPos = mCossCacheInfo.mPreIndexPos;
            CossObjectIndex.writeCossIndex(mCossObjectBuffer, coi);
            try {
                mFileChannel.write(ByteBuffer.wrap(mCossObjectBuffer.array(), 0, bodylen),
                        mCossCacheInfo.mFIndexPos * BLOCKSIZE);
                // The index just written becomes the back pointer of the next one, whose 11 blocks
                // are reserved at the old data position, with data following them.
                mCossCacheInfo.mPreIndexPos = mCossCacheInfo.mFIndexPos;
                mCossCacheInfo.mFIndexPos = mCossCacheInfo.mFDataPos;
                mCossCacheInfo.mFDataPos += INDEX_BLOCKNUM;
                mCossObjectBuffer.position(CossObject.COSS_OBJECT_SIZE);
            } catch (IOException e) {
                // The position is restored so the same entries are written again at the next
                // flush.
                mCossObjectBuffer.position(bodylen);
                Log.e(LOG_TAG, "write file info failed: " + e.getMessage());
                return false;
            }
        }
        if (mCossCacheInfo.mFDataPos >= mCossCacheInfo.mMaxBlockNum || end) {
            // Pruning runs against the state of the ending phase, before the positions reset.
            cleanOverWriteMap();
            ByteBuffer objectKeyBuffer = mBufferPool.obtainKeyBuffer();
            mCossCacheInfo.mFIndexPos = FILEINFO_BLOCKNUM;
            mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;
            mCossCacheInfo.mPharse++;
            // Writes the info block and an empty index at block 1 in one 150-byte write at offset
            // 0. The index's back pointer names the ended phase's last index, which loadFile uses
            // to walk backward.
            CossCacheInfo.writeCossInfo(objectKeyBuffer, mCossCacheInfo);
            objectKeyBuffer.position(FILEINFO_BLOCKNUM * BLOCKSIZE);
            CossObjectIndex coi = new CossObjectIndex();
            coi.mNextIndexPos = FILEINFO_BLOCKNUM;
            coi.mObjectNum = 0;
            coi.mPharse = mCossCacheInfo.mPharse;
            coi.mPreIndexPos = mCossCacheInfo.mPreIndexPos;
            CossObjectIndex.writeCossIndex(objectKeyBuffer, coi);
            try {
                mFileChannel.write(ByteBuffer.wrap(objectKeyBuffer.array(), 0, objectKeyBuffer.position()), 0);
            } catch (IOException e) {
                Log.e(LOG_TAG, "write file info failed: " + e.getMessage());
            }
            mBufferPool.recycleKeyBuffer(objectKeyBuffer);
        }
        return true;
    }

    /**
     * Appends one entry to the pending index and adds it to the map. It returns false only if a
     * needed flush fails, in which case the entry is dropped from the buffer.
     */
    private boolean writeCossIndex(CossObject co) {
        int position = mCossObjectBuffer.position();

        CossObject.writeOneObject(mCossObjectBuffer, co);
        // There is no room for another 22-byte entry once 63 are buffered (position 1408), so the
        // index is flushed.
        if ((mCossObjectBuffer.position() + CossObject.COSS_OBJECT_SIZE > mCossObjectBuffer.capacity())) {
            if (flushCossIndex(false) == false) {
                mCossObjectBuffer.position(position);
                return false;
            }
        }
        // The map is updated only after the entry is safely in the buffer, and it replaces any
        // previous entry for the same hash and category.
        this.addIndex2Map(co, true, null);
        return true;
    }

    /**
     * Appends one object at the data position and indexes it. heatUp marks a relocation from read,
     * which skips the write statistics.
     */
    private boolean write(String key, int category, byte[] value, byte[] description, boolean heatUp) {

        if (TextUtils.isEmpty(key) || value == null || value.length == 0) {
            return false;
        }
        short desLen = 0;
        if (description != null) {
            desLen = (short) description.length;
        }
        CossObjectHeader coh = new CossObjectHeader((byte) 0, value.length, desLen, key, category);
        // The key must be at most 1024 bytes, value plus description at most 5 MiB, and the
        // description must fit the short length field.
        if ((coh.mKeyLen > MAX_KEY_LEN) || (value.length + desLen > MAX_VALUE_LEN) || (value.length == 0)
                || (description != null && description.length > Short.MAX_VALUE)) {
            Log.w(LOG_TAG, "key need less than " + MAX_KEY_LEN + "byte; value need less than " + MAX_VALUE_LEN + " byte;");
            Log.w(LOG_TAG, "key is " + key + "value length is " + value.length);

            return false;
        }

        try {
            mLock.writeLock().lock();
            if (mIsClosed) {
                return false;
            }
            // Reopens handles closed by a delete event, or rebuilds the file if it is gone, before
            // any position is used.
            recoverDeleteFile();
            long time = System.nanoTime();
            int objectLen = coh.mKeyLen + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + coh.mDataLen
                    + desLen;
            // For example, a 3-byte key, a 200-byte value and no description give 228 bytes, which
            // is 2 blocks.
            int totalBlock = (objectLen + BLOCKSIZE - 1) / BLOCKSIZE;
            // An object that would not fit even in an empty data area is refused without wrapping.
            if (FILEINFO_BLOCKNUM + INDEX_BLOCKNUM + totalBlock > mCossCacheInfo.mMaxBlockNum) {
                return false;
            }
            if (!mCossCacheFile.exists()) {
                return false;
            }
            // Free space is read from getAvailableBytes on API 18 and later, and from blocks ×
            // block size before that.
            StatFs sfs = new StatFs(mCossCacheFile.getAbsolutePath());
            long availBlock;
            if (Build.VERSION.SDK_INT >= 18) {
                availBlock = sfs.getAvailableBytes();
            } else {
                availBlock = (long) sfs.getAvailableBlocks() * (long) sfs.getBlockSize();
            }
            // If the object does not fit before the end of the file, or the disk lacks room for
            // it, writing restarts at the start of the data area in a new phase instead of
            // extending the file.
            if ((mCossCacheInfo.mFDataPos + totalBlock > mCossCacheInfo.mMaxBlockNum) || (availBlock < totalBlock * BLOCKSIZE)) {
                if (flushCossIndex(true) == false)
                    return false;
            }
            // The phase is set after the possible wrap above, so the header and the entry carry
            // the phase they are actually written in.
            coh.mPharse = mCossCacheInfo.mPharse;
            CossObject co = CossObjectHeader.toCossObject(coh, mCossCacheInfo.mFDataPos);
            ByteBuffer objectKeyBuffer = mBufferPool.obtainKeyBuffer();
            try {
                mHeaderByteBuffer.position(0);
                CossObjectHeader.writeObjectHeaderFix(mHeaderByteBuffer, coh);
                mHeaderByteBuffer.position(0);
                ByteBuffer keyByteBuffer = ByteBuffer.wrap(objectKeyBuffer.array(), 0, coh.mKeyLen);
                CossObjectHeader.WriteObjectHeaderKey(keyByteBuffer, coh);
                keyByteBuffer.position(0);
                ByteBuffer[] dataStruct;
                if (description != null) {
                    dataStruct = new ByteBuffer[] { mHeaderByteBuffer, keyByteBuffer, ByteBuffer.wrap(value),
                            ByteBuffer.wrap(description) };
                } else {
                    dataStruct = new ByteBuffer[] { mHeaderByteBuffer, keyByteBuffer, ByteBuffer.wrap(value) };
                }

                // A gathering write stores header, key, value and description back to back from
                // the object's first block.
                mFileChannel.position(mCossCacheInfo.mFDataPos * BLOCKSIZE);
                mFileChannel.write(dataStruct);
                mCossCacheInfo.mFDataPos += totalBlock;
                if (writeCossIndex(co) == true) {
                    if (mStatistics != null && heatUp == false) {
                        time = System.nanoTime() - time;
                        time = time / (1000 * 1000);
                        mStatistics.writePerformace(time, co.mDataLen);
                    }
                    return true;
                } else {
                    // If indexing fails the data position is moved back, so the next write reuses
                    // these blocks.
                    mCossCacheInfo.mFDataPos -= totalBlock;
                    return false;
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "write data failed: " + e.getMessage());
            } finally {
                mBufferPool.recycleKeyBuffer(objectKeyBuffer);
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return false;
    }

    public boolean write(String key, int category, byte[] value, byte[] description) {
        return write(key, category, value, description, false);
    }

    /**
     * 写入一条缓存
     * 
     * @param key
     *            缓存的Key，不能为空
     * @param value
     *            缓存内容，不能为空
     * @param description
     *            缓存的描述信息
     * @return —— true 写入成功 | false 写入失败
     */
    public boolean write(String key, byte[] value, byte[] description) {
        return write(key, 0, value, description, false);
    }

    public boolean write(String key, byte[] value) {
        return write(key, 0, value, null, false);
    }

    /**
     * Returns true when nothing is stored for the key and category, false when the key is null or
     * the instance is closed.
     */
    public boolean remove(String key, int category) {
        boolean ret = false;
        if (key == null) {
            return ret;
        }
        try {
            mLock.writeLock().lock();
            if (mIsClosed == true) {
                return ret;
            }
            recoverDeleteFile();
            long time = System.nanoTime();
            int key_hash = key.hashCode();
            SparseArray<CossObject> categoryMap = mCossObjectMap.get(key_hash);
            if (categoryMap == null) {
                return true;
            }
            CossObject cossObject = categoryMap.get(category);
            if (cossObject == null) {
                return true;
            }

            // Turns the live entry into a removal marker, a length of 0 in the current phase, and
            // logs it to the index so that the removal also replaces the older entry after a
            // restart.
            cossObject.mDataLen = 0;
            cossObject.mPharse = mCossCacheInfo.mPharse;
            ret = writeCossIndex(cossObject);
            if (ret == true && mStatistics != null) {
                time = System.nanoTime() - time;
                time = time / (1000 * 1000);
                // The length has just been set to 0, so the removal is recorded with zero bytes.
                mStatistics.writePerformace(time, cossObject.mDataLen);
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return ret;
    }

    /**
     * Called by the observer when the file is deleted. It releases the lock and handles but leaves
     * mIsClosed false and the instance pooled, so recoverDeleteFile can bring it back.
     */
    private void closeFile() {
        try {
            mLock.writeLock().lock();
            Log.w(LOG_TAG, "CossCache: " + mCossCacheFile.toString() + " has been delete & now close the handle");
            if (mProcessLock != null) {
                mProcessLock.release();
            }
            if (mFile != null) {
                mFile.close();
            }
            if (mFileChannel != null) {
                mFileChannel.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Brings a handle back after a delete event. If the file exists but the channel was closed,
     * only the handles are reopened; the file lock is not taken again and the map is kept. If the
     * file is gone, everything is released and init runs again.
     */
    private void recoverDeleteFile() {

        if (mCossCacheFile.exists()) {
            if (!mFileChannel.isOpen()) {
                try {
                    mFile = new RandomAccessFile(mCossCacheFile.getAbsolutePath(), "rw");
                    mFileChannel = mFile.getChannel();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "reopen file failed: " + e.getMessage());
                }
            }
        } else {
            Log.w(LOG_TAG, "CossCache: " + mFileName + " has been delete & recovering");
            try {
                if (mProcessLock != null) {
                    mProcessLock.release();
                }
                if (mFile != null) {
                    mFile.close();
                }
                if (mFileChannel != null) {
                    mFileChannel.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "close file failed : on delete event: " + e.getMessage());
            }
            if (mFileStateObserver != null) {
                mFileStateObserver.stopWatching();
            }
            // Re-init uses the current block count as the size and builds a new map from the empty
            // file. If it fails, the instance is closed and removed from the pool.
            if (init(mFileName, mCossCacheInfo.mMaxBlockNum * BLOCKSIZE) == false) {
                Log.w(LOG_TAG, "reinit failed : on delete event");
                close();
                return;
            }
        }
    }

    public boolean remove(String key) {
        return remove(key, 0);

    }

    /**
     * Returns the live categories stored for the key, or null when there are none. It takes the
     * write lock because it removes overwritten entries, and empty category maps, as it goes.
     */
    public int[] hasCategorys(String key) {
        int[] res = null;
        try {
            mLock.writeLock().lock();
            if (mIsClosed == true) {
                return res;
            }
            int key_hash = key.hashCode();
            SparseArray<CossObject> categoryMap = mCossObjectMap.get(key_hash);
            if (categoryMap == null) {
                return res;
            }
            int potentialCategorySize = categoryMap.size();
            if (potentialCategorySize == 0) {
                mCossObjectMap.remove(key_hash);
                return res;
            }
            List<Integer> categorys = new ArrayList<Integer>(5);
            List<Integer> overWritedList = new ArrayList<Integer>();
            for (int i = 1; i <= potentialCategorySize; i++) {
                CossObject co = categoryMap.valueAt(potentialCategorySize - i);
                if (true == isOverWrited(co)) {
                    overWritedList.add(co.mCategory);
                } else {
                    categorys.add(co.mCategory);
                }
            }
            for (Integer category : overWritedList) {
                categoryMap.remove(category);
            }
            if (categoryMap.size() == 0) {
                mCossObjectMap.remove(key_hash);
            }
            if (categorys.size() == 0) {
                return res;
            }
            res = new int[categorys.size()];
            int index = 0;
            for (Integer category : categorys) {
                res[index++] = category;
            }

        } finally {
            mLock.writeLock().unlock();
        }
        return res;
    }

    /**
     * Presence means only that the map holds an entry for the category; the isOverWrited check
     * that read and hasCategorys apply is not run here.
     */
    public boolean hasCache(String key, int category) {
        try {
            mLock.writeLock().lock();
            if ((mIsClosed == true)) {
                return false;
            }
            int key_hash = key.hashCode();
            SparseArray<CossObject> categoryMap = mCossObjectMap.get(key_hash);
            if (categoryMap == null) {
                return false;
            }
            int cope = categoryMap.size();
            if (cope == 0) {
                mCossObjectMap.remove(key_hash);
                return false;
            }
            if (categoryMap.get(category) != null) {
                return true;
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return false;
    }

    /**
     * 清除存储的数据
     * 
     * @return true: 成功清除 | false：文件处于关闭状态或清除失败
     */
    public boolean clear() {
        // Cuts the file down to block 0 and empties the map, restarting data at block 12 in the
        // same phase. The first index area disappears with the truncation, and new entries stay
        // buffered until the next flush writes them at block 1.
        boolean ret = false;
        try {
            mLock.writeLock().lock();
            if (mIsClosed == true) {
                return ret;
            }

            recoverDeleteFile();
            try {
                mFileChannel.truncate(BLOCKSIZE * FILEINFO_BLOCKNUM);
            } catch (IOException e) {
                Log.e(LOG_TAG, "clear data failed: " + e.getMessage());
                return ret;
            }
            mCossObjectBuffer.position(CossObject.COSS_OBJECT_SIZE);
            mCossObjectMap.clear();
            mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;
            mCossCacheInfo.mFIndexPos = FILEINFO_BLOCKNUM;
            mCossCacheInfo.mPreIndexPos = 0;

        } finally {
            mLock.writeLock().unlock();
        }
        return true;

    }

    /**
     * 获取缓存数据的大小（磁盘占用空间）
     * 
     * @return 缓存文件的大小，获取失败时返回0
     */
    public long getCacheSize() {
        // Runs without a lock and includes the info and index areas; blocks are reused rather than
        // freed, so the size does not shrink when keys are removed.
        long ret = 0;
        try {
            ret = mFileChannel.size();
        } catch (IOException e) {
        }
        return ret;
    }
}
