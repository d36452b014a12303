/*
 * Downloads the encoded bytes of an image through the Fresco pipeline, either blocking the caller
 * or reporting to an ImageDataListener. Both paths fetch the encoded image for a URL and subscribe
 * on a fixed pool of background-priority threads. They copy the pooled buffer through a pooled
 * scratch array into a new array and then release both references. The blocking path passes its
 * result from the callback thread to the caller through BlockRequest, where an empty array marks
 * failure and is turned into null. AlibabaFresco must be initialized first, since both paths get
 * the pipeline from it.
 */
package com.alibaba.wireless.image.fresco;

import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.memory.FlexByteArrayPool;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class FrescoImageLoader{

    /**
     * One background thread per available processor, e.g. 8 on an eight-core device.
     */
    private static final int NUM_LIGHTWEIGHT_BACKGROUND_THREADS =
            Runtime.getRuntime().availableProcessors();

    public static final int DEFAULT_MAX_NUM_THREADS =
            Runtime.getRuntime().availableProcessors();

    private final ImagePipelineConfig mConfig;
    private final Executor mLightWeightBackgroundExecutor;
    /**
     * Scratch arrays come from this pool so each read does not allocate a buffer of its own.
     */
    private final FlexByteArrayPool mFlexByteArrayPool;
    /**
     * The config must be non-null, since its pool factory supplies the byte array pool.
     */
    public FrescoImageLoader(ImagePipelineConfig config){
        mConfig = config;
        mFlexByteArrayPool = mConfig.getPoolFactory().getFlexByteArrayPool();

        final ThreadFactory backgroundPriorityThreadFactory =
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Subscriber callbacks run here, never on the caller's thread, which lets the blocking
        // path wait safely.
        mLightWeightBackgroundExecutor =
                Executors.newFixedThreadPool(
                        NUM_LIGHTWEIGHT_BACKGROUND_THREADS,
                        backgroundPriorityThreadFactory);
    }

    /**
     * Returns null for an empty URL, a failure, a finished request with no data, a timeout or an
     * interrupt; otherwise returns the full encoded bytes.
     */
    public byte[] syncDownloadImageData(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        final BlockRequest request = new BlockRequest();
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));
        // Asks for the encoded, undecoded bytes, so the result is the image file content rather
        // than a bitmap.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                AlibabaFresco.getImagePipeline().fetchEncodedImage(imageRequest, null);
        DataSubscriber<CloseableReference<PooledByteBuffer>> dataSubscriber =
                new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // Read before the result so that an empty intermediate result is ignored
                        // unless the source has already finished.
                        boolean isFinish = dataSource.isFinished();
                        CloseableReference<PooledByteBuffer> image = dataSource.getResult();
                        if(image != null && image.get() != null && image.get().size() > 0){
                            PooledByteBuffer byteBuffer = image.get();
                            final int sizeInBytes = byteBuffer.size();
                            final CloseableReference<byte[]> encodedBytesArrayRef =
                                    mFlexByteArrayPool.get(sizeInBytes);
                            try {
                                final byte[] encodedBytesArray = encodedBytesArrayRef.get();
                                byteBuffer.read(0, encodedBytesArray, 0, sizeInBytes);
                                // The pooled array is released below, so hand out a copy of exactly the read bytes
                                request.setData(Arrays.copyOf(encodedBytesArray, sizeInBytes));
                            } finally {
                                // Closing both references returns the buffer and the scratch array
                                // to their pools even if the read throws.
                                image.close();
                                CloseableReference.closeSafely(encodedBytesArrayRef);
                            }
                        }else if(isFinish){
                            // An empty array signals that the source finished without data, and
                            // getData turns it into null.
                            request.setData(new byte[0]);
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        request.setData(new byte[0]);
                    }

                    @Override
                    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    }
        };
        // Results are delivered on the background executor while this thread waits in getData.
        dataSource.subscribe(dataSubscriber, mLightWeightBackgroundExecutor);
        return request.getData();
    }

    /**
     * Single-slot hand-off from the callback thread to the waiting caller.
     */
    private static class BlockRequest{
        private static final long TIMEOUT = 3;
        /**
         * Capacity 1 means offer refuses any later value once one is queued, so only the first
         * result delivered is kept.
         */
        private LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>(1);

        public void setData(byte[] data){
            queue.offer(data);
        }

        public byte[] getData(){
            byte[] result = null;
            try{
                // Waits at most 3 seconds; a result arriving after that stays in the queue, and
                // null is returned.
                result = queue.poll(TIMEOUT, TimeUnit.SECONDS);
            }catch (InterruptedException e){
                Log.e("ImageServiceSupportByPhenix", "", e);
                // Restores the interrupt flag so callers further up can still see it.
                Thread.currentThread().interrupt();
            }
            // The empty-array marker becomes null, so callers test one value for every kind of
            // failure.
            if(result != null && result.length == 0){
                result = null;
            }
            return result;
        }
    }

    /**
     * Returns without calling the listener when the URL is empty; otherwise the listener is called
     * on a background thread.
     */
    public void asynDownloadImageData(String url, final ImageDataListener imageDataListener){
        if(TextUtils.isEmpty(url)){
            return ;
        }
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                AlibabaFresco.getImagePipeline().fetchEncodedImage(imageRequest, null);
        DataSubscriber<CloseableReference<PooledByteBuffer>> dataSubscriber =
                new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        boolean isFinish = dataSource.isFinished();
                        CloseableReference<PooledByteBuffer> image = dataSource.getResult();
                        // Only a non-empty buffer counts as success; intermediate empty results
                        // are skipped until the source finishes.
                        if(image != null && image.get() != null && image.get().size() > 0){
                            PooledByteBuffer byteBuffer = image.get();
                            final int sizeInBytes = byteBuffer.size();
                            final CloseableReference<byte[]> encodedBytesArrayRef =
                                    mFlexByteArrayPool.get(sizeInBytes);
                            try {
                                final byte[] encodedBytesArray = encodedBytesArrayRef.get();
                                byteBuffer.read(0, encodedBytesArray, 0, sizeInBytes);
                                if(imageDataListener != null){
                                    // The pooled array is released in the finally block, so the
                                    // listener gets a copy of exactly the read bytes.
                                    imageDataListener.onResponse(Arrays.copyOf(encodedBytesArray, sizeInBytes), true);
                                }
                            } finally {
                                image.close();
                                CloseableReference.closeSafely(encodedBytesArrayRef);
                            }
                        }else if(isFinish){
                            // A finished source without data is reported as a failed load with an
                            // empty array.
                            if(imageDataListener != null){
                                imageDataListener.onResponse(new byte[0], false);
                            }
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // Pipeline failures get the same empty array and false flag, so listeners
                        // cannot tell them apart from an empty result.
                        if(imageDataListener != null){
                            imageDataListener.onResponse(new byte[0], false);
                        }
                    }

                    @Override
                    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    }
                };
        dataSource.subscribe(dataSubscriber, mLightWeightBackgroundExecutor);
    }

}
