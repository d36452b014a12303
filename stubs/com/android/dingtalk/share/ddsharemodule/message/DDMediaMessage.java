// Stand-in for the DingTalk share SDK (not served): a share message (title, content, thumbnail URL) around one media object.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class DDMediaMessage {

    public interface IMediaObject {
        boolean checkArgs();

        void serialize(Bundle bundle);

        int type();

        void unserialize(Bundle bundle);
    }

    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;

    public boolean checkArgs() {
        return mMediaObject != null && mMediaObject.checkArgs();
    }

    public void toBundle(Bundle bundle) {
        bundle.putString("android.intent.ding.EXTRA_MESSAGE_TITLE", mTitle);
        bundle.putString("android.intent.ding.EXTRA_MESSAGE_CONTENT", mContent);
        bundle.putString("android.intent.ding.EXTRA_MESSAGE_THUMB_URL", mThumbUrl);
        if (mMediaObject != null) {
            bundle.putInt("android.intent.ding.EXTRA_MESSAGE_TYPE", mMediaObject.type());
            mMediaObject.serialize(bundle);
        }
    }
}
