/*
 * Strategy that attaches a named event to a view within a binding context.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;

public interface IEventSync {
	void bindEvent(View view, String name, BindContext context);
}
