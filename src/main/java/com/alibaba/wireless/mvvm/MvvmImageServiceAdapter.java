/*
 * Adapts the app's image service, looked up from ServiceManager, to the ImageService interface the
 * MVVM layer expects. Each method forwards its arguments unchanged and returns the delegate's
 * result. MvvmBridge.ensureInit creates one instance and installs it on MVVM.
 */
package com.alibaba.wireless.mvvm;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.adapter.ImageService;

public class MvvmImageServiceAdapter implements ImageService {

	private com.alibaba.wireless.image.ImageService imageService;
	/**
	 * The lookup happens once, at construction, so the adapter keeps whatever instance
	 * ServiceManager returned at that moment for its whole life.
	 */
	public MvvmImageServiceAdapter() {
		imageService = ServiceManager.get(com.alibaba.wireless.image.ImageService.class);
	}

	@Override
	public void bindImage(ImageView imageView, String imageUrl) {
		imageService.bindImage(imageView, imageUrl);
	}

	@Override
	public void bindImage(ImageView imageView, String imageUrl, int emptyResId, int width, int height) {
		imageService.bindImage(imageView, imageUrl, emptyResId, width, height);
	}

	@Override
	public void bindImage(ImageView imageView, String imageUri, int width, int height) {
		imageService.bindImage(imageView, imageUri, width, height);
	}

	@Override
	public byte[] syncDownloadImageData(String imageUri) {
		return imageService.syncDownloadImageData(imageUri);
	}

	@Override
	public Bitmap syncDownloadBitmap(String imageUri) {
		return imageService.syncDownloadBitmap(imageUri);
	}
}
