/*
 * Routes clicks on my-page template items by their label. handleEvent unwraps the view's context
 * down to an Activity and either starts the partner screen or, for the "发布动态" label, calls
 * toReleaseDynamic. That method shows a loading dialog through Handler_ and asks the server
 * whether the posting limit is reached. Depending on the answer, it then toasts the limit or opens
 * the posting screen, and it always dismisses the dialog afterwards.
 */
package com.alibaba.wireless.microsupply.myali.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.myali.event.model.ReleaseDynamicLimitResponse;
import com.alibaba.wireless.microsupply.partner.main.ParntnerMainActivity;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class MyAliItemClickedEvent extends AbsDinamicEventHandler {
    /**
     * Written by the posted show task and read by the response callback to dismiss; it holds only
     * the latest dialog, so overlapping clicks share one reference.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void handleEvent(View view, String widget, Object data, Object view2, Object event) {
        // Template arguments arrive as an ArrayList whose first element is the item label; other
        // shapes are ignored.
        if (!(data instanceof ArrayList)) {
            return;
        }
        ArrayList<Object> args = (ArrayList<Object>) data;
        if (args.size() > 0) {
            Context context = view.getContext();
            // The unwrapping order matters: a ComponentContext yields its PageContext, and a
            // PageContext yields its base context, which must be an Activity for either action to
            // run.
            if (context instanceof ComponentContext) {
                context = ((ComponentContext) context).getPageContext();
            }
            if (context instanceof PageContext) {
                context = ((PageContext) context).getBaseContext();
            }

            // Labels are compared exactly; an unmatched label does nothing.
            if ("发布动态".equals(args.get(0))) {
                if (context instanceof Activity) {
                    toReleaseDynamic((Activity) context);
                }
            } else if ("店铺拍档".equals(args.get(0))) {
                if (context instanceof Activity) {
                    ParntnerMainActivity.launch((Activity) context);
                }
            }
        }
    }

    private void toReleaseDynamic(final Activity activity) {
        //调用接口，判断是否超过最大发布数量
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadingDialog = LoadingDialog.show(activity, "查询中，请稍等...", true);
            }
        });
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.wireless.microsupply.feed.haspublishlimit";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        netService.asynConnect(new NetRequest(mtopApi, ReleaseDynamicLimitResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A failed call or missing data skips both outcomes but still reaches the dismiss
                // step below.
                if(netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null){
                    if(((ReleaseDynamicLimitResponse)netResult.getData()).data != null) {
                        // true means the posting limit is reached, so a toast is shown instead of
                        // opening the posting screen.
                        if (((ReleaseDynamicLimitResponse) netResult.getData()).data.result) {
                            ToastUtil.showToast("数量达到50条，请明天再试！");
                        } else {
                            // This implicit intent is limited to the app's own package, so only an
                            // activity inside the app can receive the action.
                            Intent intent = new Intent();
                            intent.setAction("android.alibaba.action.dynamicMain");
                            intent.setPackage(AppUtil.getPackageName());
                            activity.startActivity(intent);
                        }
                    }
                }
                // Dismissal is posted on every response, whether the check succeeded or not; the
                // null check covers a dialog that was never assigned.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if(loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}
