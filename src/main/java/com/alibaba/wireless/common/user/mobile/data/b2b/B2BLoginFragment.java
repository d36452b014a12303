/*
 * Login fragment that writes a b2b layout key into its state bundle before the base LoginFragment
 * builds the view. It leaves the page-init and page-tracking hooks empty.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.ui.custom.fragment.LoginFragment;

public class B2BLoginFragment extends LoginFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On first creation the bundle is null, so a new one is made and the key can always be
		// written.
		if(savedInstanceState == null)
			savedInstanceState = new Bundle();
		savedInstanceState.putString("key_fragment_login", "alimember_fragment_login_b2b");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initPageViews() {
		
	}

	@Override
	protected void onPage(String pageName, String pageSpm, String pageUrl) {
		
	}
}
