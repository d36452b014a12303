// Stand-in for the DingTalk share SDK (not served): a plain text message.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;
import android.text.TextUtils;

public class DDTextMessage implements DDMediaMessage.IMediaObject {

    public String mText;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(mText);
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("android.intent.ding.EXTRA_TEXT_OBJECT_TEXT", mText);
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public void unserialize(Bundle bundle) {
        mText = bundle.getString("android.intent.ding.EXTRA_TEXT_OBJECT_TEXT");
    }
}
