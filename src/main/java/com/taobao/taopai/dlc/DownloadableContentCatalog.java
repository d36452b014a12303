/*
 * Ties a DataService, a content cache and the root sticker CategoryDirectory together. Each add
 * method first looks up a download URL from the data service. It then hands that URL to the cache
 * under a fixed numeric category and returns a Single that yields the cached file or a sticker
 * bean built from it.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import io.reactivex.Single;

import java.io.File;

public class DownloadableContentCatalog
{
	private final Context context;

	private final DataService dataService;

	private final DownloadableContentCache cache;

	private final CategoryDirectory stickerDirectory;

	public DownloadableContentCatalog(
		Context context, DataService dataService, DownloadableContentCache cache,
		int channelCode, Long templateId, String bizLine)
	{
		this.context = context;
		this.dataService = dataService;
		this.cache = cache;
		// The root gets version 2 and this catalog, through which tree nodes reach getDataService.
		this.stickerDirectory = new CategoryDirectory(this, channelCode, templateId, bizLine, 2);
	}

	public DownloadableContentCache getCache()
	{
		return cache;
	}

	public CategoryDirectory getStickerDirectory()
	{
		return stickerDirectory;
	}

	/* package-private */ DataService getDataService()
	{
		return dataService;
	}

	public Single<File> addFilter(String categoryId)
	{
		Single<MaterialContent> single = dataService.getVideoMaterialContentParsed(categoryId);
		return single.flatMap(it -> {
			// Filters are cached as archives under category 14, keyed by the category id.
			return cache.addArchiveToCache(14, categoryId, it.downloadUrl);
		});
	}

	public Single<PasterItemBean> addSticker(String id)
	{
		Single<MaterialContent> single = dataService.getVideoMaterialContentParsed(id);
		// flatMap runs the cache step only after the lookup succeeds, so a failed lookup ends the
		// Single without touching the cache.
		return single.flatMap(it -> addSticker(id, it.downloadUrl));
	}

	public Single<PasterItemBean> addSticker(String id, String url)
	{
		// Stickers are cached as archives under category 9, and the bean keeps both the source URL
		// and the cached file.
		Single<File> fileSingle = cache.addArchiveToCache(9, id, url);
		return fileSingle.map(file -> {
			PasterItemBean ret = new PasterItemBean();
			ret.url = url;
			ret.zipPath = file;
			return ret;
		});
	}

	public Single<File> addMusic(String remoteId, int channel)
	{
		Single<MusicUrlModel> single = dataService.getMusicUrl(remoteId, channel);
		// Music is cached as a single file, not an archive, under category 7 and keyed by
		// remoteId.
		return single.flatMap(it -> cache.addFileToCache(7, remoteId, it.url));
	}

}
