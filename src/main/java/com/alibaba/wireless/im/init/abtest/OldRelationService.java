/*
 * Variant reporting the old group id, so isNew returns false.
 */
package com.alibaba.wireless.im.init.abtest;

public class OldRelationService extends IRelationTestAB {

    @Override
    public String getGroupId() {
        return TestABConstant.OLD_GROUP_ID;
    }
}
