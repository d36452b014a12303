/*
 * Wraps the layout protocol the server sent and hands out its component list, never null.
 */
package com.alibaba.wireless.cybertron.protocol;

import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The page part of a layout protocol: its components in order.
 */
public class CTPageProtocol {

    private final LayoutProtocolDO layoutProtocol;

    public CTPageProtocol(LayoutProtocolDO layoutProtocol) {
        this.layoutProtocol = layoutProtocol;
    }

    public LayoutProtocolDO getLayoutProtocol() {
        return layoutProtocol;
    }

    /**
     * A missing protocol or component list gives a new empty list on each call, so items added to
     * it are not kept.
     */
    public List<CTComponentDO> getComponents() {
        if (layoutProtocol == null || layoutProtocol.getComponents() == null) {
            return new ArrayList<CTComponentDO>();
        }
        return layoutProtocol.getComponents();
    }
}
