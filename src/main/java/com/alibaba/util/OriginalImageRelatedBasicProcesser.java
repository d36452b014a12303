/*
 * Rewrites image URLs so a viewer loads the standard, thumbnail or original resolution, and offers
 * checks on URLs and local paths. For http URLs outside taobaocdn it sets a YWShowOriginal query
 * flag to 0 or 1. For taobaocdn URLs it rewrites the .jpg suffix instead, adding _Q30g for the
 * standard image or _g for the original. isURLAndMeansWantToShowOriginal recognises the markers
 * written by this rewrite, and an unknown resolution type yields null.
 */
package com.alibaba.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.YWEnum;

import java.io.File;

public class OriginalImageRelatedBasicProcesser extends
		OriginalImageRelatedProtocolProcesser {

	public OriginalImageRelatedBasicProcesser() {
	}

	/**
	 * 获得加上原图、缩略图、标准图标记的地址
	 * 
	 * @param showImageResolutionType
	 *            显示的分辨率类型。
	 * @param mContent
	 *            原图URL地址。
	 * @param mPreviewUrl
	 *            缩略图URL地址。
	 * @return 加上原图、缩略图、标准图标记的地址；未知的分辨率类型返回null。
	 */
	public static String getURLByShowImageResolutionType(
			YWEnum.ShowImageResolutionType showImageResolutionType, String mContent,
			String mPreviewUrl) {
		// When BIG_IMAGE or ORIGINAL_IMAGE matches none of the patterns below, this default
		// returns the content URL unchanged, including null.
		String resultUrl = mContent;
		if (showImageResolutionType == YWEnum.ShowImageResolutionType.BIG_IMAGE) {//显示标准分辨率
			// 普通的yw消息标准图
			if (mContent != null && mContent.startsWith("http")
					&& !mContent.contains("taobaocdn")
					&& mContent.contains("YWOriginalImage")) {
				resultUrl = mContent;
				if (resultUrl.contains("YWShowOriginal")) {//已经加了YWShowOriginal标记，直接换旧的标记
					resultUrl = resultUrl.replace("YWShowOriginal=1",
							"YWShowOriginal=0");
				} else {//否则就添加相应的后缀标记
					StringBuilder builder = new StringBuilder(resultUrl);
					if (resultUrl.contains("?")) {
						builder.append("&");
					} else {
						builder.append("?");
					}
					builder.append("YWShowOriginal=0");
					resultUrl = builder.toString();
				}

			} else if (mContent != null && mContent.startsWith("http")
					&& mContent.contains("taobaocdn")) {
				resultUrl = mContent;
				// URLs that already carry a Q30 suffix are left as they are, and URLs with no
				// YWOriginalImage marker also pass through unchanged.
				if (!resultUrl.contains("_Q30.jpg") && !resultUrl.contains("_Q30g.jpg")) {//没有标准标记，需要加上。
					if (resultUrl.contains("?YWOriginalImage=1")) {//之前标记是原图，现在需要改为标准图
						// Example: p.jpg_g.jpg?YWOriginalImage=1 loses the marker to give
						// p.jpg_g.jpg, then p.jpg, then p.jpg_Q30g.jpg?YWOriginalImage=1; every
						// .jpg occurrence in the URL is replaced, not only the last one.
						StringBuilder builder = new StringBuilder(resultUrl
								.replace("?YWOriginalImage=1", "")
								.replace("?YWOriginalImage=0", "")
								.replace(".jpg_g.jpg", ".jpg")
								.replace(".jpg", ".jpg_Q30g.jpg?YWOriginalImage=1"));
						resultUrl = builder.toString();
					} else if (resultUrl.contains("?YWOriginalImage=0")) {//之前标记是标准图，则需要加上默认的
						StringBuilder builder = new StringBuilder(resultUrl
								.replace("?YWOriginalImage=1", "")
								.replace("?YWOriginalImage=0", "")
								.replace(".jpg_g.jpg", ".jpg")
								.replace(".jpg", ".jpg_Q30g.jpg?YWOriginalImage=0"));
						resultUrl = builder.toString();
					} else if (resultUrl.contains("&YWOriginalImage=1")) {
						// This is the same rewrite for a marker that follows &, and the new marker
						// is still appended with ? right after the .jpg suffix.
						StringBuilder builder = new StringBuilder(resultUrl
								.replace("&YWOriginalImage=1", "")
								.replace("&YWOriginalImage=0", "")
								.replace(".jpg_g.jpg", ".jpg")
								.replace(".jpg", ".jpg_Q30g.jpg?YWOriginalImage=1"));
						resultUrl = builder.toString();
					} else if (resultUrl.contains("&YWOriginalImage=0")) {//之前标记是标准图，则需要加上默认的
						StringBuilder builder = new StringBuilder(resultUrl
								.replace("&YWOriginalImage=1", "")
								.replace("&YWOriginalImage=0", "")
								.replace(".jpg_g.jpg", ".jpg")
								.replace(".jpg", ".jpg_Q30g.jpg?YWOriginalImage=0"));
						resultUrl = builder.toString();
					}

				}

			}

		} else if (showImageResolutionType == YWEnum.ShowImageResolutionType.THUMNAIL_IMAGE) {//显示缩略图
			// The preview URL is returned as given, without any check.
			resultUrl = mPreviewUrl;
		} else if (showImageResolutionType == YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE) {//显示原图
			// Only URLs already flagged YWOriginalImage=1 are rewritten for original display;
			// other URLs come back unchanged.
			if (mContent != null && mContent.startsWith("http")
					&& !mContent.contains("taobaocdn")
					&& mContent.contains("YWOriginalImage=1")) {
				resultUrl = mContent;
				if (resultUrl.contains("YWShowOriginal")) {//已经加了标记，直接换成新标记
					resultUrl = resultUrl.replace("YWShowOriginal=0",
							"YWShowOriginal=1");
				} else {//需要在后面添加相应的标记
					StringBuilder builder = new StringBuilder(resultUrl);
					builder.append("&YWShowOriginal=1");
					resultUrl = builder.toString();
				}
			} else if (mContent != null && mContent.startsWith("http")
					&& mContent.contains("taobaocdn")
					&& mContent.contains("YWOriginalImage=1")) {//taobaocdn图片，要获取原图大小的就去掉标记和后缀
				resultUrl = mContent;
				// Example: p.jpg_Q30g.jpg?YWOriginalImage=1 first becomes p.jpg?YWOriginalImage=1,
				// then p.jpg, and finally p.jpg_g.jpg?YWOriginalImage=1.
				if (resultUrl.contains("?YWOriginalImage=1")) {//选择去掉_Q30g.jpg标记，正好显示原图，且告诉下面的浏览容器显示的就是原图
					StringBuilder builder = new StringBuilder(resultUrl
							.replace("_Q30g.jpg", "")
							.replace("?YWOriginalImage=1", "")
							.replace(".jpg", ".jpg_g.jpg?YWOriginalImage=1"));//这个g表示取原图
					resultUrl = builder.toString();
				} else {
					// Here the marker follows "&" and is kept in place. Only "_g.jpg" is added.
					StringBuilder builder = new StringBuilder(resultUrl
							.replace("_Q30g.jpg", "")
							.replace(".jpg", ".jpg_g.jpg"));//这个g表示取原图
					resultUrl = builder.toString();
				}
			}

		} else {
			//未知的分辨率类型，返回null
			resultUrl = null;
		}
		return resultUrl;
	}


	/**
	 * 是否是合法的并且是想显示原图的地址
	 * @param url 待判断的url
	 * @return true表示是合法的并且是想显示原图的地址，false表示否。
	 */
	public static boolean isURLAndMeansWantToShowOriginal(String url) {
		// True for any URL flagged YWShowOriginal=1, or for any taobaocdn URL with no q30, q50 or
		// q75 quality marker in either case; for example p.jpg_g.jpg passes while p.jpg_Q30g.jpg
		// fails.
		return (null != url) && (url.contains("YWShowOriginal=1") || (url.contains("taobaocdn") &&
																		 !url.contains("_q50") &&
																		 !url.contains("_Q50") &&
																		 !url.contains("_q30") &&
																		 !url.contains("_Q30") &&
																		 !url.contains("_q75") &&
																		 !url.contains("_Q75")));
	}


	/**
	 * 本地文件是否存在
	 * @param localFilePath 本地文件的路径
	 * @return true表示存在 false表示不存在
	 */
	public static boolean isFileExist(String localFilePath){
		// A null or empty path, a missing file, or any exception thrown during the check all yield
		// false.
		try {
			if (!TextUtils.isEmpty(localFilePath)) {
					File file1 = new File(localFilePath);
					if (file1.exists()) {
						return true;
					}
			}
		} catch (Exception e) {
		}
		return false;
	}


}
