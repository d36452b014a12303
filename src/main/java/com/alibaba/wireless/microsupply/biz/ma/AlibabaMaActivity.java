/*
 * Takes the text of a scanned code and routes it to one handler after another, in a fixed order. A
 * debug devtool switch comes first, then a gray-mode side effect that never stops routing, then
 * Weex script wrapping and the building-platform preview. After those, QR codes are matched by URL
 * fragments. Returning true marks the code as consumed, and false reports it as unhandled. Most
 * matched branches close the activity once they have dispatched the code.
 */
package com.alibaba.wireless.microsupply.biz.ma;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.config.ConfigDataService;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ma.MaActivity;
import com.alibaba.wireless.ma.QrCodeLoginActivity;
import com.alibaba.wireless.ma.mtop.ComTaobaoMtopLoginScanDiscernResponseData;
import com.alibaba.wireless.ma.mtop.TaobaoLoginScanRequestApi;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.DinamicPreviewActivity;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.StringUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.SafeHandler;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.io.InputStream;
import java.util.Scanner;

public class AlibabaMaActivity extends MaActivity {

    @Override
    protected boolean handleMaResult(MaResult maResult) {
        // A null result is rejected before anything reads its type or text.
        if (maResult == null) {
            return false;
        }
        MaType caType = maResult.getType();
        final String codeResult = maResult.getText();
        // The devtool switch is checked before any other handler, so in a debug build a code
        // carrying _wx_devtool never reaches the gray, Weex or QR routing below.
        if (handleDevtool(codeResult)) {
            return true;
        }
        // 扫码设置置灰
        setGrayInfo(codeResult);
        //微前端远程调试
        if(handleWeex(codeResult)){
            // A .js code without _wx_tpl stops here. A .js code that already has _wx_tpl returns
            // false from handleWeex and keeps going down the chain.
            return true;
        }
        //搭建平台应用查看
        String strPrevi = handleDinamic(codeResult) ? Uri.parse(codeResult).getQueryParameter("previewParam") : null;
        // The value is non-null only when the code contains "rapid-oss-bucket" and also has a
        // previewParam query parameter. A bucket URL without that parameter falls through to the
        // QR matching.
        if(strPrevi != null){
            Intent intent = new Intent(this, DinamicPreviewActivity.class);
            // Only the part after the first '=' is passed on: "k=a=b" gives "a=b". With no '=',
            // indexOf returns -1, the offset becomes 0 and the whole value is kept.
            intent.putExtra("previewInfo",strPrevi.substring(strPrevi.indexOf("=")+1));
            startActivity(intent);
            finish();
            return true;
        }
        // Codes of any other type that reach this point skip every branch and still return true at
        // the end.
        if (caType.equals(MaType.QR)) {
            if (codeResult.contains("ma.m.1688.com") || codeResult.contains("qr.1688.com")) {
                UIUtil.startCaptureCodeParse(this, codeResult);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {// 较新系统上延迟800ms再关闭页面
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 800);
                } else {
                    finish();
                }
            } else if (codeResult.contains("/rl/")) {
                // No finish here. The activity stays open and launches QrCodeLoginActivity with
                // request code 0 only once the discern call delivers a token.
                TaobaoLoginScanRequestApi.requestDiscern(codeResult, 0, new V5RequestListener<ComTaobaoMtopLoginScanDiscernResponseData>() {
                    @Override
                    public void onUIProgress(Object userData, String phase, int progress, int total) {

                    }

                    @Override
                    public void onUIDataArrive(Object userData, ComTaobaoMtopLoginScanDiscernResponseData resultData) {
                        String token = resultData.getToken();

                        Intent intent = new Intent(AlibabaMaActivity.this, QrCodeLoginActivity.class);
                        intent.putExtra("token", token);
                        startActivityForResult(intent, 0);
                    }
                });
            } else if (codeResult.contains("http://mtl3.alibaba-inc.com/rpc/apatch/")) {
                finish();
            } else if (codeResult.contains("http://mtl3.alibaba-inc.com/rpc/dynamicBundle/")) {
                // The Thread object is used only as a Runnable: its run() is posted to the main
                // looper, and no new thread is started. finish() below is called before the posted
                // task runs.
                new SafeHandler(Looper.getMainLooper()).post(new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // The whole scanned text is parsed as a JSON object, and
                            // dynamicdeploy.url is registered only when both keys exist. Text that
                            // fails to parse is caught and only logged.
                            JSONObject jsonObject = JSONObject.parseObject(codeResult);
                            if(jsonObject.containsKey("dynamicdeploy")){
                                JSONObject dynamicdeploy = jsonObject.getJSONObject("dynamicdeploy");
                                if(dynamicdeploy.containsKey("url")){
                                    UpdateDataSource.getInstance().addUpdateInfo(dynamicdeploy.getString("url"));
                                    Log.d("AlibabaMaActivity","-->dynamicdeploy");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                finish();
            } else if (codeResult.endsWith("#wing")) {
                // This is tested before the generic http branch, so a "#wing" code is navigated
                // without that branch's try/catch.
                Nav.from(null).to(Uri.parse(codeResult));
                finish();
            } else if (StringUtil.isStartWithIgnoreCase(codeResult, "http") || StringUtil.isStartWithIgnoreCase(codeResult, "https")) { // 是否URL开头
                try {
                    Nav.from(null).to(Uri.parse(codeResult));
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Debug builds rethrow a navigation failure. Other builds log it and still
                    // close the page.
                    if(Global.isDebug()){
                        throw e;
                    }
                }
                finish();
            } else if (codeResult.contains("spacex.alibaba-inc.com")) {
                //space-x
                SpacexServiceSupport.instance().getQRCodeSyncDraftData(codeResult);
                // Because the http branch comes first, only a Space-X code that does not start
                // with "http" reaches this sync.
                ToastUtil.show(getApplicationContext(), "Space-X数据同步成功");
                finish();
            } else if (codeResult.contains("allchannelreach://")) {
                String qrfnName = codeResult.replace("allchannelreach://", "");
                ConfigDataService.getInstance().getTestByMtopData(qrfnName);
                finish();
            } else {
                // An unrecognised QR code is reported as unhandled.
                return false;
            }
        }
        return true;
    }

    /**
     * 微前端应用调试
     * @param codeResult
     * @return
     */
    private boolean handleWeex(String codeResult){
        // Only codes ending in ".js" are treated as Weex scripts. The script URL is encoded and
        // wrapped as the _wx_tpl parameter of the Weex container page.
        if(!codeResult.endsWith(".js")){
            return false;
        }
        if(!codeResult.contains("_wx_tpl")){
            Nav.from(null).to(Uri.parse("https://cui.m.1688.com/weex?_wx_tpl=" + Uri.encode(codeResult)));
            finish();
            return true;
        }
        return false;
    }

    /**
     * 切换Weex远程调试地址
     * @param codeResult
     * @return
     */
    private boolean handleDevtool(String codeResult) {
        try {
            Uri uri = Uri.parse(codeResult);
            // The switch only acts in debug builds and only when a _wx_devtool query parameter is
            // present. It sets the static remote-debug proxy URL and reloads the Weex engine.
            // Android's getQueryParameterNames throws on opaque URIs such as "abc:def"; that
            // exception is caught and logged, and the method returns false.
            if (Global.isDebug() && uri.getQueryParameterNames().contains("_wx_devtool")) {
                //远程调试
                WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
                WXSDKEngine.reload(this.getApplication(),true);
                Toast.makeText(this,"devtool",Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        } catch (Exception e) {
            com.alibaba.wireless.core.util.Log.e("AlibabaMaActivity","handleDevtool error",e);
        }

        return false;
    }

    /**
     * 是否为搭建平台预览码
     * @param codeResult
     * @return
     */
    private boolean handleDinamic(String codeResult) {
        // The check is a plain substring match anywhere in the text, not a host check.
        if(codeResult.contains("rapid-oss-bucket")){
            return true;
        }
        return false;
    }

    /**
     * 扫码设置H5置灰
     *
     * @param codeResult
     */
    private void setGrayInfo(String codeResult) {
        try {
            // Only http or https codes, compared case-insensitively, can change gray mode.
            if (codeResult != null
                    && (codeResult.toLowerCase().startsWith("http://") || codeResult.toLowerCase().startsWith("https://"))) {
                Uri uri = Uri.parse(codeResult);
                String isGray = uri.getQueryParameter("__setGray__");
                // A missing or empty __setGray__ leaves the current gray and debug settings
                // untouched.
                if (!TextUtils.isEmpty(isGray)) {
                    // parseBoolean accepts only "true", ignoring case. Any other value, such as
                    // "yes" or "1", turns gray mode and SDK debug off. When the value is true, the
                    // two gray settings are copied as given and become null if their parameters
                    // are absent.
                    if (Boolean.parseBoolean(isGray)) {
                        AliSettings.TAO_SDK_DEBUG = true;
                        Global.setGray(true);
                        AliSettings.GRAY_INDIVIDUATION = uri
                                .getQueryParameter("grayIndividuation");
                        AliSettings.GRAY_TIME = uri.getQueryParameter("grayTime");
                    } else {
                        Global.setGray(false);
                        AliSettings.TAO_SDK_DEBUG = false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass(), e.getMessage(), e);
        }
    }

    private String readInStream(InputStream inputStream) {
        // The \A delimiter makes the whole stream a single token, and an empty stream yields "".
        java.util.Scanner scanner = new java.util.Scanner(inputStream).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

}
