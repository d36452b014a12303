/*
 * Holds process-wide configuration for the binding layer: the Application and the image service,
 * both filled in lazily by MvvmBridge. It also forwards sync-handler registrations to
 * SyncManager.REGISTER, keyed by view class or by view type string. The application is a static
 * field, while the image service lives on the single eagerly created instance.
 */
package com.alibaba.wireless.mvvm;

import android.app.Application;

import com.alibaba.wireless.mvvm.adapter.ImageService;
import com.alibaba.wireless.mvvm.binding.IAnimateSync;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.binding.IEventSync;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.binding.SyncManager;

public class MVVM {

	private static Application application;
	/**
	 * Created when the class loads, so instance() never returns null. The image service stays null
	 * until setImageService is called, which MvvmBridge.ensureInit does on the first bind.
	 */
	private static MVVM instance = new MVVM();
	private ImageService imageService;

	private MVVM() {
		//do nothing
	}

	public static MVVM instance() {
		return instance;
	}

	public static void setApplication(Application application) {
		MVVM.application = application;
	}

	public void setImageService(ImageService imageService) {
		this.imageService = imageService;
	}

	public static Application getApplication() {
		return application;
	}

	public ImageService getImageService() {
		return imageService;
	}

	/**
	 * Whole-view handlers are registered directly against the view class; the attribute-level
	 * overloads below go through SyncManager's on(viewClass).bind(key, handler) chain instead.
	 */
	public void register(Class viewClass, IAttributesSync viewSync) {
		SyncManager.REGISTER.register(viewClass, viewSync);
	}

	public void register(Class viewClass, IAnimateSync viewSync) {
		SyncManager.REGISTER.register(viewClass, viewSync);
	}

	/**
	 * Binds a handler to one attribute key of the view class; the next overload does the same for
	 * an ISyncToModel handler.
	 */
	public void register(Class viewClass, String attrBindKey, ISyncToView viewSync) {
		SyncManager.REGISTER.on(viewClass).bind(attrBindKey, viewSync);
	}

	public void register(Class viewClass, String attrBindKey, ISyncToModel modelSync) {
		SyncManager.REGISTER.on(viewClass).bind(attrBindKey, modelSync);
	}

	/**
	 * Event handlers are keyed by a view type string rather than a Class.
	 */
	public void register(String viewType, IEventSync eventSync) {
		SyncManager.REGISTER.register(viewType, eventSync);
	}
}
