// Stand-in for the DingTalk share SDK (not served): a web page link message.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;
import android.text.TextUtils;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {

    public String mUrl;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("android.intent.ding.EXTRA_WEBPAGE_OBJECT_URL", mUrl);
    }

    @Override
    public int type() {
        return 2;
    }

    @Override
    public void unserialize(Bundle bundle) {
        mUrl = bundle.getString("android.intent.ding.EXTRA_WEBPAGE_OBJECT_URL");
    }
}
