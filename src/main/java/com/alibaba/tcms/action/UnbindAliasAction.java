/*
 * Unbinds str1 from the app key through the TCMPushIO singleton and sends the outcome to the
 * ResultReceiver as JSON under "data". If the first unbind returns 203 or 310, it fetches the
 * client id, broadcasts a client-id update and retries once.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.action.param.CallTcmsParam;

public class UnbindAliasAction implements Action<CallTcmsParam> {

    private Context mCtx;

    public UnbindAliasAction(Context context) {
        super();
        mCtx = context;
    }

    @Override
    public void process(CallTcmsParam param, ResultReceiver receiver) {
    	
        Bundle result = new Bundle();

        // Both appKey and str1 must be non-empty; otherwise the else branch reports code 2 with
        // result code -1.
        if(!TextUtils.isEmpty(param.appKey) && !TextUtils.isEmpty(param.str1)) {
        	int code = TCMPushIO.getInstance().unbindAlias(param.appKey, param.str1);
        	if(code == 203 || code == 310) {
        		TCMResult<String> tr = TCMPushIO.getInstance().getClientId(param.appKey, null);
        		if(tr.getCode() == 0) {
        			//XXX 内部调用broadcast，进行绑定更新
        			Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
        			it.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
        			it.putExtra("xpush_data", tr.getData());
        			mCtx.sendBroadcast(it);
        			// The retry runs only when getClientId returned code 0, and its code replaces
        			// the first one.
        			code = TCMPushIO.getInstance().unbindAlias(param.appKey, param.str1);
        		}
        	}
        	
            TCMResult<Boolean> tcmResult = new TCMResult<Boolean>();
            tcmResult.setCode(code);
            // data is true only for code 0, yet send still uses result code 0 on failure, so
            // callers must read the JSON code.
            tcmResult.setData(code == 0);
            result.putString("data", tcmResult.toString());
            receiver.send(0, result);
        } else {
            result.putString("data", new TCMResult<String>(2, "参数非法或缺失").toString());
            receiver.send(-1, result);
        }
    }

	@Override
	public CallTcmsParam parser(String params) {
		return CallTcmsParam.parse(params);
	}

    /**
     * mCtx is set only by the constructor; this override leaves it unchanged.
     */
    @Override
    public void setContext(Context context){

    }
    @Override
    public boolean checkLogin() {
	return true;
    }

}
