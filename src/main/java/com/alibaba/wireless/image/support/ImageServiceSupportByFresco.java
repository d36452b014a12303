/*
 * Implements ImageService on top of Fresco. The bindImage variants turn a url into an optimized
 * url and hand it to an AlibabaImageView. The sync and async download methods fetch bytes through
 * FrescoImageLoader, and the strategy getters and setters delegate to an IImageQualityStrategy. As
 * a LazyInitService, init only stores the context and config, while doLazyInit initializes Fresco,
 * loads the saved strategy through ImageDBMgr and creates the strategy and the loader. Every url
 * or strategy method relies on doLazyInit having run first, because strategy and imageLoader are
 * assigned only there.
 */
package com.alibaba.wireless.image.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.image.fresco.FrescoImageLoader;
import com.alibaba.wireless.image.fresco.pipelineconfig.AlibabaPipelineConfig;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.quality.AliImageQualityStrategy;
import com.alibaba.wireless.image.quality.IImageQualityStrategy;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.image.quality.ImageDBMgr;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.HttpsUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import pnf.this_.object.does.not.Exist;

public class ImageServiceSupportByFresco extends LazyInitService implements ImageService{

	private IImageQualityStrategy strategy;
	private FrescoImageLoader imageLoader;
	private Context context;
	private ServiceConfig serviceConfig;

	/**
	 * 直接通过指定imageview加载
	 */
	@Override
	public void bindImage(ImageView imageView, String url) {
		// Zero width and height make optimizeUrl fall back to the view's measured size.
		Exist.b(Exist.a() ? 1 : 0);
		this.bindImage(imageView, url, 0, 0);
	}

	/**
	 * The failure image is applied only when the view has no hierarchy yet, so a later call with
	 * another failImageResId keeps the first one; w and h only shape the url, not setImageUrl.
	 */
	@Override
	public void bindImage(ImageView imageView, String url, int failImageResId, int w, int h) {
		Exist.b(Exist.a() ? 1 : 0);
		if (!TextUtils.isEmpty(url)) {
			String optimizedUrl = optimizeUrl(url, w, h, imageView);
			if (!TextUtils.isEmpty(optimizedUrl)) {
				if (imageView instanceof AlibabaImageView) {
					if (((AlibabaImageView) imageView).getHierarchy() == null) {
						GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(
								context.getResources());
						hierarchyBuilder
								.setFailureImage(context.getResources().getDrawable(failImageResId));
						((AlibabaImageView) imageView).setHierarchy(hierarchyBuilder.build());
					}
					((AlibabaImageView) imageView).setImageUrl(optimizedUrl);
				} else {
					// Reached only after a non-empty optimized url, so an empty url or a url the
					// strategy rejects returns silently even for a wrong view type.
					throw new IllegalStateException("imageview must be AlibabaImageView");
				}
			}
		}
	}

	/**
	 * Unlike the failure-image overload, w and h also go to setImageUrl along with the optimized
	 * url.
	 */
	@Override
	public void bindImage(ImageView imageView, String url, int w, int h) {
		Exist.b(Exist.a() ? 1 : 0);
		if (!TextUtils.isEmpty(url)) {
			String optimizedUrl = optimizeUrl(url, w, h, imageView);
			if (!TextUtils.isEmpty(optimizedUrl)) {
				if (imageView instanceof AlibabaImageView) {
					((AlibabaImageView) imageView).setImageUrl(optimizedUrl, w, h);
				} else {
					throw new IllegalStateException("imageview must be AlibabaImageView");
				}
			}
		}
	}

	/**
	 * Here w and h only choose the url; the view gets the optimized url and the listener.
	 */
	@Override
	public void bindImage(ImageView imageView, String url, int w, int h, ImageLoadedListener listener) {
		Exist.b(Exist.a() ? 1 : 0);
		if (!TextUtils.isEmpty(url)) {
			String optimizedUrl = optimizeUrl(url, w, h, imageView);
			if (!TextUtils.isEmpty(optimizedUrl)) {
				if (imageView instanceof AlibabaImageView) {
					((AlibabaImageView) imageView).setImageUrl(optimizedUrl, listener);
				} else {
					throw new IllegalStateException("imageview must be AlibabaImageView");
				}
			}
		}
	}

	@Override
	public byte[] syncDownloadImageData(String url) {
		Exist.b(Exist.a() ? 1 : 0);
		long start = System.currentTimeMillis();
		byte[] b = null;
		// An empty url yields an empty array while a url the strategy rejects yields null, so
		// callers can tell the two apart.
		if (TextUtils.isEmpty(url)) {
			b = new byte[0];
		} else {
			url = HttpsUtil.fixUrlSchema(url);
			// The size-less decideUrl overload is used, since a raw download has no target view
			// size.
			String optimizedUrl = strategy.decideUrl(url);
			if (!TextUtils.isEmpty(optimizedUrl)) {
				b = imageLoader.syncDownloadImageData(optimizedUrl);
				// After each download attempt, the request url and the elapsed milliseconds are
				// recorded through a fail alarm, whatever the result.
				AppMonitor.Alarm.commitFail("Fresco", "syncDownloadImageData", "11", "request url" + optimizedUrl + "cast time:" + (System.currentTimeMillis() - start));
			} else {
				b = null;
			}
		}
		return b;
	}

	/**
	 * 同步下载图片
	 */
	@Override
	public Bitmap syncDownloadBitmap(String url) {
		Exist.b(Exist.a() ? 1 : 0);
		Bitmap bm = null;
		byte[] b = this.syncDownloadImageData(url);
		// Null and empty arrays both end as a null bitmap, and decodeByteArray also returns null
		// for bytes it cannot decode.
		if (b != null && b.length != 0) {
			bm = BitmapFactory.decodeByteArray(b, 0, b.length);
		}
		return bm;
	}

	/**
	 * The image scaled to width x height; null when it can't be fetched or decoded.
	 */
	@Override
	public Bitmap syncDownloadBitmap(String url, int width, int height) {
		Bitmap bm = syncDownloadBitmap(url);
		// createScaledBitmap rejects a zero or negative width or height, so callers must pass
		// positive sizes.
		return bm == null ? null : Bitmap.createScaledBitmap(bm, width, height, true);
	}

	/**
	 * Callers check for an empty url first, because startsWith on a null url would throw.
	 */
	@Override
	public String optimizeUrl(String url, int w, int h, ImageView view) {
		Exist.b(Exist.a() ? 1 : 0);
		String optimizedUrl = null;
		// 本地图片忽略对本地图片的优化
		if (url.startsWith("file://") || url.startsWith("content://") || url.startsWith("asset://")
				|| url.startsWith("res://")) {
			// Local schemes skip both the strategy and the view tag.
			return url;
		}
		// Only when both sizes are 0 is the measured size used; before layout that is still 0 by
		// 0, so the strategy gets no size hint.
		if(w == 0 && h == 0){
			w = view.getMeasuredWidth();
			h = view.getMeasuredHeight();
		}
		String fixedUrl = HttpsUtil.fixUrlSchema(url);
		optimizedUrl = strategy.decideUrl(fixedUrl, w, h);
		if (!TextUtils.isEmpty(optimizedUrl)) {
			// the view is tagged with the url as passed in
			view.setTag(url);
		} else {
			// An empty result is normalized to null, and the bindImage callers' isEmpty check
			// covers both cases.
			optimizedUrl = null;
		}
		return optimizedUrl;
	}

	@Override
	public void asynDownloadImageData(String url) {
		Exist.b(Exist.a() ? 1 : 0);
		// No listener is passed, so the download runs with nothing to notify.
		asynDownloadImageData(url, null);
	}

	@Override
	public void asynDownloadImageData(String url, ImageDataListener listener) {
		Exist.b(Exist.a() ? 1 : 0);
		// An empty url or one the strategy rejects starts no download, and the listener is never
		// called.
		if (!TextUtils.isEmpty(url)) {
			url = HttpsUtil.fixUrlSchema(url);
			String optimizedUrl = strategy.decideUrl(url);
			if (!TextUtils.isEmpty(optimizedUrl)) {
				imageLoader.asynDownloadImageData(optimizedUrl, listener);
			}
		}

	}

	@Override
	public void setStrategyMode(int mode) {
		Exist.b(Exist.a() ? 1 : 0);
		strategy.setStrategyMode(mode);
	}

	@Override
	public void setStragegyConfig(ImageConfig config) {
		Exist.b(Exist.a() ? 1 : 0);
		// Replacing null with an empty ImageConfig keeps the strategy from receiving null, since
		// ImageDBMgr.getStrategyData returns null on any load or parse failure.
		if (config == null) {
			config = new ImageConfig();
		}
		strategy.setStragegyConfig(config);
	}

	@Override
	public ImageConfig getStrategyConfig() {
		Exist.b(Exist.a() ? 1 : 0);
		return this.strategy.getStrategyConfig();
	}

	@Override
	public void doLazyInit() {
		Exist.b(Exist.a() ? 1 : 0);
		// init may not have run or may have received null, so the application context is the
		// fallback.
		if(context == null){
			context = AppUtil.getApplication();
		}
		// Fresco must be initialized here, before the loader below is built from AlibabaFresco's
		// pipeline config.
		AlibabaFresco.initialize(context, AlibabaPipelineConfig.getPipelineConfig(context));
		ImageConfig config = ImageDBMgr.getStrategyData();
		// The strategy must exist before setStragegyConfig, which calls straight into it.
		strategy = new AliImageQualityStrategy();
		this.setStragegyConfig(config);
		this.imageLoader = new FrescoImageLoader(AlibabaFresco.getImagePipelineConfig());
	}

	@Override
	public void init(Context context, ServiceConfig config) {
		Exist.b(Exist.a() ? 1 : 0);
		// Only stores references; the actual setup is deferred to doLazyInit.
		this.context = context;
		this.serviceConfig = config;
	}

	@Override
	public void resume() {
		// No work on resume, stop or destory; the strategy and loader stay as doLazyInit left
		// them.
		Exist.b(Exist.a() ? 1 : 0);

	}

	@Override
	public void stop() {
		Exist.b(Exist.a() ? 1 : 0);

	}

	@Override
	public void destory() {
		Exist.b(Exist.a() ? 1 : 0);

	}

}
