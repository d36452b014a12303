/*
 * Builds the single ImagePipelineConfig of the process on the first call and returns that same
 * instance on every later call. The Context of later calls is ignored. The native library is
 * probed once, and the result picks the PoolFactory. On the heap path, HeapPoolFactory hands out a
 * HeapPooledByteBufferFactory. That factory fills a HeapPooledByteBufferOutputStream, whose
 * toByteBuffer yields a HeapPooledByteBuffer. HostBitmapDecoder then reads the encoded image's
 * stream and decodes it with BitmapFactory.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.wireless.image.fresco.networkfetch.MtopNetworkFetcher;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.imagepipeline.animated.util.AnimatedDrawableUtil;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;
import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader;
import com.facebook.imagepipeline.platform.PlatformDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's image pipeline: memory caches from ConfigConstants, disk cache, cache keys, memory
 * trimming and images fetched through the network SDK (MtopNetworkFetcher).
 * Fresco keeps encoded images in native memory through its "imagepipeline" library. Where that
 * library cannot be loaded (a host without it), encoded images are kept in Java byte arrays
 * instead (HeapPoolFactory), and decoded by BitmapFactory into bitmaps of their own
 * (HostBitmapDecoder) rather than into Fresco's pooled bitmaps; requested sizes are met by the
 * decoder's sample size (downsampling) instead of the native JPEG transcoder. So the pipeline still fetches,
 * caches, decodes and shows pictures.
 */
public class ImagePipelineConfigFactory {

    /**
     * This is the name of the folder created under the application's cache directory for the main
     * disk cache.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";

    /**
     * Written only inside the synchronized getter, so concurrent first callers all receive the
     * same config object.
     */
    private static ImagePipelineConfig sImagePipelineConfig;

    public static synchronized ImagePipelineConfig getImagePipelineConfig(Context context) {
        if (sImagePipelineConfig == null) {
            // In Fresco's argument order this sets cache size, entry count, eviction-queue size,
            // eviction-queue entries and largest single entry. Only the two byte totals are
            // bounded, by MAX_MEMORY_CACHE_SIZE; the entry counts and the per-entry size are
            // Integer.MAX_VALUE, so in practice they never limit the cache.
            final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                    ConfigConstants.MAX_MEMORY_CACHE_SIZE,
                    Integer.MAX_VALUE,
                    ConfigConstants.MAX_MEMORY_CACHE_SIZE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
            PoolConfig poolConfig = PoolConfig.newBuilder().build();
            // The probe runs only while the config is first built, so a failed load is not retried
            // later in the process.
            boolean nativeLibrary = isNativeLibraryLoaded();
            PoolFactory poolFactory = nativeLibrary ? new PoolFactory(poolConfig) : new HeapPoolFactory(poolConfig);
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
            if (!nativeLibrary) {
                // resizing by sample size at decode time, instead of the native JPEG transcoder
                builder.setDownsampleEnabled(true);
                // The same decoder instance goes into the platform bitmap factory and, through the
                // ImageDecoder below, into decoding. The bitmap factory is also built from the
                // heap pool factory rather than the native pools.
                PlatformDecoder decoder = new HostBitmapDecoder();
                PlatformBitmapFactory bitmapFactory = ImagePipelineFactory.buildPlatformBitmapFactory(poolFactory, decoder);
                // The animated image factory is built on the bitmap factory above, and ARGB_8888
                // is the bitmap config given to the decoder.
                builder.setImageDecoder(new ImageDecoder(
                        ImagePipelineFactory.buildAnimatedImageFactory(new AnimatedDrawableUtil(), bitmapFactory),
                        decoder, Bitmap.Config.ARGB_8888));
            }
            sImagePipelineConfig = builder
                    .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                        @Override
                        public MemoryCacheParams get() {
                            // Returns the same object on every call, so the bitmap cache limits
                            // stay fixed for the life of the process.
                            return bitmapCacheParams;
                        }
                    })
                    .setEncodedMemoryCacheParamsSupplier(new AlibabaEncodedMemoryCacheParamsSupplier())
                    .setCacheKeyFactory(AlibabaCacheKeyFactory.getInstance())
                    .setMemoryTrimmableRegistry(AliMemoryTrimmableRegistry.getInstance())
                    .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                            .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                            .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                            .setMaxCacheSize(ConfigConstants.MAX_DISK_CACHE_SIZE)
                            .build())
                    .setNetworkFetcher(new MtopNetworkFetcher(context))
                    .setPoolFactory(poolFactory)
                    .build();
        }
        return sImagePipelineConfig;
    }

    /**
     * Catches Throwable rather than Exception because a missing native library surfaces as
     * UnsatisfiedLinkError, which is an Error. Any failure counts as "not loaded".
     */
    private static boolean isNativeLibraryLoaded() {
        try {
            ImagePipelineNativeLoader.load();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Decodes an encoded image with BitmapFactory into a new bitmap, recycled when released.
     */
    static class HostBitmapDecoder implements PlatformDecoder {
        /**
         * The bitmaps come from BitmapFactory and not from a pool, so releasing the last reference
         * recycles the bitmap to free its memory.
         */
        private static final ResourceReleaser<Bitmap> RECYCLER = new ResourceReleaser<Bitmap>() {
            @Override
            public void release(Bitmap bitmap) {
                bitmap.recycle();
            }
        };

        /**
         * Integer.MAX_VALUE is passed as the length so that the min() in decode reduces it to the
         * real byte count, and the whole image is decoded.
         */
        @Override
        public CloseableReference<Bitmap> decodeFromEncodedImage(EncodedImage encodedImage, Bitmap.Config bitmapConfig) {
            return decode(encodedImage, bitmapConfig, Integer.MAX_VALUE);
        }

        /**
         * Only the first length bytes are decoded. For example, length 5000 over a 12000-byte
         * image passes 5000 to BitmapFactory, and length 20000 is cut to 12000.
         */
        @Override
        public CloseableReference<Bitmap> decodeJPEGFromEncodedImage(EncodedImage encodedImage, Bitmap.Config bitmapConfig, int length) {
            return decode(encodedImage, bitmapConfig, length);
        }

        /**
         * Copies the whole stream into a byte array in 16 KiB chunks, then decodes it. Math.max
         * keeps the starting capacity at least 1 when getSize() reports 0 or a negative value,
         * which ByteArrayOutputStream would reject.
         */
        private static CloseableReference<Bitmap> decode(EncodedImage encodedImage, Bitmap.Config bitmapConfig, int length) {
            InputStream in = encodedImage.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(encodedImage.getSize(), 1));
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                byte[] bytes = out.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = bitmapConfig;
                // A sample size of 0 or less is treated as 1. With 2, an 800x600 image decodes to
                // 400x300.
                options.inSampleSize = Math.max(encodedImage.getSampleSize(), 1);
                options.inMutable = true;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, Math.min(length, bytes.length), options);
                // BitmapFactory returns null for data it cannot decode, and that is turned into an
                // exception instead of being wrapped in a reference.
                if (bitmap == null) {
                    throw new IllegalStateException("image can not be decoded");
                }
                return CloseableReference.of(bitmap, RECYCLER);
            } catch (IOException e) {
                // Neither decode nor the interface methods declare checked exceptions, so a read
                // failure leaves as an unchecked exception with the IOException as its cause.
                throw new IllegalStateException(e);
            } finally {
                // The stream is closed on every path, including after the undecodable-image throw.
                // A failure to close is ignored because the result is already decided.
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to release
                }
            }
        }
    }

    /**
     * Pools of Fresco, with encoded images held in Java byte arrays.
     */
    static class HeapPoolFactory extends PoolFactory {
        /**
         * One buffer factory per pool factory, returned for every request; the other pools still
         * come from PoolFactory with the same PoolConfig.
         */
        private final PooledByteBufferFactory mHeapBufferFactory = new HeapPooledByteBufferFactory();

        HeapPoolFactory(PoolConfig config) {
            super(config);
        }

        @Override
        public PooledByteBufferFactory getPooledByteBufferFactory() {
            return mHeapBufferFactory;
        }
    }

    static class HeapPooledByteBufferFactory implements PooledByteBufferFactory {
        @Override
        public PooledByteBuffer newByteBuffer(int size) {
            // Gives a zero-filled array of exactly size bytes, owned by the new buffer alone.
            return new HeapPooledByteBuffer(new byte[size], size);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException {
            // Reads the stream to its end; the stream grows as needed, and toByteBuffer copies
            // what was written into a fresh array.
            HeapPooledByteBufferOutputStream out = new HeapPooledByteBufferOutputStream();
            copy(inputStream, out);
            return out.toByteBuffer();
        }

        @Override
        public PooledByteBuffer newByteBuffer(byte[] bytes) {
            // The clone keeps later writes to the caller's array from changing the buffer.
            return new HeapPooledByteBuffer(bytes.clone(), bytes.length);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream inputStream, int initialCapacity) throws IOException {
            // initialCapacity is only the starting size; the stream still grows for longer input.
            HeapPooledByteBufferOutputStream out = new HeapPooledByteBufferOutputStream(initialCapacity);
            copy(inputStream, out);
            return out.toByteBuffer();
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream() {
            return new HeapPooledByteBufferOutputStream();
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
            return new HeapPooledByteBufferOutputStream(initialCapacity);
        }

        /**
         * Copies until read returns -1 and leaves the input open, since the caller owns it.
         */
        private static void copy(InputStream in, PooledByteBufferOutputStream out) throws IOException {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * A byte array plus its size. Closing drops the array, and size() and both read() methods then
     * throw ClosedException.
     */
    static class HeapPooledByteBuffer implements PooledByteBuffer {
        private byte[] mBytes;
        private final int mSize;

        HeapPooledByteBuffer(byte[] bytes, int size) {
            mBytes = bytes;
            mSize = size;
        }

        @Override
        public int size() {
            ensureValid();
            return mSize;
        }

        @Override
        public byte read(int offset) {
            ensureValid();
            // Bounds are checked against mSize rather than the array length, so reads never go
            // past the buffer's logical size.
            if (offset < 0 || offset >= mSize) {
                throw new ArrayIndexOutOfBoundsException(offset);
            }
            return mBytes[offset];
        }

        @Override
        public void read(int offset, byte[] buffer, int bufferOffset, int length) {
            ensureValid();
            // For example, offset 10 and length 5 on a 12-byte buffer gives 15 > 12 and throws
            // with index 15. Bounds on the destination array are left to System.arraycopy.
            if (offset < 0 || length < 0 || offset + length > mSize) {
                throw new ArrayIndexOutOfBoundsException(offset + length);
            }
            System.arraycopy(mBytes, offset, buffer, bufferOffset, length);
        }

        @Override
        public long getNativePtr() {
            // There is no native pointer for a heap buffer, so any caller that needs native memory
            // fails here.
            throw new UnsupportedOperationException("heap buffer has no native memory");
        }

        @Override
        public synchronized void close() {
            mBytes = null;
        }

        @Override
        public synchronized boolean isClosed() {
            return mBytes == null;
        }

        private synchronized void ensureValid() {
            if (mBytes == null) {
                throw new ClosedException();
            }
        }
    }

    static class ClosedException extends RuntimeException {
        ClosedException() {
            super("Invalid bytebuf. Already closed");
        }
    }

    static class HeapPooledByteBufferOutputStream extends PooledByteBufferOutputStream {
        private ByteArrayOutputStream mOut;

        HeapPooledByteBufferOutputStream() {
            this(16 * 1024);
        }

        HeapPooledByteBufferOutputStream(int initialCapacity) {
            // A capacity of 0 or less becomes 1, because ByteArrayOutputStream rejects a negative
            // size.
            mOut = new ByteArrayOutputStream(Math.max(initialCapacity, 1));
        }

        @Override
        public void write(int oneByte) {
            mOut.write(oneByte);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            mOut.write(buffer, offset, count);
        }

        @Override
        public PooledByteBuffer toByteBuffer() {
            // Each call copies everything written so far into a new buffer, so the stream can keep
            // taking writes afterwards.
            byte[] bytes = mOut.toByteArray();
            return new HeapPooledByteBuffer(bytes, bytes.length);
        }

        @Override
        public int size() {
            // Counts the bytes written so far.
            return mOut.size();
        }
    }
}
