/*
 * Chooses and creates the JS engine instance for PHA pages, and reports worker JS errors to the
 * business error reporter. On the first createInstance call a remote switch is read into static
 * state. Later calls reuse that switch to build either a JSI-backed instance or a V8 instance. JS
 * errors go through reportJSError, which builds a content-aggregated error record and sends it
 * only when the global PHA context exists.
 */
package com.alibaba.wireless.windvane.pha.jsengine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.windvane.pha.jsengine.jsi.DefaultJSIEngineInstance;
import com.alibaba.wireless.windvane.pha.jsengine.v8.DefaultJSEngineInstance;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

public class DefaultJSEngineHandler implements IJSEngineHandler {
  /**
   * Static, so one choice is shared by every handler; it stays true when the remote config is
   * missing or is not a JSONObject.
   */
  private static boolean useJSI = true;//jsi的开关
  /**
   * Set in the finally block so that a read that throws is not retried on later createInstance
   * calls.
   */
  private static boolean fetchJSIConfig = false;//jsi配置是否已经获取
  private static final String TAG = "DefaultJSEngineHandler";

  @Override
  public IJSEngineInstance createInstance(String page, AppContext appContext, IJSEngineInstance.IInitCallback jsEngineCallback) {
    getJSIConfig();//配置只在首次createInstance时读取
    if (isJSEngineReady()) {
      LogUtils.logd("JSEngine init with JSI!");
      if (useJSI) {
        return new DefaultJSIEngineInstance(appContext, jsEngineCallback);
      }
      return new DefaultJSEngineInstance(false, jsEngineCallback);//关闭jsi时使用v8引擎
    } else {
      if (jsEngineCallback != null) {
        jsEngineCallback.onFail("js engine is not ready");
      }
      return null;
    }
  }

  /**
   * Reads the useJSI flag from the wv_wrapper/pha_android_config data and marks the config as
   * fetched, whether or not the read succeeds.
   */
  private void getJSIConfig(){
    if (fetchJSIConfig) {
      return;
    }
    try {
      JSON data = SpacexServiceSupport.instance().getData("wv_wrapper","pha_android_config", null);
      if( data instanceof JSONObject ){
        // A read that throws lands in the catch and leaves useJSI at its previous value.
        useJSI = ((JSONObject) data).getBoolean("useJSI");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }finally {
      fetchJSIConfig = true;
    }
  }

  @Override
  public boolean isJSEngineReady() {
    return true;
  }

  @Override
  public void reportJSError(String workerUrl, String error) {
    sendJsError(workerUrl, error);//上报js错误日志
  }

  private String getConfig(String group, String key, String defaultValue) {
    return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
  }

  @Override
  public boolean supportMultiProcess(String appUrl) {
    return false;
  }

  private void sendJsError(String url, String error) {
    // Both values are required; a report with an empty url or empty error text is dropped without
    // sending anything.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(error)) {
      return;
    }
    BizErrorModule bizErrorModule = new BizErrorModule();
    bizErrorModule.aggregationType = AggregationType.CONTENT;
    bizErrorModule.businessType = "PHA_JS_ERROR";

    // The record is keyed per page by the URL key, so errors from the same page aggregate
    // together.
    bizErrorModule.exceptionCode = CommonUtils.getUrlKey(url);
    bizErrorModule.exceptionId = "-2013";
    bizErrorModule.exceptionDetail = error;
    bizErrorModule.exceptionVersion = "1.8.1.0";

    // Records whichever thread called reportJSError.
    bizErrorModule.thread = Thread.currentThread();
    bizErrorModule.throwable = null;//异常
    bizErrorModule.exceptionArg1 = null;

    // Without a global context the record is built but discarded.
    if (PHAGlobal.instance().context() != null) {
      BizErrorReporter.getInstance().send(PHAGlobal.instance().context(), bizErrorModule);
    }
  }
}
