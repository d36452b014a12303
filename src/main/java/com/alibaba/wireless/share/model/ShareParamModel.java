package com.alibaba.wireless.share.model;

/**
 * Business parameters carried by a share link (scene, id, type).
 */
public class ShareParamModel {

	private String scene;
	private String id;
	private String type;

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
