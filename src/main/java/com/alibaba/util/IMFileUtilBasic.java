/*
 * Writes a byte array to a named file in a directory, creating any missing directories and
 * replacing an existing file of that name; rootPath gives a base directory on external storage.
 * I/O errors are logged and printed, not thrown to the caller.
 */
package com.alibaba.util;

import android.os.Environment;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IMFileUtilBasic {

	public static final String rootPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/alibaba/WXOPENIM/file";

	private static String TAG = IMFileUtilBasic.class.getSimpleName();

	public static void writeFile(String dirPath, String fileaname, byte[] bty) {
		// Null or empty data writes nothing, and any existing file is left as it was.
		if (bty != null && bty.length > 0) {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File img = new File(dirPath, fileaname);
			if (img.exists()) {
				img.delete();
			}
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(img);
				outputStream.write(bty);
				outputStream.flush();
			} catch (FileNotFoundException e) {
				WxLog.w(TAG, e);
				e.printStackTrace();
			} catch (IOException e) {
				WxLog.w(TAG, e);
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						// Closed in finally so the stream is released even when the write fails.
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
