package com.alibaba.wireless.detail.core.manager;

import android.content.Context;

/**
 * The components of one detail page, made for its context.
 */
public class ComponentManager {

	public ComponentManager(Context context) {
	}
}
