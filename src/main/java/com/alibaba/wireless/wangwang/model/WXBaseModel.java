/*
 * Base class carrying list-paging counters, a success flag and a failure type and description;
 * subclasses such as TribeUserModel inherit them as plain serializable fields.
 */
package com.alibaba.wireless.wangwang.model;

import java.io.Serializable;

public class WXBaseModel implements Serializable {
	private static final long serialVersionUID = 8174899950766009225L;
	private int pageCount;
	private int page;
	private int totalCount;
	/**
	 * Defaults to false, so isSuccess returns false until setSuccess(true) is called.
	 */
	private boolean success;
	private String failerType;
	private String failerDesc;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getFailerType() {
		return failerType;
	}

	public void setFailerType(String failerType) {
		this.failerType = failerType;
	}

	public String getFailerDesc() {
		return failerDesc;
	}

	public void setFailerDesc(String failerDesc) {
		this.failerDesc = failerDesc;
	}
}
