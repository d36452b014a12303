/*
 * Base for popup content sources. A subclass renders a URL and reports the resulting view or an
 * error through the one registered IRenderLisener. The owning CTPopupWindow calls its show,
 * dismiss and destroy hooks.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.view.View;

public abstract class PopupContainer {

    protected IRenderLisener mRenderLisener;
    protected Activity mActivity;
    protected CTPopupWindow mPopupWindow;
    public PopupContainer(Activity activity, CTPopupWindow popupWindow){
        mActivity = activity;
        mPopupWindow = popupWindow;
    }

    /**
     * There is one listener slot, so a new registration replaces the old one.
     */
    public void registerListener(IRenderLisener lisener){
        mRenderLisener = lisener;
    }

    public abstract void renderByUrl(String url);

    public void onShow(){}

    public void onDismiss(){}

    public abstract void destroy();

    public abstract String getType();

    public interface IRenderLisener{
        void renderSuccess(View view);
        void renderError(String error);
    }
}
