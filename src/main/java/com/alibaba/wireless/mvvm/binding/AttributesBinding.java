/*
 * Attribute event that carries a BindContext. In onCreateView it looks up the attribute sync
 * registered for its view's class and passes itself and the context to that sync.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;

public class AttributesBinding extends AttributeEvent{

	private BindContext bindContext;

	public AttributesBinding(View view, BindContext context) {
		super(view);
		this.bindContext = context;
	}

	public void onCreateView(SyncRegister commonSyncRegister) {

		IAttributesSync attributesSync = findAttributeSync(view.getClass(),commonSyncRegister);
		attributesSync.onCreateView(this, bindContext);
	}

	private IAttributesSync findAttributeSync(Class viewClass,SyncRegister commonSyncRegister){
		// Nearest registered class below View wins, and View's own entry is the fallback, the same
		// lookup SyncManager uses.
		for (Class cursor = viewClass; cursor != null
				&& View.class != cursor; cursor = cursor
				.getSuperclass()) {
			IAttributesSync attributesSyncs = commonSyncRegister
					.getAttributeSync(cursor);
			if (attributesSyncs != null) {
				return attributesSyncs;
			}
		}
		IAttributesSync attributesSync = commonSyncRegister
				.getAttributeSync(View.class);
		return attributesSync;
	}

}
