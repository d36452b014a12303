/*
 * Editor module that creates FilterPanelFragment and shows and hides it with popup animations,
 * passing 300 to both.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class FilterPanelFragmentEditorModule extends CustomModule {

	@Override
	public Animation getEnterAnimation() {
		return new PopupAnimation(300);
	}

	@Override
	public Animation getHideAnimation() {
		return PopupAnimation.createCloseAnimation(300);
	}

	@Override
	protected CustomFragment createFragment() {
		// Each call builds a new panel instance for the module to host.
		return new FilterPanelFragment();
	}

}
