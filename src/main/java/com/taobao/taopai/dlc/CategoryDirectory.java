/*
 * Root of the sticker tree. It starts with state 3, so the URL step is skipped and loadContent
 * fetches the category list at once. A templateId of -1 selects the paster-type query and any
 * other value selects the material-type query. Both callbacks rebuild the children as
 * StyleContentDirectory nodes, each given its parent and index, and then report the outcome to the
 * base class.
 */
package com.taobao.taopai.dlc;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterType;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CategoryDirectory
	extends AbstractContentNode
{
	private final ObservableArrayList<StyleContentDirectory> childNodes = new ObservableArrayList<>();

	private final int channelCode;

	private final int version;

	private final Long templateId;

	private final String bizLine;

	public CategoryDirectory(
		DownloadableContentCatalog catalog,
		int channelCode,
		Long templateId,
		String bizLine,
		int version)
	{
		// State 3 includes the URL bit (2), so loadContent proceeds without a prior loadUrl.
		super(catalog, 3);
		this.channelCode = channelCode;
		this.version = version;
		this.templateId = templateId;
		this.bizLine = bizLine;
	}

	@Override
	public ObservableList<? extends ContentNode> getChildNodes()
	{
		return childNodes;
	}

	@Override
	/* package-private */ void notifyChildChanged(ContentNode item, int index)
	{
		// Setting the same element back at its index makes the observable list fire a change event
		// for just that slot.
		childNodes.set(index, childNodes.get(index));
	}

	@Override
	protected Disposable doLoadContent()
	{
		// templateId is unboxed for this comparison, so it must be non-null.
		if (templateId == -1) {
			return catalog.getDataService().getMaterialTypes("9", channelCode, version)
				.subscribe(this::onStickerCategoryList);
		} else {
			return catalog.getDataService().getMaterialTypes(2, bizLine, templateId, version)
				.subscribe(this::onNewStickerCategoryList);
		}
	}

	private void onStickerCategoryList(List<PasterType> data, Throwable t)
	{
		// On null data the old children are kept and the load is reported as failed with t.
		if (data != null) {
			childNodes.clear();
			// Children are gathered first and added with one addAll, so observers see a single
			// insertion rather than one per item.
			ArrayList<StyleContentDirectory> list = new ArrayList<>();
			for (int i = 0, n = data.size(); i < n; ++i) {
				StyleContentDirectory item = new StyleContentDirectory(catalog, data.get(i), channelCode, templateId, bizLine);
				item.setParentNode(this, i);
				list.add(item);
			}
			childNodes.addAll(list);
		}
		onLoadContentResult(data != null, t);
	}

	private void onNewStickerCategoryList(List<MaterialType> data, Throwable t)
	{
		if (data != null) {
			childNodes.clear();
			ArrayList<StyleContentDirectory> list = new ArrayList<>();
			for (int i = 0, n = data.size(); i < n; ++i) {
				// The same StyleContentDirectory is used for both queries, built from a
				// MaterialType here instead of a PasterType.
				StyleContentDirectory item = new StyleContentDirectory(catalog, data.get(i), channelCode, templateId, bizLine);
				item.setParentNode(this, i);
				list.add(item);
			}
			childNodes.addAll(list);
		}
		onLoadContentResult(data != null, t);
	}

	@Override
	public long getRuntimeId()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return "";
	}
}
