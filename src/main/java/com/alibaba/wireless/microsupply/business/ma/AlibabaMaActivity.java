/*
 * Routes the text of a decoded scan through handlers in a fixed order: a debug-only Weex devtool
 * link, then gray-environment flags read from an http(s) query, then a .js link opened as a Weex
 * page, and last a chain of text tests used only for QR results. A branch that acts either
 * navigates, starts a request or activity, or finishes the screen, and then reports the scan as
 * handled. A QR text that matches no test returns false. Gray flags go into shared static settings
 * before the later checks run, so they still apply when a later branch opens the same link.
 */
package com.alibaba.wireless.microsupply.business.ma;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_hotpatch.AliHotpatch;
import com.alibaba.wireless.ma.MaActivity;
import com.alibaba.wireless.ma.QrCodeLoginActivity;
import com.alibaba.wireless.ma.mtop.ComTaobaoMtopLoginScanDiscernResponseData;
import com.alibaba.wireless.ma.mtop.TaobaoLoginScanRequestApi;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.nav.Nav;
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
        if (maResult != null) {
            MaType maType = maResult.getType();
            final String codeResult = maResult.getText();

            // Devtool links are checked before setGrayInfo, so a matching devtool scan never
            // changes the gray settings.
            if (handleDevtool(codeResult)) {
                return true;
            }

            setGrayInfo(codeResult);

            if (handleWeex(codeResult)) {
                return true;
            }

            if (maType.equals(MaType.QR)) {
                // 1688 scan links go to the capture parser; on releases newer than N the screen
                // closes 800 ms later rather than at once.
                if (codeResult.contains("ma.m.1688.com") || codeResult.contains("qr.1688.com")) {
                    UIUtil.startCaptureCodeParse(this, codeResult);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlibabaMaActivity.this.finish();
                            }
                        },800);

                    } else {
                        finish();
                    }


                } else if (codeResult.contains("/rl/")) {
                    // Any text containing "/rl/" is sent to the server to be resolved; the
                    // returned token opens the login confirmation screen for a result under
                    // request code 0, and this screen stays open.
                    TaobaoLoginScanRequestApi.requestDiscern(codeResult, 0, new V5RequestListener<ComTaobaoMtopLoginScanDiscernResponseData>() {
                        @Override
                        public void onUIDataArrive(Object o, ComTaobaoMtopLoginScanDiscernResponseData comTaobaoMtopLoginScanDiscernResponseData) {
                            String token = comTaobaoMtopLoginScanDiscernResponseData.getToken();
                            Intent intent = new Intent(AlibabaMaActivity.this, QrCodeLoginActivity.class);
                            intent.putExtra("token",token);
                            startActivityForResult(intent,0);
                        }

                        @Override
                        public void onUIProgress(Object o, String s, int i, int i1) {

                        }
                    });
                } else if (codeResult.contains("http://patch.example/rpc/apatch/")) {
                    AliHotpatch.downloadPatchByScanUrl(codeResult);
                    finish();
                } else if (codeResult.contains("http://patch.example/rpc/dynamicBundle/")) {
                    // The whole text is parsed as JSON even though a URL prefix selected it; the
                    // parse is posted as a later main-thread message, not run inline, while
                    // finish() is requested right away. Only a dynamicdeploy object with a url key
                    // registers that url, and malformed JSON is printed and dropped.
                    SafeHandler mainThreadHanlder = new SafeHandler(Looper.getMainLooper());
                    mainThreadHanlder.post(new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                JSONObject json = JSONObject.parseObject(codeResult);
                                if (json.containsKey("dynamicdeploy")) {
                                    JSONObject dynamicdeploy = json.getJSONObject("dynamicdeploy");
                                    if (dynamicdeploy.containsKey("url")) {
                                        UpdateDataSource.getInstance().addUpdateInfo(dynamicdeploy.getString("url"));
                                        Log.d("AlibabaMaActivity", "-->dynamicdeploy");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    finish();
                } else if (codeResult.endsWith("#wing")) {
                    Nav.from(null).to(Uri.parse(codeResult));
                    finish();
                } else if (StringUtil.isStartWithIgnoreCase(codeResult, "http") || StringUtil.isStartWithIgnoreCase(codeResult, "https")) {
                    try {
                        Nav.from(null).to(Uri.parse(codeResult));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (Global.isDebug()) {
                            throw e;
                        }
                    }
                    finish();
                } else if (codeResult.contains("sync.example")) {
                    SpacexServiceSupport.instance().getQRCodeSyncDraftData(codeResult);
                    ToastUtil.show(getApplicationContext(), "Space-X数据同步成功");
                    finish();
                } else {
                    return false;
                }
            }
            // Reached after every handled QR branch, and also for any non-QR result, which counts
            // as handled although nothing is done with it.
            return true;
        }
        return false;
    }

    /**
     * 跳转到 weex 的页面
     */
    private boolean handleWeex(String qrCode) {
        if (qrCode.endsWith(".js") && !qrCode.contains("_wx_tpl")) {
            Nav.from(null).to(Uri.parse("https://cui.m.1688.com/weex?_wx_tpl=" + Uri.encode(qrCode)));
            finish();
            return true;
        }
        return false;
    }

    /**
     * Acts only in debug builds: a query parameter _wx_devtool sets the Weex remote-debug proxy to
     * its value and reloads the engine before closing. Any parse error is logged and the scan
     * falls through as unhandled.
     */
    private boolean handleDevtool(String qrCode) {
        try {
            Uri uri = Uri.parse(qrCode);
            if (Global.isDebug() && uri.getQueryParameterNames().contains("_wx_devtool")) {
                WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
                WXSDKEngine.reload(getApplication(), true);
                Toast.makeText(this, "devtool", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        } catch (Exception e) {
            Log.e("AlibabaMaActivity", "handleDevtool error", e);
        }
        return false;
    }

    /**
     * 根据二维码中的参数设置灰度环境
     */
    private void setGrayInfo(String qrCode) {
        if (qrCode != null) {
            try {
                // Example: ?__setGray__=true&grayTime=5 turns gray mode and SDK debug on, stores
                // grayTime "5" and a null individuation. parseBoolean ignores case, so any other
                // non-empty value, such as 1, turns both off. A missing or empty flag leaves
                // everything as it was.
                if (qrCode.toLowerCase().startsWith("http://") || qrCode.toLowerCase().startsWith("https://")) {
                    Uri uri = Uri.parse(qrCode);
                    String setGray = uri.getQueryParameter("__setGray__");
                    if (!TextUtils.isEmpty(setGray)) {
                        if (Boolean.parseBoolean(setGray)) {
                            AliSettings.TAO_SDK_DEBUG = true;
                            Global.setGray(true);
                            String grayIndividuation = uri.getQueryParameter("grayIndividuation");
                            String grayTime = uri.getQueryParameter("grayTime");
                            AliSettings.GRAY_INDIVIDUATION = grayIndividuation;
                            AliSettings.GRAY_TIME = grayTime;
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
    }

    /**
     * The \A delimiter matches only at the start of input, so the single token is the whole
     * stream; an empty stream yields "".
     */
    private String readInStream(InputStream inStream) {
        Scanner s = new Scanner(inStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
