/*
 * Opens a web view for creating a red-envelope coupon and builds its query from whether the
 * conversation is a tribe.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

public class OpenRedEnvelopsHandler extends YunYingActionHandler {

    private boolean mIsTribe;
    private Context mContext;
    public OpenRedEnvelopsHandler(YunYingInfo yunyingInfo, TalkingPresenter presenter, boolean isTribeConversation, Context context) {
        super(yunyingInfo, presenter);
        mIsTribe = isTribeConversation;
        mContext = context;
    }

    @Override
    public void executor() {
        Intent intent = new Intent("com.alibaba.android.wing.webview");
        String URL;
        // Tribe conversations pass isSingleCoupon=false and the presenter's member count as
        // peopleCount, so a tribe of 12 gives peopleCount=12. Other conversations send only the
        // fromWangWang flag and a title.
        if(mIsTribe) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("https://promo.example/page/couponCreator.html?isSingleCoupon=");
            strBuilder.append("false");
            strBuilder.append("&peopleCount=");
            strBuilder.append(mPresenter.getTribeMemberCount());
            // Uri.encode percent-encodes the title so it forms a valid query value.
            strBuilder.append("&fromWangWang=true&title=" + Uri.encode("手气红包"));
            URL = strBuilder.toString();
        } else {
            URL = "https://promo.example/page/couponCreator.html?fromWangWang=true&title=" + Uri.encode("单人红包");
        }
        intent.putExtra("URL", URL);
        // The context must be an Activity because of this cast, and the page's result returns
        // through startActivityForResult with request code 5000.
        Activity activity = (Activity) mContext;
        activity.startActivityForResult(intent, 5000);
    }
}
