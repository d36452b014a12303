package com.alibaba.wireless.roc.component.page;

import android.content.Context;

import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.register.ComponentRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * A page drawn by native components: one registered component per component of the config, in order, each
 * given its data. Component types with no registered class are left out.
 */
public class NativePageComponent extends PageComponent {

    private final List<RocUIComponent> mUIComponents = new ArrayList<RocUIComponent>();

    public NativePageComponent(Context context, PageConfigDO pageConfig) {
        super(context, pageConfig);
        if (pageConfig != null && pageConfig.getComponents() != null) {
            for (ComponentDO componentDO : pageConfig.getComponents()) {
                RocUIComponent uiComponent = ComponentRegister.create(componentDO.getComponentType());
                if (uiComponent == null) {
                    continue;
                }
                uiComponent.setRocComponent(new RocComponent(new ComponentContext(mPageContext), componentDO));
                uiComponent.bindData(componentDO.getData());
                mUIComponents.add(uiComponent);
            }
        }
    }

    public List<RocUIComponent> getUIComponents() {
        return mUIComponents;
    }
}
