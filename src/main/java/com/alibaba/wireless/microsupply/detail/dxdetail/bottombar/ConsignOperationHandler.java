/*
 * Handles the "sendTaobao" bottom operation by running ConsignHandler with the offerId and
 * sellerUserId from args, for the Activity that hosts the clicked view. Success opens a dialog
 * whose positive button copies a link to the clipboard. Failure shows the returned message as a
 * toast, or a default text when the message is empty. Cancel does nothing. Business events are
 * ignored.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.bottombar;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.component.consign.ConsignHandler;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

public class ConsignOperationHandler implements IBottomOperationHandler {

    @Override
    public void handlerOperation(final View view, JSONObject args, boolean isBizEvent) {
        // Returns at once for business events, as every bottom operation handler here does.
        if (isBizEvent) {
            return;
        }

        final String offerId = args.getString("offerId");
        final String sellerId = args.getString("sellerUserId");
        ConsignHandler handler = new ConsignHandler();
        handler.handle(getActivity(view),
                offerId,
                sellerId,
                false,
                new HandlerListener() {
                    @Override
                    public void onSuccess() {
                        // Success shows the dialog; failure shows a toast; cancel shows nothing.
                        showDialog(view);
                    }

                    @Override
                    public void onFaile(int error, String message) {
                        // A null or empty failure message falls back to the default text.
                        ToastUtil.showToast(message != null && message.length() > 0 ? message : "铺货失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Walks up the parents until it reaches the one whose id is android.R.id.content, and returns
     * that parent's context as an Activity. The view must therefore be attached inside an
     * Activity's content view. For example, with view → P1 → content, the first check on P1 fails,
     * the next pass moves to content, and the check passes.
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

    private void showDialog(final View view) {

        // The dialog offers cancel, which only closes it, and copy link.
        CustomDialog.showDialogWithTitle(getActivity(view), "铺货已触发", "请在电脑打开浏览器继续操作，在淘管家已铺货商品页面进行\r\nhttp://guanjia.1688.com", "取消", "复制链接", new CustomDialog.DialogCallback() {
            @Override
            public void onNegative() {
                super.onNegative();
            }

            @Override
            public void onPositive() {
                super.onPositive();
                // The clipboard is looked up through the hosting Activity; when it is unavailable,
                // the copy is skipped but the toast still shows.
                ClipboardManager cmb = (ClipboardManager) getActivity(view).getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText("http://guanjia.1688.com");
                }
                ToastUtil.showToast("链接已复制");
            }
        });
    }
}
