/*
 * Group ids for both variants, plus the component and module values returned by IRelationTestAB.
 */
package com.alibaba.wireless.im.init.abtest;

public class TestABConstant {
    public static final String NEW_GROUP_ID = "151588";
    public static final String OLD_GROUP_ID = "151587";

    public static final String COMPONENT_NAME = "AB_";
    public static final String MODULE_NAME = "1620";

}
