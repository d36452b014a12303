package com.alibaba.wireless.share.util;

import com.alibaba.wireless.microsupply.util.FileUploader;
import com.alibaba.wireless.user.LoginStorage;

/**
 * Uploads a local picture for sharing; the listener gets the picture's URL or the error.
 */
public class UploadUtil {

	public static void uploadImage(String localPath, FileUploader.FileUploadListener listener) {
		new FileUploader().asyncUpload(FileUploader.FILE_UPLOAD_URL, LoginStorage.getInstance().getMemberId(), localPath, listener);
	}
}
