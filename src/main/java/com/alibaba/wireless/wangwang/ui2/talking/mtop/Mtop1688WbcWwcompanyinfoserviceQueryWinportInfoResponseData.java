/*
 * Wraps the winport info payload one level deeper. The response data holds a single data model
 * that stays null until setDataModel is called, so callers go from response to data to model.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData implements IMTOPDataObject {

	private Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel;

	public Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel getDataModel() {
		Exist.b(Exist.a() ? 1 : 0);
		return dataModel;
	}

	public void setDataModel(Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel) {
		Exist.b(Exist.a() ? 1 : 0);
		 this.dataModel = dataModel;
	}
}
