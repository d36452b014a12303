/*
 * Answers a message's file with a local copy, downloading it when needed. The file is named by the
 * MD5 of the message content (its URL) under the IM root folder, so a second request for the same
 * URL is answered at once from disk. Otherwise a pool thread downloads and writes the file, marks
 * the message's download state and calls back there. setCurrentAccount must run before any
 * download, or each request fails.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.conversation.YWFileManager;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.IMConstants;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.File;

/**
 * Downloads the files of the account's messages into the IM folder (named by the MD5 of their
 * URL) and reports the local path.
 */
public class YWFileManagerImpl extends YWFileManager {

    /**
     * Account whose channel context the downloads use; null until setCurrentAccount runs.
     */
    private Account mAccount;

    public synchronized void setCurrentAccount(Account account) {
        mAccount = account;
    }

    @Override
    public void downloadFile(final YWMessage message, final IWxCallback callback) {
        // Read once into a local, so the check below and the background download use the same
        // account even if it is replaced meanwhile.
        final Account account = mAccount;
        final String url = message.getContent();
        // Only content starting with "http" is downloaded; a missing account or any other content
        // fails at once with code 6.
        if (account == null || url == null || !url.startsWith("http")) {
            if (callback != null) {
                callback.onError(6, "no file");
            }
            return;
        }
        // The same URL always maps to the same name, which is what makes the existence check below
        // a cache.
        final String name = WXUtil.getMD5FileName(url);
        final File file = new File(IMConstants.rootPath, name);
        // A hit calls back synchronously on the caller's thread with the absolute path.
        if (file.exists()) {
            if (callback != null) {
                callback.onSuccess(file.getAbsolutePath());
            }
            return;
        }
        // The download and every callback after this point run on a pool thread, not the caller's.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                byte[] data = HttpChannel.getInstance().downloadFile(account.getWXContext(), url, null);
                // A null or zero-length answer counts as a failure.
                if (data != null && data.length > 0) {
                    // Written under the same root and name as the file built above, so its
                    // absolute path is the one reported.
                    WXFileTools.writeFile(IMConstants.rootPath, name, data);
                    // Only Message instances record the download state; other YWMessage
                    // implementations are left as they are.
                    if (message instanceof Message) {
                        ((Message) message).setHasDownload(YWMessageType.DownloadState.success);
                    }
                    if (callback != null) {
                        callback.onSuccess(file.getAbsolutePath());
                    }
                } else {
                    if (message instanceof Message) {
                        ((Message) message).setHasDownload(YWMessageType.DownloadState.fail);
                    }
                    if (callback != null) {
                        callback.onError(0, "download failed");
                    }
                }
            }
        });
    }
}
