/*
 * Variant reporting the new group id, so isNew returns true.
 */
package com.alibaba.wireless.im.init.abtest;

public class NewRelationService extends IRelationTestAB {

    @Override
    public String getGroupId() {
        return TestABConstant.NEW_GROUP_ID;
    }

}
