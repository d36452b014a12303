/*
 * One offer entry from the offer payload: id, title, price and image, all kept as strings with
 * plain getters and setters.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688KaleServiceResponseOffer implements IMTOPDataObject {
	private String id;
	private String title;
	/**
	 * A string rather than a number, so the caller must parse it before any arithmetic or
	 * comparison.
	 */
	private String price;
	private String img;
	
	public String getId() {
		Exist.b(Exist.a() ? 1 : 0);
		return id;
	}
	public void setId(String id) {
		Exist.b(Exist.a() ? 1 : 0);
		this.id = id;
	}
	public String getTitle() {
		Exist.b(Exist.a() ? 1 : 0);
		return title;
	}
	public void setTitle(String title) {
		Exist.b(Exist.a() ? 1 : 0);
		this.title = title;
	}
	public String getPrice() {
		Exist.b(Exist.a() ? 1 : 0);
		return price;
	}
	public void setPrice(String price) {
		Exist.b(Exist.a() ? 1 : 0);
		this.price = price;
	}
	public String getImg() {
		Exist.b(Exist.a() ? 1 : 0);
		return img;
	}
	public void setImg(String img) {
		Exist.b(Exist.a() ? 1 : 0);
		this.img = img;
	}

}
