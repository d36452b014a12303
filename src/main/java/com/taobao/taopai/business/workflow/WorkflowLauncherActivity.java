/*
 * Trampoline activity that turns an incoming launch URI into the URI of the real workflow page. It
 * starts that page for a result and hands the result back to its own caller before finishing. The
 * target comes from one of two places: a remote switch that routes a biz_scene to a fixed
 * recording page, or toWorkflowUri. toWorkflowUri asks a controller from TPControllerInstance for
 * the scene's entrance, then applies remotely configured intercept rules and a percentage rollout
 * between new and old pages. The controller sits in the static manager field so that both
 * toWorkflowUri and the catch in onCreate can release it. Any exception finishes the activity with
 * no result set.
 */
package com.taobao.taopai.business.workflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.logging.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkflowLauncherActivity extends Activity {

    private static final String TAG = "WorkflowEntryPoint";

    /**
     * Intercept rule key that, with value "1", sends the scene to the degraded recording page
     * instead of becoming a query parameter.
     */
    private static final String KEY_TP_DEGRADE = "taopai_degrade";

    /**
     * Controller created in toWorkflowUri and set back to null once released. It is static so the
     * catch in onCreate can still release it when toWorkflowUri throws before its own cleanup.
     */
    private static ITPControllerAdapter manager;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance already started the workflow before it was recreated, so it only
        // waits for onActivityResult instead of launching a second time.
        if (null != savedInstanceState) {
            return;
        }
        Intent intent = getIntent();
        try {
            guardedLaunchWorkflow(this, intent);
        } catch (Exception e) {
            // Failures are logged, the controller is released, and the activity finishes.
            Log.e(TAG, "failed to match entry point", e);
            if (manager != null) {
                manager.destroySelf();
                manager = null;
                TPControllerInstance.relase();
            }
            finish();
        }
    }

    /**
     * Forwards the workflow page's result code and data unchanged to this activity's caller and
     * then finishes, whatever the request code.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    private static void guardedLaunchWorkflow(@NonNull final Activity activity, @NonNull Intent intent) throws Exception {
        // A launch with no data URI throws here, in getScene, or at the latest in
        // getQueryParameter, and lands in the catch in onCreate.
        final Uri uri = intent.getData();
        String scene = TaopaiParams.getScene(uri);
        String biz_scene = uri.getQueryParameter("biz_scene");
        Uri launchUri;
        // When the remote switch marks this biz_scene for the old recorder, the controller lookup
        // is skipped. All incoming query parameters are copied onto a fixed page URL instead.
        if (!TextUtils.isEmpty(biz_scene) && OrangeUtil.useOldRecord(biz_scene)) {
            Map<String, String> parameters = UriSupport.getParameters(uri);
            String url = "http://h5.m.app.example/taopai/tprecord.html";
            final Uri rawUri = Uri.parse(url);
            Uri.Builder uriBuilder = rawUri.buildUpon();
            // A URL without authority or scheme inherits them from the incoming URI.
            if (TextUtils.isEmpty(rawUri.getAuthority())) {
                uriBuilder.authority(uri.getAuthority());
            }
            if (TextUtils.isEmpty(rawUri.getScheme())) {
                uriBuilder.scheme(uri.getScheme());
            }
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            launchUri = uriBuilder.build();
        } else {
            launchUri = toWorkflowUri(activity, scene, uri);
        }
        launchWorkflow(activity, launchUri, intent);

    }

    /**
     * Reuses the caller's intent so its extras travel on. Clearing the component and pinning the
     * package lets the new data URI resolve to a page inside this app. A null URI finishes at once
     * with no result set.
     */
    private static void launchWorkflow(Activity activity, Uri uri, @NonNull Intent intent) {
        if (null != uri) {
            intent.setComponent(null);
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
            activity.startActivityForResult(intent, 0);
        } else {
            activity.finish();
        }
    }

    @Nullable
    private static Uri toWorkflowUri(Activity activity, @NonNull String scene, Uri urlConfigUri) throws Exception {
        manager = TPControllerInstance.getInstance(activity);
        Map<String, String> uriParamsMap = UriSupport.getParameters(urlConfigUri);

        String openSwitchV5 = OrangeUtil.getInterceptLaunchData();
        boolean flag = false;
        if (!TextUtils.isEmpty(openSwitchV5)) {
            // Each entry holds a bizSence and a list of key/value pairs. Entries for this scene or
            // for "all" are applied in array order, so a later entry overrides an earlier one's
            // key.
            List<InterceptData> data = JSONArray.parseArray(openSwitchV5, InterceptData.class);
            if (null != data && data.size() > 0) {
                for (int i = 0; i < data.size(); i ++) {
                    InterceptData interceptData = data.get(i);
                    if (scene.equals(interceptData.getBizSence()) || InterceptData.KEY_ALL_BIZSENCE.equals(interceptData.getBizSence())) {
                        List<InterceptData.ValuesBean> valuesBeans = interceptData.getValues();
                        if (null != valuesBeans && valuesBeans.size() > 0) {
                            for (InterceptData.ValuesBean bean : valuesBeans) {
                                // taopai_degrade=1 only sets the flag. Any other pair, including
                                // taopai_degrade with another value, adds or overrides a launch
                                // query parameter.
                                if (KEY_TP_DEGRADE.equals(bean.key) && "1".equals(bean.value)) {
                                    flag = true;
                                } else {
                                    uriParamsMap.put(bean.key, bean.value);
                                }
                            }
                        }

                    }
                }
            }
        }

        String targetUrl;
        // Degrade takes precedence over every entrance lookup.
        if (flag) {
            targetUrl = PageUrlConstants.DEGRADE_RECORD_VIDEO_URL;
        } else if (manager.isGrapStructure()) {
            String realScene = scene;
            if (TextUtils.isEmpty(manager.getEntranceInternal(activity, realScene))) {
                boolean isNew;
                // The rollout config is "*" to put all devices on the new pages, "-" to put all on
                // the old ones, or a JSON array of "bizScene|percent" strings.
                String halfurl = OrangeUtil.getImageRefactorList();
                if (halfurl.equals("*")) {
                    if (scene.equals("imageEdit")) {
                        realScene = "imageEditNew";
                    } else {
                        realScene = "defaultpublish";
                    }
                } else if (halfurl.equals("-")) {
                    if (scene.equals("imageEdit")) {
                        realScene = "imageEditOld";
                    } else {
                        realScene = "olddefaultpublish";
                    }
                } else {
                    isNew = false;
                    String[] sum;
                    for (String s : JSON.parseArray(halfurl, String.class)) {
                        // Stops at the first entry that matches the launch's biz_scene and whose
                        // bucket falls within its percent. For example, "live|30" with biz_scene
                        // live selects the new page for buckets 1 to 30.
                        if (s.startsWith(urlConfigUri.getQueryParameter("biz_scene") + "|")) {
                            sum = s.split("\\|");
                            // reduce the hash of scene and device id to a percentage bucket
                            long md5 = MD5Utils.md5sum(sum[0]+UTUtdid.instance(activity).getValue());
                            // Maps the hash evenly onto a bucket from 1 to 100, negative hashes
                            // included, so a percent of 30 selects the new page for about 30 in
                            // 100 devices. A percent that is not a number throws
                            // NumberFormatException.
                            md5 = (md5 % 100 + 100) % 100 + 1;
                            if (md5 <= Integer.parseInt(sum[1])) {
                                isNew = true;
                                break;
                            }
                        }
                    }
                    if (isNew) {
                        if (scene.equals("imageEdit")) {
                            realScene = "imageEditNew";
                        } else {
                            realScene = "defaultpublish";
                        }
                    } else {
                        if (scene.equals("imageEdit")) {
                            realScene = "imageEditOld";
                        } else {
                            realScene = "olddefaultpublish";
                        }
                    }
                }
            }
            // realScene still equals scene when the scene had an entrance of its own.
            targetUrl = manager.getEntranceInternal(activity, realScene);
            uriParamsMap.put("scene", realScene);
        } else {
            // Outside the grap structure, a scene with no entrance falls back. imageEdit picks a
            // fixed new or old page by the same rollout, and any other scene uses the
            // defaultpublish entrance.
            targetUrl = manager.getEntranceInternal(activity, scene);
            if (TextUtils.isEmpty(targetUrl)) {
                if (scene.equals("imageEdit")) {
                    boolean isNew;
                    String halfurl = OrangeUtil.getImageRefactorList();
                    if (halfurl.equals("*")) {
                        targetUrl = PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL;
                    } else if (halfurl.equals("-")) {
                        targetUrl = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                    } else {
                        isNew = false;
                        String[] sum;
                        // This loop does not break, but once isNew is true no later entry clears
                        // it, so the outcome matches a break.
                        for (String s : JSON.parseArray(halfurl, String.class)) {
                            if (s.startsWith(urlConfigUri.getQueryParameter("biz_scene") + "|")) {
                                sum = s.split("\\|");
                                long md5 = MD5Utils.md5sum(sum[0]+UTUtdid.instance(activity).getValue());
                                // A hash of -237 gives -37, then 63, then bucket 64, so that
                                // device gets the new page only when the percent is 64 or more.
                                md5 = (md5 % 100 + 100) % 100 + 1;
                                if (md5 <= Integer.parseInt(sum[1])) {
                                    isNew = true;
                                }
                            }
                        }
                        if (isNew) {
                            targetUrl = PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL;
                        } else {
                            targetUrl = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                        }
                    }
                } else {
                    targetUrl = manager.getEntranceInternal(activity, "defaultpublish");
                    uriParamsMap.put("scene", "defaultpublish");
                }
            }
        }

        // On the normal path the controller is released here. manager is nulled so that a later
        // exception does not make onCreate destroy it again.
        if (manager != null) {
            manager.destroySelf();
            manager = null;
        }
        TPControllerInstance.relase();
        // No entrance was found, so launchWorkflow will finish the activity.
        if (TextUtils.isEmpty(targetUrl)) return null;
        final Uri targetUri = Uri.parse(targetUrl);

        Uri.Builder uriBuilder = targetUri.buildUpon();
        // A relative entrance URL inherits authority and scheme from the incoming URI.
        if (TextUtils.isEmpty(targetUri.getAuthority())) {
            uriBuilder.authority(urlConfigUri.getAuthority());
        }
        if (TextUtils.isEmpty(targetUri.getScheme())) {
            uriBuilder.scheme(urlConfigUri.getScheme());
        }
        // appendQueryParameter adds rather than replaces, so a key already present in the entrance
        // URL appears twice.
        Set<Map.Entry<String, String>> set = uriParamsMap.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()){
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder.build();
    }


    /**
     * Copies each query parameter name with its first value. Returns null for a null URI and an
     * empty map for a URI without a query.
     */
    public static Map<String, String> getParameters(Uri uri) {
        if (null == uri) {
            return null;
        }

        Map<String, String> retVal = new HashMap<>();
        Set<String> params = uri.getQueryParameterNames();
        for (String key : params) {
            retVal.put(key, uri.getQueryParameter(key));
        }
        return retVal;
    }

    /**
     * One intercept config entry, filled by fastjson through its setters. toWorkflowUri reads the
     * private key and value fields of ValuesBean directly, which the enclosing class is allowed to
     * do.
     */
    public static class InterceptData {
        /**
         * bizSence value that applies an entry to every scene.
         */
        public static String KEY_ALL_BIZSENCE = "all";
        private String bizSence;
        private List<ValuesBean> values;
        public String getBizSence() {
            return bizSence;
        }
        public List<ValuesBean> getValues() {
            return values;
        }
        public void setBizSence(String bizSence) {
            this.bizSence = bizSence;
        }
        public void setValues(List<ValuesBean> values) {
            this.values = values;
        }

        public static class ValuesBean {
            private String key;
            private String value;
            public void setKey(String key) {
                this.key = key;
            }
            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
