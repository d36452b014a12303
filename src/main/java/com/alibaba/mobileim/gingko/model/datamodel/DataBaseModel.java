/*
 * Holds an integer database id that any subclass can read and replace.
 */
package com.alibaba.mobileim.gingko.model.datamodel;

public class DataBaseModel {
	protected int _dbId;

	public int getDbId() {
		return _dbId;
	}

	public void setDbId(int _dbId) {
		this._dbId = _dbId;
	}

}
