/*
 * Callback adapter that takes the user id between the first and second single quote of a reply and
 * forwards its short form to another callback. The value cntaobaounknown, a reply without a quote,
 * or an empty result is forwarded as an error instead.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;

public class ChildAccountRedirectJsonInterpret  implements IWxCallback {

	private IWxCallback mPresenterResult=null;
	public ChildAccountRedirectJsonInterpret(IWxCallback presenterResult){
		mPresenterResult=presenterResult;
	}
	@Override
	public void onSuccess(Object... result) {
		if(mPresenterResult!=null){
			if (result != null && result.length != 0) {
				String resultStr=(String)result[0];
				// Splitting x='abc' on the quote gives x=, abc, so index 1 is the quoted text.
				String[] tempResultArray=resultStr.split("'");
				String actualUserId="";
				if(tempResultArray.length>1){
					actualUserId=tempResultArray[1].trim();
					 if(actualUserId.equals("cntaobaounknown"))
						 	onError(255, (String)result[0]);
					 else if(mPresenterResult!=null)
						 mPresenterResult.onSuccess(AccountUtils.getShortUserID(actualUserId));
				}else{
					onError(255, (String)result[0]);
				}
			}else{
				onError(1, "");
			}
		}
	}

	@Override
	public void onError(int errorCode, String errMsg) {
		if (mPresenterResult != null) {
			mPresenterResult.onError(errorCode, errMsg);
		}
	}

	@Override
	public void onProgress(int progress) {

	}

}
