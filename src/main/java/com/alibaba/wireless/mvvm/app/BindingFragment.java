package com.alibaba.wireless.mvvm.app;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.BindSupport;

/**
 * Fragment used MVVM architecture must inherit BindingFragment. And must
 * implement method the {@link #createDomainModel()}, which will return the
 * instance of the DomainModel(which is defined by yourself).
 * 
 */
public abstract class BindingFragment extends Fragment {

	/**
	 * This method will return the instance of the DomainModel, it should
	 * implements by yourself. This method was called by BindingFragment in
	 * onCreateView.
	 * 
	 * @return IDomainModel object
	 * @see IDomainModel
	 */
	@NonNull
	public abstract IDomainModel createDomainModel();

	/**
	 * Layout resource inflated and bound in onCreateView.
	 */
	public abstract int getLayoutId();



	/**
	 * Every call creates a new domain model and binds a newly inflated layout to its view model.
	 * Container and savedInstanceState are not used, and the view is returned without being
	 * attached.
	 */
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		IDomainModel domainModel = createDomainModel();
		View rootView = BindSupport.instance().bind(this, getLayoutId(),
				domainModel.getViewModel());
		return rootView;
	}
}
