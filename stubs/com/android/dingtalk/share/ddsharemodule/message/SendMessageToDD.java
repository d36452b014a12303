// Stand-in for the DingTalk share SDK (not served): the "send a message to DingTalk" request.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class SendMessageToDD {

    public static class Req extends BaseReq {

        public DDMediaMessage mMediaMessage;

        @Override
        public boolean checkArgs() {
            return mMediaMessage != null && mMediaMessage.checkArgs();
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (mMediaMessage != null) {
                mMediaMessage.toBundle(bundle);
            }
        }
    }
}
