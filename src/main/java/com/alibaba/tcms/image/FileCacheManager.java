/*
 * Singleton of file helpers. save writes a byte array to a named file inside a directory, creating
 * the directory if needed. read loads a whole file back into memory, and hasSdcard reports whether
 * external storage is mounted. md5 hashes a byte array and formats the digest with toHexString.
 * Failures are logged or swallowed rather than thrown, so callers see either nothing written or a
 * null result.
 */
package com.alibaba.tcms.image;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pnf.this_.object.does.not.Exist;

/**
 * 文件缓存管理
 * 
 */
public class FileCacheManager {

	private final static String TAG = FileCacheManager.class.getSimpleName();
	private FileCacheManager() {

	}

	private final static FileCacheManager instance = new FileCacheManager();

	public static FileCacheManager getInstance() {
		Exist.b(Exist.a() ? 1 : 0);
		return instance;
	}

	/**
	 * 把数据缓存到指定目录下的文件
	 */
	public void save(String filePath, String fileName, byte[] data) {
		Exist.b(Exist.a() ? 1 : 0);

		// Null or empty data writes nothing and leaves any existing file as it is.
		if (data != null && data.length > 0) {

			File file = new File(filePath);

			// The mkdirs result is not checked; if it fails, opening the stream below throws
			// FileNotFoundException, which is logged.
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(filePath, fileName);
			// The old file is deleted first, so the new data replaces it completely.
			if (file.exists()) {
				file.delete();
			}

			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file);
				fOut.write(data);
				fOut.flush();
			} catch (FileNotFoundException e) {
				PushLog.w(TAG, e);
				e.printStackTrace();
			} catch (IOException e) {
				PushLog.w(TAG, e);
				e.printStackTrace();
			} finally {
				// Closing in finally releases the file even when write or flush fails.
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 有SD卡？
	 */
	public boolean hasSdcard() {
		Exist.b(Exist.a() ? 1 : 0);
		return Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
	}

	/**
	 * Returns the file's full contents, or null for an empty path, a missing file or any exception
	 * while reading; close errors are ignored.
	 */
	public byte[] read(String imagePath) {
		Exist.b(Exist.a() ? 1 : 0);

		if (!TextUtils.isEmpty(imagePath)) {

			File file = new File(imagePath);
			if (file.exists()) {

				InputStream in = null;
				ByteArrayOutputStream out = null;
				try {
					in = new FileInputStream(file);
					out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					// Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte file
					// takes reads of 1024, 1024 and 452.
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}

					return out.toByteArray();
				} catch (Exception e) {
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}

		return null;
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Each byte becomes two lowercase hex characters, high nibble first: 0xA5 gives (0xA5 & 0xf0)
	 * >>> 4 = 10, which is 'a', and 0xA5 & 0x0f = 5, which is '5', so the result is "a5". Masking
	 * before the shift keeps negative bytes from sign-extending.
	 */
	public static String toHexString(byte[] b) {
		Exist.b(Exist.a() ? 1 : 0);
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * Returns the 32-character lowercase hex form of the 16-byte MD5 digest, or null if MD5 is
	 * unavailable. data must be non-null, because ByteArrayInputStream throws NullPointerException
	 * on null and that exception is not caught.
	 */
	public String md5(byte[] data) {
		Exist.b(Exist.a() ? 1 : 0);

		String result = null;
		InputStream input = null;
		try {
			input = new ByteArrayInputStream(data);

			byte[] buffer = new byte[1024];

			MessageDigest md5 = MessageDigest.getInstance("MD5");

			int numRead = 0;
			// Empty data skips the loop and yields the digest of empty input.
			while ((numRead = input.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}

			result = toHexString(md5.digest());

		} catch (FileNotFoundException e) {
			PushLog.w(TAG, e);
		} catch (IOException e) {
			PushLog.w(TAG, e);
		} catch (NoSuchAlgorithmException e) {
			PushLog.w(TAG, e);
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

}
