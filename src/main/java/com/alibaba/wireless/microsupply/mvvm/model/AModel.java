/*
 * Extends the plain data holder with one loading method that subclasses implement and that may
 * fail with MVVMException.
 */
package com.alibaba.wireless.microsupply.mvvm.model;

import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

/**
 * Model层
 */

public abstract class AModel<Data> extends ASupportModel<Data> {

    public abstract Data asyncLoadData() throws MVVMException;
}
