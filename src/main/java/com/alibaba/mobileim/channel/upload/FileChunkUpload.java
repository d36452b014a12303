/*
 * Sends a file to the server in 64 KiB pieces, one multipart POST per piece, and returns the body
 * of the final answer. upload reads the saved position from the ChunkPosition store and posts from
 * that offset onward through post. After each accepted piece it writes the new offset and piece
 * number back to the store, so a failed run leaves the store pointing just past the last piece the
 * server took. Progress, errors and the final answer also go to the optional callback.
 */
package com.alibaba.mobileim.channel.upload;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a file in chunks (multipart POST of each chunk with the parameters, its order and
 * offset), resuming after the last chunk the server took, as kept by the chunk position store.
 * The answer of the last chunk is the result. Like every SDK request it goes to the server of
 * the setting wxlib.http.server (HttpRequest.toLocalUrl), never to the address written in code.
 */
public class FileChunkUpload {

    private static final String TAG = "FileChunkUpload";
    /**
     * Size of every piece except the last, which takes whatever bytes remain.
     */
    private static final int CHUNK_SIZE = 64 * 1024;
    private static final String BOUNDARY = "----ImChunkBoundary";

    private final String mUrl;
    private final File mFile;
    private final Map<String, String> mParams;
    private final ChunkPosition mChunkPosition;
    private final IWxCallback mCallback;

    public FileChunkUpload(String url, File file, Map<String, String> params, ChunkPosition chunkPosition,
                           IWxCallback callback) {
        mUrl = url;
        mFile = file;
        // A null map becomes empty so that post can copy it without a check.
        mParams = params == null ? new HashMap<String, String>() : params;
        mChunkPosition = chunkPosition;
        mCallback = callback;
    }

    /** @return the answer of the server to the last chunk; null when the upload failed */
    public byte[] upload() {
        Position position = mChunkPosition == null ? null : mChunkPosition.fetchPosition(mFile);
        // A missing position or missing fields start at offset 0, piece 0.
        long offset = position != null && position.position != null ? position.position : 0;
        int order = position != null && position.blockOrder != null ? position.blockOrder : 0;
        long length = mFile.length();
        // A saved offset at or past the file's current length restarts the whole file from the
        // beginning.
        if (offset >= length) {
            offset = 0;
            order = 0;
        }
        byte[] answer = null;
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(mFile, "r");
            // Runs while bytes remain. The second clause makes an empty file send exactly one
            // empty piece; answer is then non-null and the loop ends.
            while (offset < length || (length == 0 && answer == null)) {
                // Example: 153600 bytes from offset 0 give pieces of 65536, 65536 and 22528 bytes,
                // with orders 0, 1, 2 and progress 42, 85, 100.
                int size = (int) Math.min(CHUNK_SIZE, length - offset);
                byte[] chunk = new byte[Math.max(size, 0)];
                in.seek(offset);
                in.readFully(chunk);
                answer = post(chunk, order, offset, length);
                // A refused piece ends the upload. The store still holds the position after the
                // previous piece, so a later call resumes there.
                if (answer == null) {
                    if (mCallback != null) {
                        mCallback.onError(0, "upload failed");
                    }
                    return null;
                }
                offset += size;
                order++;
                if (mChunkPosition != null) {
                    // Without a saved position, the first accepted piece inserts a record; later
                    // pieces update that same object.
                    Position p = position != null ? position : new Position();
                    p.filePath = mFile.getAbsolutePath();
                    p.position = offset;
                    p.blockOrder = order;
                    if (position == null) {
                        mChunkPosition.savePosition(p);
                        position = p;
                    } else {
                        mChunkPosition.updatePosition(p);
                    }
                }
                if (mCallback != null && length > 0) {
                    // Computed in long before the int cast, so offset*100 does not overflow on
                    // large files.
                    mCallback.onProgress((int) (offset * 100 / length));
                }
            }
        } catch (Exception e) {
            // I/O or network failures report the exception message, or "null" when it has none,
            // and return null.
            WxLog.w(TAG, e);
            if (mCallback != null) {
                mCallback.onError(0, String.valueOf(e.getMessage()));
            }
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Only a position carrying a fileId is removed. This method never sets fileId, so a
        // position whose fileId is null stays in the store.
        if (mChunkPosition != null && position != null && position.fileId != null) {
            mChunkPosition.deletePosition(position.fileId);
        }
        if (mCallback != null) {
            // Decoded with the platform default charset.
            mCallback.onSuccess(new String(answer));
        }
        return answer;
    }

    private byte[] post(byte[] chunk, int order, long offset, long length) throws Exception {
        // The URL passes through HttpRequest.toLocalUrl again for each piece.
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpRequest.toLocalUrl(mUrl)).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        DataOutputStream out = null;
        InputStream is = null;
        try {
            out = new DataOutputStream(conn.getOutputStream());
            // Copies the caller's parameters; the three piece fields overwrite any parameter with
            // the same name.
            Map<String, String> fields = new HashMap<String, String>(mParams);
            fields.put("block_order", String.valueOf(order));
            fields.put("offset", String.valueOf(offset));
            fields.put("file_size", String.valueOf(length));
            // Each field becomes a form-data part. Values are written as UTF-8, but names and the
            // file name go through writeBytes, which keeps only the low byte of each char.
            for (Map.Entry<String, String> e : fields.entrySet()) {
                out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
                out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file_data\"; filename=\""
                    + mFile.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(chunk);
            // The closing boundary ends the request body after the file part.
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            // Any status other than 200 counts as a refused piece and reaches upload as null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            // Each piece uses its own connection, which is released here.
            conn.disconnect();
        }
    }
}
