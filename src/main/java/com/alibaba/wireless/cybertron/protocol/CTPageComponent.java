/*
 * Turns a page protocol into the UI components that draw it. The constructor puts the page
 * parameters into the page context's options. It then passes each protocol component, in order, to
 * createComponent, which asks the registry for the type, binds any loaded data and builds a
 * container's children the same way. Each component gets its own component context over the one
 * shared page context.
 */
package com.alibaba.wireless.cybertron.protocol;

import android.content.Context;

import com.alibaba.wireless.cybertron.component.container.ICTContainerComponent;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.register.ComponentRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page built from its protocol: one registered component per protocol component, in order, given the
 * component's loaded data. Types with no registered component are left out.
 */
public class CTPageComponent {

    protected final Context mContext;
    protected final PageContext mPageContext;
    protected final CTPageProtocol mProtocol;
    protected final Map<String, String> mParams;
    protected final List<RocUIComponent> mUIComponents = new ArrayList<RocUIComponent>();

    public CTPageComponent(Context context, CTPageProtocol protocol, Map<String, String> params) {
        mContext = context;
        // A context that already is a PageContext is used as it is; any other is wrapped.
        mPageContext = context instanceof PageContext ? (PageContext) context : new PageContext(context);
        mProtocol = protocol;
        mParams = params;
        // Options are filled before any component is built, so components can read the page
        // parameters; null params add nothing.
        if (params != null) {
            mPageContext.getOption().putAll(params);
        }
        for (CTComponentDO ctComponent : protocol.getComponents()) {
            RocUIComponent ui = createComponent(ctComponent);
            if (ui != null) {
                mUIComponents.add(ui);
            }
        }
    }

    protected RocUIComponent createComponent(CTComponentDO ctComponent) {
        // An unregistered type gives null and is dropped by the caller, together with any children
        // it lists.
        RocUIComponent ui = ComponentRegister.create(ctComponent.getComponentType());
        if (ui == null) {
            return null;
        }
        ComponentDO componentDO = new ComponentDO();
        componentDO.setComponentType(ctComponent.getComponentType());
        RocComponent rocComponent = new RocComponent(new ComponentContext(mPageContext), componentDO);
        rocComponent.setSpmc(ctComponent.getSpmc());
        ui.setRocComponent(rocComponent);
        // A component without data is still kept.
        if (ctComponent.getComponentData() != null) {
            ui.bindData(ctComponent.getComponentData());
        }
        // Children are built only under container components; those listed under any other
        // component are ignored.
        if (ui instanceof ICTContainerComponent && ctComponent.getChildren() != null) {
            List<RocUIComponent> children = new ArrayList<RocUIComponent>();
            for (CTComponentDO child : ctComponent.getChildren()) {
                RocUIComponent childUI = createComponent(child);
                if (childUI != null) {
                    children.add(childUI);
                }
            }
            ((ICTContainerComponent) ui).setChildComponents(children);
        }
        return ui;
    }

    public CTPageProtocol getProtocol() {
        return mProtocol;
    }

    public PageContext getPageContext() {
        return mPageContext;
    }

    /**
     * Returned as it is, not copied.
     */
    public List<RocUIComponent> getUIComponents() {
        return mUIComponents;
    }
}
