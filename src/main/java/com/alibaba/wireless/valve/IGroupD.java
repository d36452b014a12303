package com.alibaba.wireless.valve;

import com.alibaba.ut.abtest.VariationSet;

/**
 * A member of an A/B test: the test's component and module, the group it stands for, and the
 * variations the test hands it.
 */
public interface IGroupD {

    String getComponent();

    String getModule();

    String getGroupId();

    void setVariation(VariationSet variationSet);
}
