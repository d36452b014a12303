package com.alibaba.wireless.mvvm.app;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.BindSupport;

/**
 * Activity used MVVM architecture must inherit BindingActivity. And must
 * implement method the {@link #createDomainModel()}, which will return the
 * instance of the DomainModel(which is defined by yourself).
 * 
 */
public abstract class BindingActivity extends Activity {

	/**
	 * This method will return the instance of the DomainModel, it should
	 * implements by yourself. This method was called by BindingActivity in
	 * setContentView.
	 * 
	 * @return IDomainModel object
	 * @see IDomainModel
	 */
	@NonNull
	public abstract IDomainModel createDomainModel();

	protected View rootView;

	/**
	 * The layout is inflated and bound through BindSupport, and the bound root goes to super, so
	 * the resource id never reaches it directly.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// A new domain model is created on every call.
		IDomainModel domainModel = createDomainModel();
		rootView = BindSupport.instance().bind(this, layoutResID,
				domainModel.getViewModel());
		super.setContentView(rootView);
	}
}
