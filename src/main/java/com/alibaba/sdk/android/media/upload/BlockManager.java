/*
 * Uploads one task's content in blocks and reports each request to UTAgent. performUpload first
 * runs doBlockInit, which sends block 0 with the init request and stores the ids the server
 * returns. It then hands every other unfinished block to task.mEngine as a BlockTask. Each
 * BlockTask uploads its bytes and reports back through onBlockStateChange, which either fails the
 * whole task or calls doBlockComplete. doBlockComplete sends the list of part eTags only once
 * every block has state 2. All calls share the task's blocks array, the memory-mapped file and one
 * session id.
 */
package com.alibaba.sdk.android.media.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.media.ut.UTAgent;
import com.alibaba.sdk.android.media.ut.UTData;
import com.alibaba.sdk.android.media.utils.EncodeUtil;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.alibaba.sdk.android.media.utils.IoUtils;
import com.alibaba.sdk.android.media.utils.Md5Utils;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetworkResponse;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.nio.MappedByteBuffer;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分片管理类
 */
final class BlockManager implements Key {
    private static final String TAG = "BlockManager";

    /**
     * Owning upload; its blocks array, state and callbacks are read and changed by every method
     * here.
     */
    final UploadTaskImpl task;

    /**
     * Mapped once from task.getFile() in the constructor; getBytes slices each block's bytes from
     * it on demand instead of keeping the whole content in memory.
     */
    final MappedByteBuffer mappedByteBuffer;
    /**
     * One session id per manager, taken at construction. It is sent as a header on every request
     * and stored in every telemetry record, so all requests of one upload share it.
     */
    final String sessionId;

    public BlockManager(UploadTaskImpl task) {
        this.task = task;

        mappedByteBuffer = IoUtils.getMappedByteBuffer(task.getFile());

        sessionId = UTAgent.sessionID();
    }

    /**
     * Drops the cached bytes of every block. getBytes reads them again from the mapped buffer if
     * they are needed later, so this only frees memory.
     */
    public void clearCache(){
        for (Block block : task.blocks) {
            if (block != null) {
                block.data = null;
            }
        }
    }

    /**
     * Safe to call again for a resumed or retried upload: blocks already at state 2 are skipped,
     * and blocks at state 1 are not submitted twice.
     */
    void performUpload() {
        MediaLog.i(TAG, "start performUpload  ");
        if (!doBlockInit()) {
            return;
        }

        boolean complete = true;
        // Starts at 1 because block 0 is sent by doBlockInit together with the init request.
        for (int i = 1; i < task.blocks.length; i++) {
            Block block = task.blocks[i];
            // state 2: 已上传成功
            if (block == null || block.state == 2) {
                continue;
            }

            // Any block still needing work means completion must wait for the BlockTasks;
            // onBlockStateChange will then call doBlockComplete.
            complete = false;

            // state 1: 上传中
            if (block.state != 1) {
                block.state = 1;
                task.mEngine.submit(new BlockTask(block, i));

            }
        }

        // Only reached when every non-null block already has state 2, as on a resume after all
        // parts were sent; the complete request is then sent directly.
        if (complete) {
            doBlockComplete();
        }
    }

    /**
     * 初始化分片上传任务
     */
    boolean doBlockInit() {
        // Block 0 having state 2 means init already succeeded and the ids are set, so init is
        // skipped and the caller may go on to the other blocks.
        Block firstBlock = task.blocks[0];
        if (firstBlock.state == 2) {
            return true;
        }

        boolean isSuccess = false;

        long startTime = System.currentTimeMillis();
        // Telemetry code for a successful init; the finally block changes it on failure or cancel.
        int statusCode = 20400;
        String reqStatus = null;
        boolean useHttpDns = false;
        String requestId = null;
        UploadFailReason failReason = null;
        long endTime = 0;

        try {

            // Each request adds the session header to the map returned by getAuthorHeader.
            HashMap<String, String> header = task.getAuthorHeader();
            header.put(UTAgent.sessionHeader(), sessionId);

            // Block 0's bytes go into the init form, so the init request also uploads the first
            // part.
            NetworkResponse networkResponse = UploadHttpUtils.blockInit(header, task.getFormContent(getBytes(firstBlock)),
                    task);


            endTime = System.currentTimeMillis();

            if (networkResponse != null) {
                String responseStr = networkResponse.getStrBody();
                useHttpDns = networkResponse.useHttpDNS;
                requestId = NetworkResponse.parseValueFromJson(responseStr, "requestId");
                // Success needs both an OK status and a response holding non-blank ids; otherwise
                // the status code and body become the failure reason.
                if (networkResponse.isOk() && parseBlockInit(responseStr, firstBlock)) {
                    isSuccess = true;
                }else{
                    isSuccess = false;
                }

                if (isSuccess) {
                    firstBlock.state = 2;
                }
                else
                    failReason = new UploadFailReason(networkResponse.statusCode, responseStr);
            }

        } catch (Exception e) {
            MediaLog.e(TAG, "doBlockInit()  error: " + e.toString());
            failReason =  new UploadFailReason(e.getMessage());
            MediaLog.printStack(e);

        }
        finally {
            // Runs on every path, including exceptions, so the outcome is decided here and a
            // telemetry record is always sent.
            if(!isSuccess){
                statusCode = 20401;
            }
            // The result is applied only while the task is still UPLOADING. A CANCEL seen here is
            // turned into a failure with code 20499. A PAUSE returns false without any failure
            // callback, so the task can be resumed later.
            if (task.getState() == Upload.UploadImpl.UploadState.UPLOADING) {
                if (isSuccess) {
                    // Progress is recorded after init so a resumed upload keeps block 0's state 2
                    // and the stored ids.
                    task.mResumeHelp.recordTask();
                    reqStatus = "success";

                } else {
                    task.onUploadFailed(failReason,true);
                    reqStatus = "failed";

                }
                MediaLog.i(TAG, reqStatus);
            }else if(task.getState() == Upload.UploadImpl.UploadState.CANCEL){
                MediaLog.i(TAG, "cancel");
                isSuccess = false;
                statusCode = 20499;
                task.onUploadFailed(new UploadFailReason(statusCode,"cancel"),true);
                reqStatus = "cancel";
            }else if(task.getState() == Upload.UploadImpl.UploadState.PAUSE){
                MediaLog.i(TAG, "pause");
                isSuccess = false;
                reqStatus = "pause";

            }


            UTData blockInitUTData = new UTData("blockInit");
            blockInitUTData.putCommonProperties(endTime - startTime,statusCode,reqStatus,startTime,sessionId);
            blockInitUTData.putUploadProperties(task.namespace,requestId,useHttpDns,task.mUploadPolicy.dir,task.mUploadPolicy.name,firstBlock.size);
            UTAgent.report(blockInitUTData);
        }

        return isSuccess;
    }

    /**
     * The response's "uploadId" is stored with setUploadId and its "id" with setUploadUniqueId;
     * getFormMap later sends both back under those same keys. A missing key throws JSONException,
     * which gives false. The eTag must be present, but only the two ids are checked for blankness.
     */
    boolean parseBlockInit(String data, Block firstBlock) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String uploadUniqueId = jsonObject.getString("uploadId");
            task.setUploadId(uploadUniqueId);
            String uploadId = jsonObject.getString("id");
            task.setUploadUniqueId(uploadId);
            String eTag = jsonObject.getString("eTag");
            firstBlock.eTag = eTag;

            return !StringUtils.isBlank(uploadUniqueId) && !StringUtils.isBlank(uploadId);
        } catch (JSONException e) {
            MediaLog.e(TAG, "parseBlockInit error:" + e.getMessage());
            MediaLog.printStack(e);
        }

        return false;
    }

    /**
     * 具体执行上传单个分片的任务
     */
    final class BlockTask implements Runnable {
        /**
         * Block this task uploads; its state is also written by onBlockStateChange and read by
         * doBlockComplete.
         */
        final Block block;
        /**
         * Index into task.blocks, passed on to UploadHttpUtils.blockUpload.
         */
        final int blockIndex;

        public BlockTask(Block part, int index) {
            this.block = part;
            this.blockIndex = index;
        }

        @Override
        public void run() {
            doBlockUpload();
        }

        private void doBlockUpload() {
            // Skips the upload if the task has left UPLOADING or the block is no longer marked in
            // progress. Resetting the block to 0 lets a later performUpload submit it again.
            if (task.getState() != Upload.UploadImpl.UploadState.UPLOADING || block.state != 1) {
                block.state = 0;
                return;
            }

            MediaLog.i(TAG, "doBlockUpload");
            long startTime = System.currentTimeMillis();
            String reqStatus = null;
            boolean useHttpDns = false;
            String requestId = null;
            UploadFailReason failReason = null;
            int statusCode = 20501;
            long endTime = 0;
            try {

                // Starts from the uploadId and id pair that doBlockInit stored, so this must run
                // after a successful init.
                HashMap<String, Object> stringHashMap = getFormMap();
                stringHashMap.put("partNumber", block.partNumber);
                // The MD5 is only computed and sent when uploadOptions.checkMd5 is set; getMd5
                // caches it on the block.
                if(task.uploadOptions.checkMd5)
                    stringHashMap.put("md5", getMd5(block));

                // getBytes caches on the block, so this second call reuses the bytes read by the
                // first instead of reading the mapped buffer again.
                stringHashMap.put("size", getBytes(block).length);
                stringHashMap.put("content", getBytes(block));

                HashMap<String, String> header = task.getAuthorHeader();
                header.put(UTAgent.sessionHeader(), sessionId);


                NetworkResponse networkResponse = UploadHttpUtils.blockUpload(header, stringHashMap, task, blockIndex);
                endTime = System.currentTimeMillis();
                if (networkResponse != null) {
                    String responseStr = networkResponse.getStrBody();
                    useHttpDns = networkResponse.useHttpDNS;
                    requestId = NetworkResponse.parseValueFromJson(responseStr, "requestId");
                    // An OK status alone is not enough: the body must also yield an eTag, which
                    // doBlockComplete needs.
                    if (!(networkResponse.isOk() && parseResult(responseStr))) {
                        failReason = new UploadFailReason(networkResponse.statusCode, responseStr);
                    }

                } else {
                    failReason = new UploadFailReason("blockUpload no response");
                }
            } catch (Exception e) {
                MediaLog.e(TAG, "doBlockUpload()  error: " + e.toString());
                failReason =  new UploadFailReason(e.getMessage());
                MediaLog.printStack(e);
            }


            // A null failReason is the only success signal here. On success the cached bytes are
            // released, since the part will not be sent again.
            if (failReason == null) {
                block.state = 2;
                block.data = null;
                reqStatus = "success";
                statusCode = 20500;
                MediaLog.i(TAG, "success");

            } else {
                // On failure the block returns to state 0; onBlockStateChange then marks every
                // unfinished block 3 and fails the task.
                block.state = 0;
                reqStatus = "failed";
                MediaLog.e(TAG, "failed:" + failReason.toString());
            }
            UTData blockUploadUTData = new UTData("blockUpload");
            blockUploadUTData.putCommonProperties(endTime - startTime,statusCode,reqStatus,startTime,sessionId);
            blockUploadUTData.putUploadProperties(task.namespace,requestId,useHttpDns,task.mUploadPolicy.dir,task.mUploadPolicy.name,block.size);
            UTAgent.report(blockUploadUTData);

            // Called after telemetry so the report is sent even if the state change fails the
            // whole task.
            onBlockStateChange(this, failReason);
        }

        /**
         * Stores the part's eTag on the block. A body without "eTag" makes the part count as
         * failed.
         */
        private boolean parseResult(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                String eTag = jsonObject.getString("eTag");
                block.eTag = eTag;

                return true;
            } catch (JSONException e) {
                MediaLog.e(TAG, "parseInitResult error:" + e.getMessage());
                MediaLog.printStack(e);
                return false;
            }
        }
    }

    /**
     * Synchronized with doBlockComplete so BlockTasks finishing at the same time take turns
     * checking and changing block states. When the task is no longer uploading, the result is
     * ignored, and only a cancel is reported as a failure.
     */
    synchronized void onBlockStateChange(BlockTask blockTask, UploadFailReason failReason) {
        if(task.getState() != Upload.UploadImpl.UploadState.UPLOADING){
            MediaLog.w(TAG, "onBlockStateChange   UploaState:" + task.getState());
            if(task.getState() == Upload.UploadImpl.UploadState.CANCEL){
                task.onUploadFailed(new UploadFailReason(20499,"cancel"),true);
            }
            return;
        }
        MediaLog.i(TAG, "onBlockStateChange block isSuccess:" + (blockTask.block.state == 2));

        switch (blockTask.block.state) {
            // Each successful part saves progress and then tries to complete. doBlockComplete
            // returns quietly until the last block reaches state 2, so only the final success
            // sends the complete request.
            case 2:
                task.mResumeHelp.recordTask();
                doBlockComplete();
                break;
            // One failed part fails the whole upload. Every block not yet at state 2 is set to 3,
            // so a later performUpload resubmits it.
            case 0:
            //其他block失败
                for (Block part : task.blocks) {
                    if(part == null)
                        continue;
                    if (part.state != 2) {
                        part.state = 3;
                    }
                }
                task.onUploadFailed(failReason,false);
                break;
        }

    }

    /**
     * 所有的block传递完成后需要发送消息进行通知服务器来进行block组装
     */
    synchronized void doBlockComplete() {
        // A paused task is not completed; the blocks keep their states for resume.
        if (task.getState() == Upload.UploadImpl.UploadState.PAUSE) {
            return;
        }

        int statusCode = 20799;
        long startTime = System.currentTimeMillis();
        String reqStatus = null;
        String requestId = null;
        boolean useHttpDns = false;
        UploadFailReason failReason = null;
        long endTime = 0;
        boolean isSuccess = false;
        // Any non-null block not yet at state 2 means other parts are still running or failed, so
        // nothing is sent.
        for (Block partItem : task.blocks) {
            if(partItem == null)
                continue;
            if (partItem.state != 2) {
                return;
            }
        }
        // If the task already reports SUCCESS, onUploadComplete is called again without a second
        // complete request.
        if (task.getState() == Upload.UploadImpl.UploadState.SUCCESS) {
            task.onUploadComplete();
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            // Lists every block in index order, block 0 included. For parts numbered 1 and 2 with
            // eTags a and b the JSON is
            // [{"eTag":"a","partNumber":"1"},{"eTag":"b","partNumber":"2"}], which is then
            // URL-safe Base64 encoded into "parts".
            for (int j = 0; j < task.blocks.length; j++) {
                Block block = task.blocks[j];
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eTag", block.eTag);
                jsonObject.put("partNumber", String.valueOf(block.partNumber));
                jsonArray.put(jsonObject);
            }

            HashMap<String, Object> stringHashMap = getFormMap();
            stringHashMap.put("parts", EncodeUtil.encodeWithURLSafeBase64(jsonArray.toString()));
            // When checkMd5 is on, the whole content's MD5 from the task is sent so the assembled
            // result can be checked.
            if(task.uploadOptions.checkMd5)
                stringHashMap.put("md5", task.getMd5());

            HashMap<String, String> header = task.getAuthorHeader();
            header.put(UTAgent.sessionHeader(), sessionId);


            NetworkResponse networkResponse = UploadHttpUtils.blockComplete(header, stringHashMap);
            endTime = System.currentTimeMillis();

            if (networkResponse != null) {
                String responseStr = networkResponse.getStrBody();
                useHttpDns =  networkResponse.useHttpDNS;
                requestId = NetworkResponse.parseValueFromJson(responseStr, "requestId");

                // task.parseResult reads the final result from the body; an OK status with a body
                // it rejects still counts as failure.
                isSuccess = networkResponse.isOk() && task.parseResult(responseStr);
                if (!isSuccess)
                    failReason = new UploadFailReason(networkResponse.statusCode, responseStr);
            }

        } catch (Exception e) {
            MediaLog.e(TAG, " doBlockComplete  errror: " + e.toString());
            failReason =  new UploadFailReason(e.getMessage());
        }
        finally {
            // A cancel during the request suppresses both callbacks, and only the status text is
            // changed.
            if(task.getState() == Upload.UploadImpl.UploadState.CANCEL){
                reqStatus = "BlockComplete cancel";
                MediaLog.i(TAG, "BlockComplete cancel");
            }else if (isSuccess) {
                task.onUploadComplete();
                reqStatus = "success";
                statusCode = 20700;

                MediaLog.i(TAG, "success");
            } else {
                task.onUploadFailed(failReason,false);
                reqStatus = "failed";
                statusCode = 20701;
                MediaLog.i(TAG, "failed");

            }

            // The size reported is the in-memory data length when present, else the file length.
            long dataLength = task.data == null ? task.file.length(): task.data.length;
            UTData blockCompleteUTData = new UTData("blockComplete");
            blockCompleteUTData.putCommonProperties(endTime - startTime,statusCode,reqStatus,startTime,sessionId);
            blockCompleteUTData.putUploadProperties(task.namespace,requestId,useHttpDns,task.mUploadPolicy.dir,task.mUploadPolicy.name,dataLength);

            UTAgent.report(blockCompleteUTData);
        }

    }

    /**
     * 取消该文件上传任务
     */
    void doBlockCancel() {

        // Without an upload id, init never succeeded and there is nothing to cancel on the server.
        if(TextUtils.isEmpty(task.getUploadId())){

            MediaLog.w(TAG, "doBlockCancel   uploadId == null");

            return;
        }
        MediaLog.i(TAG, "doBlockCancel");

        long startTime = System.currentTimeMillis();
        long endTime = 0;
        String reqStatus = "failed";
        String requestId = null;
        int statusCode = 20601;
        boolean useHttpDns = false;
        FailReason failReason = null;
        try {
            HashMap<String, String> header = task.getAuthorHeader();
            header.put(UTAgent.sessionHeader(), sessionId);

            NetworkResponse networkResponse = UploadHttpUtils.blockCancel(header, getFormMap());
            endTime = System.currentTimeMillis();
            if (networkResponse != null) {
                String responseStr = networkResponse.getStrBody();
                useHttpDns = networkResponse.useHttpDNS;
                requestId = NetworkResponse.parseValueFromJson(responseStr, "requestId");
                // A null body counts as a failure even with an OK status.
                boolean isOk = networkResponse.isOk() && responseStr != null;
                if (!isOk)
                    failReason = new UploadFailReason(networkResponse.statusCode, responseStr);
            }

        } catch (Exception e) {
            // The exception path sends its own telemetry record with code 20601 and returns, so
            // the shared report below is not sent twice.
            failReason = new FailReason(e.getMessage());
            e.printStackTrace();

            MediaLog.e(TAG, "failed:" + failReason.toString());
            UTData blockCancelUTData = new UTData("blockCancel");
            blockCancelUTData.putCommonProperties(endTime - startTime,20601 ,reqStatus,startTime,sessionId);
            blockCancelUTData.putUploadProperties(task.namespace,requestId,useHttpDns,task.mUploadPolicy.dir,task.mUploadPolicy.name,0);
            UTAgent.report(blockCancelUTData);
            return;
        }


        if (failReason == null) {
            reqStatus = "success";
            statusCode = 20600;

            MediaLog.i(TAG, "success");
        } else {
            MediaLog.e(TAG, "failed:" + failReason.toString());
        }

        UTData blockCancelUTData = new UTData("blockCancel");
        blockCancelUTData.putCommonProperties(endTime - startTime,statusCode, reqStatus,startTime,sessionId);
        blockCancelUTData.putUploadProperties(task.namespace,requestId,useHttpDns,task.mUploadPolicy.dir,task.mUploadPolicy.name,0);
        UTAgent.report(blockCancelUTData);
    }

    /**
     * Reads lazily. A null or empty cache is filled from the mapped buffer, with offset and size
     * cast to int for IoUtils. If that read throws, the error is logged and the cached value is
     * returned unchanged, which may be null.
     */
    byte[] getBytes(Block block){
        if (block.data == null || block.data.length == 0) {
            try {
                block.data = IoUtils.getBytes(mappedByteBuffer, (int) block.offset, (int) block.size);
            } catch (Exception e) {
                MediaLog.e(TAG, " getBytes:" + e.toString());
                MediaLog.printStack(e);
            }
        }
        return block.data;
    }

    /**
     * Computed once per block and cached. If the bytes cannot be read, the md5 is left unset and
     * the current value, possibly empty or null, is returned.
     */
    String getMd5(Block block) {
        if (TextUtils.isEmpty(block.md5) && getBytes(block) != null) {
            block.md5 = Md5Utils.getMD5String(block.data);
        }

        return block.md5;
    }

    /**
     * Returns a new map on each call, so callers can add their own keys without affecting other
     * requests.
     */
    HashMap<String, Object> getFormMap() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uploadId", task.getUploadId());
        params.put("id", task.getUploadUniqueId());
        return params;
    }
}
