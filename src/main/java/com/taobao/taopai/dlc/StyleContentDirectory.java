/*
 * Second level of the sticker tree, with one node per style or material type depending on the
 * constructor used. Its content step fetches up to 80 sticker items from page 1. Like the root, it
 * starts with the URL bit set. Each result callback replaces the children with ContentItem nodes,
 * wires each one to this node by index, starts that item's URL load and then reports the list
 * outcome to the base class.
 */
package com.taobao.taopai.dlc;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;

import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterType;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class StyleContentDirectory
	extends AbstractContentNode
{
	private final ObservableArrayList<ContentNode> childNodes = new ObservableArrayList<>();

	private final int channelCode;

	private final PasterType style;

	private final MaterialType materialType;

	private final Long templateId;

	private final String bizLine;

	/**
	 * Exactly one of style and materialType is non-null after construction; getName and
	 * doLoadContent choose between them.
	 */
	public StyleContentDirectory(DownloadableContentCatalog catalog, @NonNull PasterType style, int channelCode, Long templateId, String bizLine)
	{
		super(catalog, 3);
		this.style = style;
		this.channelCode = channelCode;
		this.templateId = templateId;
		this.bizLine = bizLine;
		materialType = null;
	}

	public StyleContentDirectory(DownloadableContentCatalog catalog, @NonNull MaterialType materialType, int channelCode, Long templateId, String bizLine)
	{
		super(catalog, 3);
		this.materialType = materialType;
		this.channelCode = channelCode;
		this.templateId = templateId;
		this.bizLine = bizLine;
		style = null;
	}

	@Override
	public ObservableList<ContentNode> getChildNodes()
	{
		return childNodes;
	}

	@Override
	public String getName()
	{
		if(style == null){
			return materialType.name;
		}else {
			return style.name;
		}
	}

	@Override
	public void notifyChildChanged(ContentNode item, int index)
	{
		childNodes.set(index, childNodes.get(index));
	}

	@Override
	protected Disposable doLoadContent()
	{
		// The branch follows the root's choice: -1 pairs with a PasterType style, and any other
		// value reads materialType, which must then be set.
		if (templateId == -1) {
			return catalog.getDataService().getStickerList(channelCode, 1, 80, style)
				.subscribe(this::onContentListResult);
		} else {
			return catalog.getDataService().getMaterialDatas(bizLine, 1, 80, 2, templateId, materialType.categoryId)
				.subscribe(this::onNewContentListResult);
		}
	}

	private void onContentListResult(PasterData data, Throwable t)
	{
		if (data != null) {
			if (data.items != null) {
				// Items are built in a side list so the old children stay visible until the new
				// list is complete.
				ArrayList<ContentItem> list = new ArrayList<>();
				for (int i = 0, n = data.items.size(); i < n; ++i) {
					ContentItem item = new ContentItem(catalog, data.items.get(i));
					item.setParentNode(this, i);
					// Each item's url result reports back to this node through index i.
					list.add(item);
				}
				childNodes.clear();
				childNodes.addAll(list);
				// loadUrl starts only after every item is in childNodes, so a result that reports
				// through notifyChildChanged finds its index present.
				for (ContentItem item : list) {
					item.loadUrl();
				}
			}
		}
		// On null data the existing children are left unchanged and the failure is reported with
		// t.
		onLoadContentResult(data != null, t);
	}

	private void onNewContentListResult(PasterData data, Throwable t)
	{
		if (data != null) {
			if (data.items != null) {
				childNodes.clear();
				for (int i = 0, n = data.items.size(); i < n; ++i) {
					ContentItem item = new ContentItem(catalog, data.items.get(i));
					item.setParentNode(this, i);
					childNodes.add(item);
					// Each item is added before its loadUrl, which keeps index i valid for an
					// immediate callback, though observers see one insertion per item.
					item.loadUrl();
				}
			}
		}
		// A response with null items still counts as success, and the previous children are kept.
		onLoadContentResult(data != null, t);
	}

	@Override
	public long getRuntimeId()
	{
		return 0;
	}
}
