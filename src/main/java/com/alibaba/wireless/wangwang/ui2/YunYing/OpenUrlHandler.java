/*
 * Opens the activity's configured button URL through the navigator. A null or empty URL does
 * nothing.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

public class OpenUrlHandler extends YunYingActionHandler {

    public OpenUrlHandler(YunYingInfo yunyingInfo, TalkingPresenter presenter) {
        super(yunyingInfo, presenter);
    }

    @Override
    public void executor() {
        String url = mYunYingInfo.getTbButtonUrl();
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            // Nav is given a null context and the parsed URI.
            Nav.from(null).to(uri);
        }
    }
}
