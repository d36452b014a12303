/*
 * Tracks the two-step load of an observable tree node: a URL step, then a content step that starts
 * only once the URL bit is set. Subclasses do the work in doLoadUrl and doLoadContent. They report
 * back through onLoadUrlResult and onLoadContentResult, which clear the pending handle, record the
 * error and notify both this node and its parent.
 */
package com.taobao.taopai.dlc;

import android.databinding.BaseObservable;
import android.databinding.ObservableList;
import android.support.annotation.Nullable;

import io.reactivex.disposables.Disposable;

abstract class AbstractContentNode
	extends BaseObservable
	implements ContentNode
{
	private AbstractContentNode parentNode;

	private int index;

	// bit 2: url available, bit 4: content loaded
	private int state;

	private Throwable lastError;

	private Disposable pendingUrl;

	private Disposable pendingContent;

	protected final DownloadableContentCatalog catalog;

	public AbstractContentNode(DownloadableContentCatalog catalog, int state)
	{
		this.catalog = catalog;
		this.state = state;
	}

	/* package-private */ void setParentNode(AbstractContentNode parentNode, int index)
	{
		this.parentNode = parentNode;
		this.index = index;
	}

	@Override
	public final boolean hasError()
	{
		return lastError != null;
	}

	@Override
	public final boolean hasContent()
	{
		return 0 != (state & 4);
	}

	public boolean isLoading()
	{
		// A node counts as loading only while a handle is non-null, so a doLoad method that
		// returns null leaves the node not loading.
		return (pendingUrl != null) || (pendingContent != null);
	}

	public final void loadUrl()
	{
		if (pendingUrl != null) {
			return;
		}
		if (0 != (state & 2)) {
			return;
		}
		lastError = null;
		// The default doLoadUrl returns null, so without an override pendingUrl stays null and
		// repeat calls are not blocked here.
		pendingUrl = doLoadUrl();
	}

	protected void onLoadUrlResult(boolean success, Throwable t)
	{
		if (success) {
			state |= 2;
		}
		pendingUrl = null;
		lastError = t;
		doNotifyChanged();
	}

	@Override
	public final void loadContent()
	{
		if (pendingContent != null) {
			return;
		}
		if (0 != (state & 4)) {
			return;
		}
		// Content needs the URL bit (2). A node built with state 0 must finish loadUrl first, or
		// this call does nothing.
		if (0 == (state & 2)) {
			return;
		}
		lastError = null;
		pendingContent = doLoadContent();
		doNotifyChanged();
	}

	protected void onLoadContentResult(boolean success, Throwable t)
	{
		if (success) {
			state |= 4;
		}
		pendingContent = null;
		lastError = t;
		doNotifyChanged();
	}

	private void doNotifyChanged()
	{
		if (parentNode != null) {
			// index is the slot given by setParentNode, which lets the parent refresh that one
			// list position.
			parentNode.notifyChildChanged(this, index);
		}
		notifyChange();
	}

	@Override
	public ObservableList<? extends ContentNode> getChildNodes()
	{
		return null;
	}

	/* package-private */ void notifyChildChanged(ContentNode item, int index)
	{
	}

	@Nullable
	protected Disposable doLoadUrl()
	{
		return null;
	}

	@Nullable
	protected Disposable doLoadContent()
	{
		return null;
	}
}
