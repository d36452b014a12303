/*
 * Declares the image operations the app relies on: binding a URL to an ImageView with optional
 * degrade level, width, placeholder or load callback, downloading raw bytes asynchronously or
 * blocking, blocking Bitmap downloads, URL optimization for a view, and strategy mode and config.
 * It extends Service. Only the sized asynchronous download has a body, and it delegates to the
 * two-argument form, so implementers must supply that form.
 */
package com.alibaba.wireless.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.image.quality.ImageConfig;

public interface ImageService extends Service {
	void bindImage(ImageView imageView, String url);

	void bindImage(ImageView imageView, String url, final int degrade, final int width);

	void bindImage(ImageView imageView, String url, final int degrade, final int width, int defaultResId);

	void bindImage(final ImageView imageView, final String url, final int degrade, final int width, ImageLoadedListener imageListener);

	/**
	 * The listener form; when given, the listener receives the bytes together with a success flag.
	 */
	void asynDownloadImageData(String url, ImageDataListener imageLoadListener);

	void asynDownloadImageData(String url);

	/**
	 * The sized form of the share cards: the image at url is downloaded whole, as with the form
	 * without a size.
	 */
	default void asynDownloadImageData(String url, int width, int height, ImageDataListener imageLoadListener) {
		asynDownloadImageData(url, imageLoadListener);
	}
	
	/**
	 * Blocks the caller until the bytes arrive or the call gives up.
	 */
	byte[] syncDownloadImageData(String url);

	String optimizeUrl(String url, int degrade, int width, ImageView view);

	Bitmap syncDownloadBitmap(String imageUrl);

	Bitmap syncDownloadBitmap(String imageUrl, int width, int height);

	void setStrategyMode(int mode);

	void setStragegyConfig(ImageConfig imageConfig);

	ImageConfig getStrategyConfig();

}
