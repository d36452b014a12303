/*
 * Handles a Dinamic event that edits the "title" field of the bound JSON object. Posted through
 * Handler_, it reads the current title and shows a ShareEditDialog over the top ShareActivity. On
 * confirm it writes the edited text back into the same object and rebinds the root view so the new
 * title shows. Exceptions in either step are swallowed, so bad data makes the tap do nothing.
 */
package com.alibaba.wireless.microsupply.share.event;

import android.app.Activity;
import android.text.InputType;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.view.dialog.ShareEditDialog;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class MSDistributeChangeTitleEvent extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String methodName, final Object data, final Object org, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            public void run() {
                try {
                    final JSONObject orgObject = (JSONObject) org;
                    // A missing key gives null. A non-string value throws ClassCastException,
                    // which the outer catch swallows.
                    final String title = (String) orgObject.get("title");
                    showPriceEditDialog(title, new ShareEditDialog.EditDialogCallback() {
                        @Override
                        public void onPositive(String editTitle) {
                            try {
                                orgObject.put("title", editTitle);
                                // The check is false for null or any other type. Then the title is
                                // still stored but the view is not rebound.
                                if (dinamicContext instanceof DinamicContext) {
                                    DinamicContext _dinamicContext = (DinamicContext) dinamicContext;
                                    Dinamic.bindData(_dinamicContext.getRootView(), org, _dinamicContext);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows the multi-line title editor pre-filled with the current title, but only over a
     * ShareActivity. Otherwise no dialog appears and the callback is never called.
     */
    private void showPriceEditDialog(String title, ShareEditDialog.EditDialogCallback callback){
        Activity activity =  ActivityLifecycleManager.peekTopActivity();
        if(activity instanceof ShareActivity){
            ShareEditDialog dialog = new ShareEditDialog(activity,"修改商品标题", " ",InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT, true,callback);
            dialog.show(title);
        }
    }

}
