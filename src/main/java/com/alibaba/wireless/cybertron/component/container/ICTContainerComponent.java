package com.alibaba.wireless.cybertron.component.container;

import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.List;

/**
 * A component that shows the components of its protocol component's children.
 */
public interface ICTContainerComponent {

    void setChildComponents(List<RocUIComponent> children);
}
