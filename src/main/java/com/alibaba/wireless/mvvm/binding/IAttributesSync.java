package com.alibaba.wireless.mvvm.binding;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;

public interface IAttributesSync {

    /**
     * @param bindingKey
     *            is named convention in view
     * @param syncToView
     *            implement interface ISyncToView
     * @see ISyncToView#syncToView(View, String, IViewModel, Object)
     * @return the same object to chain methods
     */
    public IAttributesSync bind(String bindingKey, ISyncToView syncToView);

    /**
     * @param bindingKey
     *            is named convention in view
     * @param syncToModel
     *            implement interface ISyncToModel
     * @see ISyncToModel#bind(View, String, IViewModel)
     * @return the same object to chain methods
     */
    public IAttributesSync bind(String bindingKey, ISyncToModel syncToModel);

    public static final String SYNC_TO_MODEL = "SyncToModel";

    /**
     * Called from AttributesBinding.onCreateView for each bound view, with the context used to
     * bind it.
     */
    public void onCreateView(AttributeEvent attributeBinding, BindContext context);

    /**
     * If want to sync viewModel data to view implement this interface and
     * declare it's bind method.
     * 
     */
    public void syncToView(AttributeEvent attrName, IViewModel viewModel, String attrValue);

    /**
     * SyncManager treats a null result as meaning no view sync exists for this key, and skips that
     * step.
     */
    public ISyncToView getSyncToView(String bindingKey);

    /**
     * A null result means no model sync for this key; the view sync still applies.
     */
    public ISyncToModel getSyncToModel(String bindingKey);

}
