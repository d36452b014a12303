/*
 * Share target that copies the model's token text to the clipboard, and does nothing for a null
 * model or for a Context that is not an Activity.
 */
package com.alibaba.wireless.share.platform;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ClipboardUtil;

public class ShareClip implements IShare {

	@Override
	public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }
        // A non-Activity context, such as an application context, makes this call return without
        // copying anything.
        if (context instanceof Activity){
        	shareToClip(context, shareModel.getTokenContent());
        }
	}
	
	private void shareToClip(Context context, String mText){
		ClipboardUtil.setClipboardText(context, mText);
	}

}
