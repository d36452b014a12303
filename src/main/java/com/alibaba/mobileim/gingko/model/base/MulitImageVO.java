/*
 * Holds the page index being shown and a list of picture view objects, and can be serialized as a
 * whole.
 */
package com.alibaba.mobileim.gingko.model.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MulitImageVO implements Serializable {
	
	private static final long serialVersionUID = -3341635617943456631L;
	
	
	private int currentPage;
	private ArrayList<PicViewObject> picViewList = new ArrayList<PicViewObject>();
	
	/**
	 * The entries are copied into this object's own list, so later changes to the caller's list do
	 * not show here; a null list fails at addAll.
	 */
	public MulitImageVO(int currentPage, List<PicViewObject> picViewList) {
		this.currentPage = currentPage;
		this.picViewList.clear();
		this.picViewList.addAll(picViewList);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public ArrayList<PicViewObject> getPicViewList() {
		return picViewList;
	}

	public void setPicViewList(ArrayList<PicViewObject> picViewList) {
		this.picViewList = picViewList;
	}

}
