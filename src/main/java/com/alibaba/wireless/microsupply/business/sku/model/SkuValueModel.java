/*
 * A serializable MTOP data object that carries one SKU value's name and image URL through plain
 * getters and setters.
 */
package com.alibaba.wireless.microsupply.business.sku.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuValueModel implements Serializable, IMTOPDataObject {
    /**
     * Both fields stay null until their setters run, and the getters return them as stored.
     */
    private String name;
    private String imageUrl;

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getImageUrl() {
	return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
	this.imageUrl = imageUrl;
    }
}
