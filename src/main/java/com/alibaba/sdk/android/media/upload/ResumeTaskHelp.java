/*
 * Saves an upload task's settings and progress as JSON bytes in the engine's byte cache, keyed by
 * the task's upload task id, so an interrupted upload can be rebuilt and resumed later. recordTask
 * writes the entry, recoveryTask reads it back into the task's fields, and del removes it. The
 * fixed settings are turned into JSON only once and kept in mJson, while block progress and its
 * upload ids are added on every record. The stored entry therefore follows upload progress but not
 * later changes to the task's settings.
 */
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.Cache;
import com.alibaba.sdk.android.media.utils.IoUtils;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

final class ResumeTaskHelp implements Key {

    private static final String TAG = "RecorderManager";

    private final UploadTaskImpl mTask;

    /**
     * Shared cache taken from the task's engine; each task's record lives under that task's
     * getUploadTaskId() value.
     */
    private final Cache<byte[]> mCache;

    /**
     * Base JSON built once by getTaskJson and reused by every later recordTask call, which also
     * adds block fields to this same object.
     */
    private JSONObject mJson;

    ResumeTaskHelp(UploadTaskImpl task) {
        this.mTask = task;
        mCache = mTask.mEngine.mCache;
    }

    boolean exists(String id) {
        return mCache.exists(id);
    }

    /**
     * 取出上传任务
     */
    public boolean recoveryTask() {
        MediaLog.i(TAG, "start recoveryTask ");
        boolean result = false;
        byte[] data = mCache.get(mTask.getUploadTaskId());
        // A missing or empty entry means nothing was recorded, so the task cannot be resumed.
        if (data == null || data.length == 0) {
            return false;
        }
        String json = new String(data);
        if (StringUtils.isBlank(json)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(json);
            mTask.file = new File(object.getString("filePath"));
            // Options are restored only when IoUtils.isBlankFile rejects the file, otherwise false
            // is returned. A missing filePath or blockSize throws, is caught below and also gives
            // false.
            if (!IoUtils.isBlankFile(mTask.file)) {
                // The tag is read under the key TAG because getTaskJson writes it under the same
                // constant, so renaming TAG would stop older records from restoring their tag.
                mTask.uploadOptions = new UploadOptions.Builder()
                        .checkMd5sum(object.optBoolean("checkMd5sum"))
                        .tag(object.optString(TAG))
                        .customMetaMap(createMap(object.optString("meta-")))
                        .blockSize(object.getInt("blockSize"))
                        .customVariableMap(createMap(object.optString("var-")))
                        .build();

                mTask.mAkToken = object.optString("akToken");
                mTask.mSidPolicy = object.optString("sidPolicy");
                mTask.namespace = object.optString("namespace");

                // Block progress exists only in records made while blocks were non-null; without
                // it the task keeps the restored options but gets no uploadId, unique id or
                // blocks.
                if (!StringUtils.isBlank(object.optString("Blocks"))) {
                    mTask.uploadId = object.getString("uploadId");
                    mTask.uploadUniqueId = object.getString("id");
                    mTask.blocks = Block.getBlocks(object);
                }
                result = true;
            }
        } catch (Exception e) {
            MediaLog.e(TAG, "recovery error:" + e.getMessage());
            MediaLog.printStack(e);
        }
        MediaLog.i(TAG, "recovery success:" + result);
        return result;
    }

    /**
     * Parses the JSON text stored under meta- or var- back into a string map. Blank text gives
     * null rather than an empty map, and each value goes through optString, so numbers come back
     * as their string form.
     */
    private HashMap<String, String> createMap(String json) throws Exception {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * 记录上传任务
     */
    synchronized void recordTask() {
        // Tasks whose options turn recording off never write to the cache, so they cannot be
        // recovered.
        if (!mTask.uploadOptions.needRecorder) {
            return;
        }
        try {
            MediaLog.i(TAG, "start  recordTask");
            JSONObject object = getTaskJson();
            // uploadId and id are stored only together with blocks, matching recoveryTask, which
            // reads them only when block data is present.
            if (mTask.blocks != null) {
                Block.putBlocks(object, mTask.blocks);
                object.put("uploadId", mTask.uploadId);
                object.put("id", mTask.uploadUniqueId);
            }
            // Errors are only logged, so a failed write never stops the upload itself.
            mCache.put(mTask.getUploadTaskId(), object.toString().getBytes());
        } catch (Exception e) {
            MediaLog.printStack(e);
        }
    }

    private JSONObject getTaskJson() throws Exception {
        // Filled on the first call only; later changes to the file, token, namespace or options
        // are not written to the cache.
        if (mJson == null) {
            mJson = new JSONObject();
            mJson.put("filePath", mTask.file.getAbsolutePath());
            mJson.put("blockSize", mTask.getBlockSize());
            mJson.put("namespace", mTask.namespace);
            // checkMd5sum is written only when true; on recovery optBoolean reads the absent key
            // as false.
            if (mTask.uploadOptions.checkMd5) {
                mJson.put("checkMd5sum", mTask.uploadOptions.checkMd5);
            }
            if (!StringUtils.isBlank(mTask.uploadOptions.tag)) {
                mJson.put(TAG, mTask.uploadOptions.tag);
            }
            if (mTask.uploadOptions.metaMap != null && !mTask.uploadOptions.metaMap.isEmpty()) {
                // Maps are stored as nested JSON text rather than objects, which is why createMap
                // parses the string again.
                mJson.put("meta-", new JSONObject(mTask.uploadOptions.metaMap).toString());
            }
            if (mTask.uploadOptions.varMap != null && !mTask.uploadOptions.varMap.isEmpty()) {
                mJson.put("var-", new JSONObject(mTask.uploadOptions.varMap).toString());
            }
            mJson.put("akToken", mTask.mAkToken);
            mJson.put("sidPolicy", mTask.getSidPolicy());
        }
        return mJson;
    }

    /**
     * 删除任务
     */
    void del() {
        // Removes only this task's record; entries for other tasks stay in the cache.
        mCache.remove(mTask.getUploadTaskId());
    }


}
