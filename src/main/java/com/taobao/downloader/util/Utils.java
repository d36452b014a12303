/*
 * Static helpers shared by the downloader: MD5 of files and text, a wrapping id counter,
 * background task dispatch, monitor reporting, host-to-IP URL rewriting, connection and
 * buffer-size selection, and a file move with a copy fallback. Most behaviour branches on global
 * Configuration fields. When dlConnectionClazz or cloundConfigAdapter is null, getConnection
 * returns an HUCConnection, getBufferSize returns Config.BUFFER_SIZE and useUniformTmpDir returns
 * true.
 */
package com.taobao.downloader.util;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.download.huc.HUCConnection;
import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.List;

public class Utils {

    /**
     * Counter read and advanced only in nextId, under the class monitor.
     */
    private static int id = 0;
    private final static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static boolean isMd5Same(String md5, String path) {
        // A null or empty expected md5 counts as a match; otherwise the lower-cased expected value
        // must equal the lower-case hex digest, so an unreadable file (null digest) never matches.
        if (TextUtils.isEmpty(md5) || md5.toLowerCase().equals(getMD5(path))) {
            return true;
        }
        return false;
    }

    /**
     * 获取md5值
     */
    public static String getMD5(String filePath) {
        // Returns null for a null path or when any exception occurs while hashing.
        String result = null;
        if (filePath == null) {
            return result;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            ch = in.getChannel();
            // Reads 102400-byte chunks; resetting position to 0 after each read lets the next read
            // refill from the start, and only readLength bytes are hashed.
            ByteBuffer byteBuffer = ByteBuffer.allocate(102400);
            int readLength;
            while ((readLength = ch.read(byteBuffer)) != -1) {
                digest.update(byteBuffer.array(), 0, readLength);
                ((Buffer) byteBuffer).position(0);
                // Pauses about a millisecond per chunk; an interrupt throws here and the method
                // returns null.
                Thread.sleep(1);
            }
            byte[] bytes = digest.digest();
            result = byteToHexString(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ch != null) {
                try {
                    ch.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 文本内容md5
     */
    public static String getTextMd5(String content) {
        // Returns "" on any failure, including null content; the text is encoded with the platform
        // default charset.
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            result = byteToHexString(md.digest(content.getBytes()));
        } catch (Throwable e) {

        }
        return result;
    }


    /**
     * Expects at least 16 bytes, the MD5 digest length, and emits two lower-case hex chars per
     * byte, high nibble first; for byte 0xAB, >>> sign-extends to 0x0FFFFFFA and & 0xf leaves 0xA,
     * giving "ab".
     */
    private static final String byteToHexString(byte[] tmp) {
        char str[] = new char[16 * 2];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            byte byte0 = tmp[i];
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }


    /**
     * 获取自增id
     *
     * @return 自增id
     */
    public static synchronized int nextId() {
        // Wraps to 0 once id reaches Integer.MAX_VALUE, so MAX_VALUE itself is never returned and
        // ids repeat after the wrap.
        if (id >= Integer.MAX_VALUE) {
            id = 0;
        }
        return id++;
    }

    /**
     * 执行线程池中任务，未配置线程池时新建后台线程执行
     *
     * @param runnable 任务
     * @param isUser   传递给自定义线程池的参数
     */
    @TargetApi(3)
    public static void execute(Runnable runnable, boolean isUser) {
        // With a configured executor the isUser flag is passed through; otherwise each call starts
        // a new thread, ignoring isUser.
        if (Configuration.threadExecutor != null) {
            Configuration.threadExecutor.execute(runnable, isUser);
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs inside the new thread, so only that thread gets background priority.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    runnable.run();
                }

            }).start();

        }
    }


    /**
     * 监控HttpUrlConnection使用
     */
    @Deprecated
    public static void monitorHucDownload(String url, String args) {
        try {
            if (Configuration.monitor != null && Configuration.monitor instanceof Monitor) {
                // Counts one event under "download-sdk"/"huc" keyed by url and args joined with
                // '|'; exceptions from the monitor are swallowed.
                Configuration.monitor.monitorCount("download-sdk", "huc", url + "|" + args, 1);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 监控下载成功方法
     */
    public static void monitorSuccess(String point, String extra) {
        try {
            if (Configuration.monitor != null && Configuration.monitor instanceof Monitor) {
                Configuration.monitor.monitorSuccess("download-sdk", point, extra);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 监控下载错误方法
     */
    public static void monitorFail(String point, String args, String errCode, String errorMsg) {
        // Unlike the other monitor helpers, exceptions from the monitor propagate to the caller.
        if (Configuration.monitor != null) {
            Configuration.monitor.monitorFail("download-sdk", point, args, errCode, errorMsg);
        }
    }

    /**
     * http请求domain替换为ip，ip可能包含port信息
     */
    public static String replaceUrlByIp(String url, int index) {
        // Without a dnsService, or on any exception such as a malformed URL, the URL comes back
        // unchanged.
        if (Configuration.dnsService != null) {
            try {
                URL URL = new URL(url);
                String host = URL.getHost();
                int port = URL.getPort();
                String hostPort = port != -1 ? host + ":" + port : host;
                List<String> ips = Configuration.dnsService.getIpPorts(host);
                if (!ips.isEmpty()) {
                    // index selects entries round-robin: index 3 over two entries picks entry 1; a
                    // negative index throws and is caught, leaving the URL unchanged.
                    String newHost = ips.get(index % ips.size());
                    if (!TextUtils.isEmpty(newHost)) {
                        url = url.replaceFirst(hostPort, newHost);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return url;
    }

    /**
     * 根据不同配置情况返回不同DLConnection
     */
    public static DLConnection getConnection(Item item, Config config){

        if(Configuration.dlConnectionClazz != null && Configuration.cloundConfigAdapter != null){
            // A missing value counts as enabled; only the exact string "0" turns this connection
            // off.
            if(!"0".equals(Configuration.cloundConfigAdapter.getConfig("dlconnection_anet"))){
                //使用DLConnection的条件
                if(item.size < 10*1024*1024 && !config.isLastConnect() && !config.isLastRead()){
                    try {
                        return Configuration.dlConnectionClazz.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return new HUCConnection();
    }

    /**
     * 返回bufferSize
     */
    public static int getBufferSize(){

        int bufferSize = Config.BUFFER_SIZE;
        if(Configuration.dlConnectionClazz != null && Configuration.cloundConfigAdapter != null){
            String tmpBufferSize = Configuration.cloundConfigAdapter.getConfig("dl_buffersize");
            // A remote "dl_buffersize" of digits only replaces the default, e.g. "65536" gives
            // 65536; a digit string beyond int range makes Integer.valueOf throw, and nothing here
            // catches it.
            if(!TextUtils.isEmpty(tmpBufferSize) && TextUtils.isDigitsOnly(tmpBufferSize)){
                bufferSize = Integer.valueOf(tmpBufferSize);
            }

        }

        return bufferSize;
    }

    /**
     * 重命名文件，把source -> dest
     */
    public static boolean mvFile(File source,File dest){
        //重命名文件
        try {
            // Tries renaming up to three times, sleeping 5 seconds before the second and third
            // tries; each try first removes an existing dest and creates missing parent
            // directories, and a vanished source returns false at once.
            for (int i = 0; i < 3; i++) {
                if (!source.exists()) {
                    return false;
                }

                if (i != 0) {
                    Thread.sleep(5000);
                }

                if (!dest.exists() || dest.delete()) {
                    if (dest.getParentFile().exists() || dest.getParentFile().mkdirs()) {
                        if (source.renameTo(dest)) {
                            return true;
                        }

                    }
                }

            }

            // After three failed renames, copies the bytes into dest and deletes source, returning
            // true even if that delete fails.
            Utils.monitorFail("dd","","14","rename error");
            //到这里，说明重命名3次都失败了
            copyInputStreamToFile(new FileInputStream(source),dest);
            source.delete();
            return true;
        }
        catch (Throwable throwable){
            // Any throwable, including from the copy or an interrupted sleep, is reported and the
            // method returns false.
            Utils.monitorFail("dd","","13",throwable.getClass().getSimpleName());
        }
        return false;
    }

    /**
     * 文件处理操作
     */
    private static void copyInputStreamToFile(InputStream inputStream, File dest) throws IOException {
        // Copies in 1024-byte chunks through the output channel and closes the input stream in all
        // cases, so the caller hands ownership of it here.
        FileOutputStream outputStream = null;
        FileChannel channel = null;
        try {
            if (!dest.exists()){
                dest.createNewFile();
            }
            outputStream = new FileOutputStream(dest);
            channel = outputStream.getChannel();
            int realLength;
            byte[] buffers = new byte[1024];
            while((realLength = inputStream.read(buffers)) > 0) {
                channel.write(ByteBuffer.wrap(buffers,0, realLength));
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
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
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 是否使用公用缓存目录
     */
    public static boolean useUniformTmpDir(){

        // True unless both the connection class and the config adapter are set and remote
        // "uniform_tmpdir" is exactly "0".
        return Configuration.dlConnectionClazz == null || Configuration.cloundConfigAdapter == null ||
                !"0".equals(Configuration.cloundConfigAdapter.getConfig("uniform_tmpdir"));

    }
}
