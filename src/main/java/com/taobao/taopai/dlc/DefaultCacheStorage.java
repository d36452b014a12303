/*
 * Maps downloadable content to cache paths and removes leftover files. A content path is
 * category/id/ followed by the URL-safe Base64 SHA-1 of the URL. The first cache directory where
 * that path already exists as a directory wins; otherwise the first directory is used. Temporary
 * paths append the session number and a tag to a destination path. The maintenance job walks two
 * levels below each cache directory and deletes entries whose name reads as belonging to another
 * session.
 */
package com.taobao.taopai.dlc;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Completable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DefaultCacheStorage
	implements CacheStorage
{
	private final File[] cacheDirs;

	private final MessageDigest digest;

	private final int session;

	/**
	 * session marks temporary names; the other constructor fills it with the current process id.
	 */
	public DefaultCacheStorage(@NonNull File[] cacheDirs, int session)
	{
		this.cacheDirs = cacheDirs;
		this.session = session;
		try {
			// The algorithm is looked up once, and a missing SHA1 provider is rethrown unchecked.
			digest = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public DefaultCacheStorage(@NonNull File[] cacheDirs)
	{
		this(cacheDirs, android.os.Process.myPid());
	}

	@Override
	public File resolveContentPath(String category, String id, String url)
	{
		// The URL is encoded as US-ASCII, so any non-ASCII character becomes '?' before hashing.
		byte[] bytes = digest.digest(url.getBytes(StandardCharsets.US_ASCII));
		StringBuilder sb = new StringBuilder();
		sb.append(category).append(File.separator);
		sb.append(id).append(File.separatorChar);
		sb.append(toBase64String(bytes));
		String path = sb.toString();
		for (File dir : cacheDirs) {
			File file = new File(dir, path);
			// Only an existing directory counts as a hit; a plain file at that path is passed
			// over.
			if (file.isDirectory()) {
				return file;
			}
		}
		// With no hit the path falls under cacheDirs[0], so the array must hold at least one
		// directory.
		return new File(cacheDirs[0], path);
	}

	@Override
	public File getTemporaryContentPath(File destFile, String tag)
	{
		if (TextUtils.isEmpty(tag)) {
			// An empty or null tag is rejected so every temporary name carries both a session
			// field and a tag field.
			throw new IllegalArgumentException();
		}
		String srcName = destFile.getAbsolutePath();
		StringBuilder sb = new StringBuilder();
		// For example, destFile /c/9/42/abc with session 1234 and tag tmp gives
		// /c/9/42/abc.1234.tmp.
		sb.append(srcName).append('.').append(session).append('.').append(tag);
		return new File(sb.toString());
	}

	@Override
	public Completable createMaintenanceJob()
	{
		// Nothing is scanned or deleted until the Completable is subscribed.
		return Completable.fromRunnable(this::removeStaleTemporaryFiles);
	}

	private static String toBase64String(byte[] bytes)
	{
		return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	private void removeStaleTemporaryFiles()
	{
		// SimpleStringSplitter is thread unsafe.
		TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter('.');
		for (File cacheDir : cacheDirs) {
			File[] categoryDirs = cacheDir.listFiles();
			// listFiles returns null for a non-directory or an I/O error, so such entries are
			// skipped.
			if (categoryDirs == null) {
				continue;
			}
			for (File categoryDir : categoryDirs) {
				File[] entries = categoryDir.listFiles();
				if (entries == null) {
					continue;
				}
				for (File entry : entries) {
					if (isContentOrCacheFileName(splitter, entry)) {
						continue;
					}
					try {
						TPFileUtils.deleteRecursive(entry);
					} catch (Exception e) {
						Log.fe("DefaultCacheStorage", e, "unable to delete %s", entry.getAbsolutePath());
					}
				}
			}
		}
	}

	/**
	 * Returns true to keep the file. A name without a dot is kept. Otherwise the second
	 * dot-separated field is read as the session. For example, x.1234.tmp is kept when the session
	 * is 1234, and x.99.tmp is deleted. Malformed names are logged and kept.
	 */
	private boolean isContentOrCacheFileName(TextUtils.SimpleStringSplitter splitter, File file)
	{
		splitter.setString(file.getName());
		if (!splitter.hasNext()) {
			Log.fe("DefaultCacheStorage", "unexpected file path: %s", file.getAbsolutePath());
			return true;
		}
		splitter.next();
		if (!splitter.hasNext()) {
			return true;
		}
		String pid = splitter.next();
		// A name with exactly two fields, such as a.b, lands here.
		if (!splitter.hasNext()) {
			Log.fe("DefaultCacheStorage", "unexpected file path: %s", file.getAbsolutePath());
			return true;
		}
		try {
			return Integer.parseInt(pid) == session;
		} catch (Throwable t) {
			Log.fe("DefaultCacheStorage", "unexpected file path: %s", file.getAbsolutePath());
			return true;
		}
	}
}
