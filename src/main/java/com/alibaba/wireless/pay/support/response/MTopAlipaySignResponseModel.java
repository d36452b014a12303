/*
 * Holds the sign outcome as a status number and a result string; isSignSuccess treats status 0 as
 * success.
 */
package com.alibaba.wireless.pay.support.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class MTopAlipaySignResponseModel implements IMTOPDataObject{

	/**
	 * Starts at -1, so a model whose status was never set reads as not signed.
	 */
	private int resultStatus = -1;
	
	private String result;

	public int getResultStatus() {Exist.b(Exist.a() ? 1 : 0);
		return resultStatus;
	}

	public void setResultStatus(int resultStatus) {Exist.b(Exist.a() ? 1 : 0);
		this.resultStatus = resultStatus;
	}

	public String getResult() {Exist.b(Exist.a() ? 1 : 0);
		return result;
	}

	public void setResult(String result) {Exist.b(Exist.a() ? 1 : 0);
		this.result = result;
	}

	public boolean isSignSuccess(){Exist.b(Exist.a() ? 1 : 0);
		return this.resultStatus==0;
	}
	
}
