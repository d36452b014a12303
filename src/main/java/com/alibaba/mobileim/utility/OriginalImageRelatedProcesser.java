/*
 * Finds cached copies of chat images on external storage and manages the marker files that record
 * that an original image was seen. Both lookups first accept the URL itself as a local file path.
 * They then search IMConstants.rootPath under names derived from the URL. The marker written by
 * generateTagHasOriginalImageFile is the file that isNeedOriginalButNoLocalOne checks for.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.util.IMFileUtilBasic;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;

import java.io.File;

public class OriginalImageRelatedProcesser extends OriginalImageRelatedBasicProcesser{
	public static final String HAS_ORIGINAL_FILE_CONTENT = "a";
	public static final String HAS_ORIGINAL = "hasOriginal";
	
	private static String TAG = OriginalImageRelatedProcesser.class.getSimpleName();
	/**
	 * Returns null when the body has no original-image content, when external storage is not
	 * mounted, or when no candidate file exists.
	 */
	public static String getLocalOriginalImageFilePath(YWImageMessageBody imgBody){
		String result = null;
		String fileUrl = imgBody.getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);
		
		if (fileUrl != null)
		{
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				String fileUrlName = WXUtil.getFileName(fileUrl);
				String hasOriginalName = WXUtil.getMD5FileName(fileUrl)+HAS_ORIGINAL;
				
				// A path that already names a readable file wins straight away, so the
				// network-name lookups below are skipped.
				File originalLocalFile = new File(fileUrl);
				if (originalLocalFile.exists() && originalLocalFile.isFile()) {
					result = fileUrl;
					return result;
				}
				
				
				
				if (fileUrl != null && fileUrl.startsWith("http")) {
					File originalNetFile = new File(IMConstants.rootPath,fileUrlName);
					File original2NetFile = new File(IMConstants.rootPath, hasOriginalName);
					if (originalNetFile.exists() && originalNetFile.isFile()) {
						result = originalNetFile.getAbsolutePath();
					}
					else if(original2NetFile.exists() && original2NetFile.isFile()) {
						result = original2NetFile.getAbsolutePath();
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same search as above, but the second candidate is the bare MD5 name with no suffix. An empty
	 * or null URL returns null before storage is checked.
	 */
	public static String getLocalImageFilePath(String fileUrl){
		String result = null;
		
		if (TextUtils.isEmpty(fileUrl)) {
			return null;
		}
		
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			String fileUrlName = WXUtil.getFileName(fileUrl);
			String localName = WXUtil.getMD5FileName(fileUrl);
			
			File originalLocalFile = new File(fileUrl);
			if (originalLocalFile.exists() && originalLocalFile.isFile()) {
				result = fileUrl;
				return result;
			}
							
			if (fileUrl != null && fileUrl.startsWith("http")) {
				File originalNetFile = new File(IMConstants.rootPath, fileUrlName);
				File original2NetFile = new File(IMConstants.rootPath, localName);
				
				if (originalNetFile.exists() && originalNetFile.isFile()) {
					result = originalNetFile.getAbsolutePath();
				}
				else if(original2NetFile.exists() && original2NetFile.isFile()) {
					result = original2NetFile.getAbsolutePath();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Writes a one-byte marker ("a") under the MD5 of the thumbnail URL plus "hasOriginal". When
	 * the marker already exists it only logs, so repeated calls do not rewrite it.
	 */
	public static void generateTagHasOriginalImageFile(String thumbnailUrl){
		String hasOriginalName = WXUtil.getMD5FileName(thumbnailUrl)+HAS_ORIGINAL;
		File hasOriginalFile = new File(IMConstants.rootPath, hasOriginalName);
		if (!hasOriginalFile.exists()) {
			if (IMChannel.DEBUG) {
				WxLog.d(TAG+"@OriginalPic", "生成了TAG文件（tag不显示下载原图）,URL : "+thumbnailUrl+" , 文件名: "+hasOriginalName);
			}
			IMFileUtilBasic.writeFile(IMConstants.rootPath, hasOriginalName, HAS_ORIGINAL_FILE_CONTENT.getBytes());
		}
		else {
			if (IMChannel.DEBUG) {
				WxLog.d(TAG+"@OriginalPic", "TAG文件已存在（tag不显示下载原图）,URL : "+thumbnailUrl+" , 文件名: "+hasOriginalName);
			}
		}
	}
	
	/**
	 * True only when the inherited URL test says the original should be shown and no marker or
	 * local file for it exists. A null originalUrl gives false.
	 */
	public static boolean isNeedOriginalButNoLocalOne(String thumbnailUrl,String originalUrl){
		
		boolean result = false;
		String hasOriginalName = WXUtil.getMD5FileName(thumbnailUrl)+HAS_ORIGINAL;
		if (hasOriginalName == null || originalUrl == null) {
			return false;
		}
		
		File hasOriginalFile = new File(IMConstants.rootPath, hasOriginalName);
		File originalLocalFile = new File(originalUrl);
		
		boolean hasOriginalImage = false;
		
		// For a marker, existence alone counts; a local path must also be a regular file.
		if(hasOriginalFile.exists() || (originalLocalFile.exists() && originalLocalFile.isFile())){
			hasOriginalImage = true;
		}
		
		result = isURLAndMeansWantToShowOriginal(originalUrl) && !hasOriginalImage;
		
		return result;
	}
}
