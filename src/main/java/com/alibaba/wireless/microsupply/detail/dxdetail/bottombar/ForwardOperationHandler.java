/*
 * Handles the "distribution" bottom operation by posting a DXForwardEvent to the default EventBus,
 * built from offerId, feedId, feedType and forwardText in args. EventBus subscribers do the actual
 * forwarding. When isForward is true, the user must confirm in a dialog first; otherwise the event
 * is posted at once. Business events are ignored.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.bottombar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.detail.dxdetail.event.DXForwardEvent;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

public class ForwardOperationHandler implements IBottomOperationHandler {
    @Override
    public void handlerOperation(View view, JSONObject args, boolean isBizEvent) {
        if (isBizEvent) {
            return;
        }
        final String offerId = args.getString("offerId");
        // fastjson's getLongValue and getIntValue return 0 for missing keys, so an absent feedId
        // or feedType becomes 0.
        final long feedId = args.getLongValue("feedId");
        final int feedType = args.getIntValue("feedType");
        final String desc = args.getString("forwardText");
        // A missing isForward reads as false and skips the confirmation.
        boolean isForward = args.getBooleanValue("isForward");
        if (isForward) {
            CustomDialog.showDialog(getActivity(view), "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                @Override
                public void onPositive() {
                    // Posted only from the positive button, so cancelling the dialog forwards
                    // nothing.
                    EventBus.getDefault().post(new DXForwardEvent(offerId, feedType, desc, feedId, feedType, null));
                }
            });
        } else {
            EventBus.getDefault().post(new DXForwardEvent(offerId, feedType, desc, feedId, feedType, null));
        }
    }

    /**
     * Same walk as in the other handlers: it goes up to the android.R.id.content parent and casts
     * that parent's context to Activity.
     */
    private Activity getActivity(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        while (view != null) {
            if (viewGroup.getId() == android.R.id.content) {
                break;
            }
            viewGroup = (ViewGroup) view.getParent();
            view = viewGroup;
        }
        return (Activity) viewGroup.getContext();

    }
}
