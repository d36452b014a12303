/*
 * Holds one button's name and a grey flag as a serializable MTOP data object, with two fixed
 * string keys kept as constants.
 */
package com.alibaba.wireless.microsupply.business.sku.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuButtonInfo implements Serializable,IMTOPDataObject {
    public static final String KEY_BUTTON_BUY = "order";
    public static final String KEY_BUTTON_ADD = "addCart";
    private String name;
    /**
     * Starts as false until setGrey is called.
     */
    private boolean isGrey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGrey() {
        return isGrey;
    }

    public void setGrey(boolean grey) {
        isGrey = grey;
    }
}
