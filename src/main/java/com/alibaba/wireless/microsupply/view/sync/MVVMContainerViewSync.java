/*
 * Hosts a child MVVM screen inside an MVVMContainerView. On create, it reads three attributes: the
 * view model class name, the layout, and the data XPath. It then instantiates the view model,
 * inflates and binds the layout against it under a nested XPath, and adds the result to the
 * container. Later changes to "vmdata" push the new data into that same view model and make it
 * rebuild its fields and notify its sync manager. The sync step therefore depends on onCreateView
 * having stored the view model on the container.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.mvvm.view.ASupportView;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ASupportVM;
import com.alibaba.wireless.microsupply.view.widget.MVVMContainerView;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

public class MVVMContainerViewSync extends ViewSync {
    /**
     * The attribute names read from the container's layout markup; "vmdata" is also the key bound
     * in buildSyncs.
     */
    public static final String VM_VIEW = "vmview";
    public static final String VM_DATA = "vmdata";
    public static final String VM_CLASS = "vmclass";

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        super.onCreateView(event, bindContext);
        try {
            BindService bindService = ServiceManager.get(BindService.class);
            final MVVMContainerView toBindView = (MVVMContainerView) event.getView();
            // The container is cleared first so a repeated create does not stack a second child
            // view. Any later failure leaves it empty.
            toBindView.removeAllViews();
            String vmDataXPath = event.getValueXPath(VM_DATA);

            AttributeUtil.getAttrValue(vmDataXPath, bindContext.iViewModel);
            String vmView = event.getValueXPath(VM_VIEW);

            String vmClassString = event.getValueXPath(VM_CLASS);

            // A missing class attribute becomes the text "null", so Class.forName throws and the
            // catch abandons the whole build.
            Class vmClass = Class.forName(vmClassString + "");
            // The class must be an ASupportVM with an accessible no-argument constructor.
            ASupportVM asupportVM = (ASupportVM) vmClass.newInstance();
            // Stored on the container before binding so the "vmdata" sync can find this same
            // instance.
            toBindView.setViewModel(asupportVM);
            Object view = vmView;
            if (view != null) {
                view = view + "";
            }
            // The layout may be a plain layout name or a "$"-prefixed reference that is resolved
            // from the new view model.
            int itemLayout = getItemLayoutRes(bindContext.context, view + "", asupportVM);
            BindContext newBindContext = new BindContext(bindContext.viewHost, bindContext.context);
            // The child XPath nests under the parent's, for example parent "list.0" and data
            // "item" give "list.0.item".
            if (bindContext.currentXpath == null) {
                newBindContext.currentXpath = vmDataXPath;
            } else {
                newBindContext.currentXpath = bindContext.currentXpath + "." + vmDataXPath;
            }

            newBindContext.parentView = toBindView;
            View view2 = bindService.bind(newBindContext, itemLayout, asupportVM, false);

            // When the view model's view is an ASupportView, it receives the inflated root and
            // onViewCreated before the root is attached to the container.
            if (asupportVM.getView() != null && asupportVM.getView() instanceof ASupportView) {
                ASupportView view1 = (ASupportView) asupportVM.getView();
                view1.setView(view2);
                view1.onViewCreated();
            }
            toBindView.addView(view2);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("vmdata", new ISyncToView() {
            @Override
            public void syncToView(View view, String variablePath, IViewModel bindContext, Object data) {
                MVVMContainerView vmContainerView = (MVVMContainerView) view;
                final ASupportVM supportVM = vmContainerView.getViewModel();
                Object vmData = AttributeUtil.getAttrValue(variablePath, bindContext);
                // The steps run in this order: new data first, then value binding, then field
                // rebuilding, and finally the notification that refreshes the bound views.
                supportVM.getModel().setData(vmData);
                supportVM.onBindObservableValues();
                supportVM.buildObservableFields();
                supportVM.notifySyncManager();
            }
        });
    }

    /**
     * Resolves a layout resource id. A name without "$" is looked up directly. Otherwise the whole
     * string, for example "$layout", is used as the key of an observable field on the data, and a
     * POJO is wrapped first with POJOBuilder. The field may hold an Integer id, which is returned
     * as is, or a layout name, which is looked up. A missing field, a null value or an empty name
     * gives 0.
     */
    private int getItemLayoutRes(Context context, String layout, Object data) {
        if (layout.indexOf("$") == -1) {
            return AttributeUtil.getLayoutId(layout, context);
        }
        IObserableField layoutField = null;
        if (!(data instanceof ViewModelPOJO)) {
            layoutField = (IObserableField) POJOBuilder.build(data).getObFields().get(layout);
        } else {
            layoutField = (IObserableField) ((ViewModelPOJO) data).getObFields().get(layout);
        }
        if (layoutField == null || layoutField.get() == null) {
            return 0;
        }
        if (layoutField.get() instanceof Integer) {
            return (int) layoutField.get();
        }
        String layoutString = (String) layoutField.get();
        if (TextUtils.isEmpty(layoutString)) {
            return 0;
        }
        return AttributeUtil.getLayoutId(layoutString, context);
    }
}
