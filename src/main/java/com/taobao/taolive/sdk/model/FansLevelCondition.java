/*
 * Empty model class: no fields and no methods beyond those inherited.
 */
package com.taobao.taolive.sdk.model;

public class FansLevelCondition {
}
