/*
 * Keeps a process-wide record of whether the user has a shop and whether they may open one, and
 * routes the user to shop pages whose URLs come from a remote API. checkShop must finish
 * successfully before hasShop and canHaveShop report anything but false. It stores the two flags
 * and posts a MyShopCheckEvent so listeners can re-read them. gotoTargetPage reads hasShop to
 * decide between opening a fixed page directly and asking the server for a target URL, and it
 * shows a loading dialog until the reply arrives.
 */
package com.alibaba.wireless.microsupply.helper.myshop;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.helper.myshop.mtop.MyShopCheckData;
import com.alibaba.wireless.microsupply.helper.myshop.mtop.MyShopCheckResponse;
import com.alibaba.wireless.microsupply.helper.myshop.mtop.MyShopGetUrlData;
import com.alibaba.wireless.microsupply.helper.myshop.mtop.MyShopGetUrlResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class MyShopHelper {

    public static String MY_SHOP_HOME = "home";
    public static String MY_SHOP_SHARE = "share";

    /**
     * Created eagerly as the single instance, so its two flags are shared by every caller of
     * getInstance.
     */
    private static MyShopHelper instance = new MyShopHelper();

    /**
     * Both flags stay false until a successful checkShop response carries data, and they keep
     * their last values if later checks fail.
     */
    private boolean hasShop = false;
    private boolean canHaveShop = false;

    private MyShopHelper() {
    }

    public static MyShopHelper getInstance() {
        return instance;
    }

    public void checkShop() {
        final MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.shop.status");

        NetRequest request = new NetRequest(mtopApi, MyShopCheckResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // A failed transport, an API error or a missing body leaves the flags untouched
                // and posts no event.
                if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null) {
                    MyShopCheckData responseData = ((MyShopCheckResponse) netResult.getData()).getData();
                    // A null data payload still posts the event, so listeners may see the
                    // unchanged previous flags.
                    if (responseData != null) {
                        hasShop = responseData.haveShop;
                        canHaveShop = responseData.canHaveShop;
                    }
                    EventBus.getDefault().post(new MyShopCheckEvent());

                }
            }
        });
    }

    public boolean canHaveShop() {
        return canHaveShop;
    }

    public boolean hasShop() {
        return hasShop;
    }

    /**
     * Action MY_SHOP_HOME asks for the shop URL, and MY_SHOP_SHARE asks for a sale URL with
     * params. Any other action still sends the request, but with no action parameter.
     */
    public static void gotoTargetPage(final Activity context, final String action, Map<String, String> params) {

        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.shop.getUrl");

        if (MY_SHOP_HOME.equals(action)) {
            // Relies on the cached flag, so before any checkShop success it is false and the user
            // goes to the fixed open-shop page with no network call.
            if (!MyShopHelper.getInstance().hasShop()) {

                Navn.from().to(Uri.parse("https://shop.example/weex/wgsc/3459.html?__positionId__=wgsc&__pageId__=3459&__weex__=true"));

                UTLog.pageButtonClick("my_openshop");

                return;
            }

            mtopApi.put("action", "openShop");
        } else if (MY_SHOP_SHARE.equals(action)) {

            mtopApi.put("action", "putOnSale");
            mtopApi.put("params", params);
        }

        // The dialog is dismissed in onDataArrive whether or not the request succeeded, so it
        // closes on every result that arrives.
        final LoadingDialog loadingDialog = LoadingDialog.show(context, "请稍后。。。", true);

        NetRequest request = new NetRequest(mtopApi, MyShopGetUrlResponse.class);
        NetService netService = ServiceManager.get(NetService.class);

        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {

                if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null) {

                    final MyShopGetUrlData responseData = ((MyShopGetUrlResponse) netResult.getData()).getData();

                    // A null or empty result URL skips navigation silently, and only the dialog is
                    // closed.
                    if (responseData != null && !TextUtils.isEmpty(responseData.result)) {

                        // Navigation and click logging are posted through Handler_ instead of
                        // running inline in the network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Navn.from().to(Uri.parse(responseData.result));

                                if (MY_SHOP_HOME.equals(action)) {
                                    UTLog.pageButtonClick("my_myshop");
                                } else if (MY_SHOP_SHARE.equals(action)) {
                                    UTLog.pageButtonClick("share_tomyshop");
                                }
                            }
                        });

                    }

                }

                loadingDialog.dismiss();
            }
        });
    }

}
