/*
 * Base for the relation experiment variants: each subclass supplies a group id, isNew compares it
 * with the new group id, and component and module come from shared constants.
 */
package com.alibaba.wireless.im.init.abtest;

import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.valve.IGroupD;

public abstract class IRelationTestAB implements IGroupD {

    public boolean isNew(){
        return TestABConstant.NEW_GROUP_ID.equals(getGroupId());
    }

    public String getComponent(){
        return TestABConstant.COMPONENT_NAME;
    }

    public abstract String getGroupId();

    public String getModule(){
        return TestABConstant.MODULE_NAME;
    }

    /**
     * Accepts a variation set and ignores it.
     */
    public void setVariation(VariationSet variationSet) {
    }

}
