/*
 * Keeps one registry of pop views, keyed by task id, and passes page lifecycle changes on to them.
 * Each show variant checks the main thread and returns if the id is already registered. It then
 * submits the url for H5 preloading and stores a new PopViewRequest, which builds its web view but
 * is not attached to any window here. Lifecycle callbacks match requests to pages by identity of
 * the attach activity. A request removes itself through remove when it is torn down, which frees
 * its id for a later show.
 */
package com.alibaba.wireless.popview;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.container.windvane.preload.H5PreloadRequestManager;
import com.alibaba.wireless.popview.lifecycle.PopLifeCycleManager;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.taobao.application.common.ApmManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PopViewManager {

    /**
     * Keyed by task id. A ConcurrentHashMap lets the loops below keep iterating while destroyView
     * removes entries from inside them.
     */
    private ConcurrentHashMap<String, PopViewRequest> requestMap = new ConcurrentHashMap<>();

    private static PopViewManager instance = new PopViewManager();

    private PopLifeCycleManager lifeCycleManager;

    /**
     * The single instance hands its lifecycle manager to InteractiveManager as the page
     * interactive listener once, when the class loads.
     */
    private PopViewManager() {
        lifeCycleManager = new PopLifeCycleManager();
        InteractiveManager.getInstance().setPageInteractiveListener(lifeCycleManager);
    }

    public static PopViewManager getInstance() {
        return instance;
    }

    public void show(Activity activity, String url) {
        assertOnMainThread("PopViewManager#show()");
        String taskId = activity.getClass().getSimpleName() + "@" + url;
        if (requestMap.get(taskId) != null) {
            return;
        }
        Uri uri = Uri.parse(url);
        H5PreloadRequestManager.getInstance().submitPage(uri);
        Map<String,Object> params = new HashMap<>();
        PopViewRequest request = new PopViewRequest(activity, taskId, url, params);
        requestMap.put(taskId, request);
    }

    public void show(Fragment fragment, String url) {
        assertOnMainThread("PopViewManager#show()");
        String taskId = fragment.getClass().getSimpleName() + "@" + url;
        if (requestMap.get(taskId) != null) {
            return;
        }
        Uri uri = Uri.parse(url);
        H5PreloadRequestManager.getInstance().submitPage(uri);
        Map<String, Object> params = new HashMap<>();
        Activity attachActivity;
        if(fragment.getActivity()!=null){
            attachActivity=fragment.getActivity();
        }else{
            // A fragment not yet attached to an activity is bound to whichever activity is on top
            // at this moment.
            attachActivity= ApmManager.getTopActivity();
        }
        PopViewRequest request = new PopViewRequest(fragment,attachActivity, taskId, url, params);
        requestMap.put(taskId, request);
    }

    /**
     * Here the caller chooses taskId, and scene must not be null. A scene that is neither an
     * Activity nor a Fragment stores nothing.
     */
    public void show(String taskId, String sceneName, InteractiveScene scene, String url, Map<String, Object> params) {
        assertOnMainThread("PopViewManager#show()");
        if (requestMap.get(taskId) != null) {
            return;
        }
        Uri uri = Uri.parse(url);
        // Preloading runs before the scene checks, so a request dropped below has still submitted
        // its page.
        H5PreloadRequestManager.getInstance().submitPage(uri);
        String viewSceneName = RunTimeManager.getInstance().getScenePackageName(sceneName);
        PopViewRequest request = null;
        if (scene.getScene() instanceof Activity) {
            Activity activity = (Activity) scene.getScene();
            // An empty configured scene name accepts any activity. Otherwise the activity's
            // canonical class name must equal it.
            if (!TextUtils.isEmpty(viewSceneName) && !viewSceneName.equals(activity.getClass().getCanonicalName())) {
                return;
            }
            request = new PopViewRequest(activity, taskId, url, params);
        } else if (scene.getScene() instanceof Fragment) {
            Fragment fragment = (Fragment) scene.getScene();
            Activity attachActivity;
            if(fragment.getActivity()!=null){
                attachActivity=fragment.getActivity();
            }else{
                attachActivity= ApmManager.getTopActivity();
            }
            if(!TextUtils.isEmpty(viewSceneName)){
                // For fragments the configured name is split on @. Part 0 must equal the
                // activity's canonical name and part 1 the fragment's simple name, e.g.
                // com.example.MainActivity@HomeFragment.
                String[] sceneNameArray = viewSceneName.split("@");
                if (!sceneNameArray[0].equals(attachActivity.getClass().getCanonicalName())) {
                    return;
                }
                if (!sceneNameArray[1].equals(fragment.getClass().getSimpleName())) {
                    return;
                }
            }
            request = new PopViewRequest(fragment,attachActivity, taskId, url, params);
        }
        if (request != null) {
            requestMap.put(taskId, request);
        }
    }

    /**
     * Takes down every pop view registered for url, shown or not; a null url takes down nothing.
     */
    public void close(String url) {
        for (Map.Entry<String, PopViewRequest> entry : requestMap.entrySet()) {
            if (entry.getValue().getUrl().equals(url)) {
                entry.getValue().destroyView();
            }
        }
    }

    /**
     * Called from a request's teardown, so its task id can be shown again afterwards.
     */
    public void remove(PopViewRequest popViewRequest) {
        requestMap.remove(popViewRequest.getTaskId());
    }

    public void onActivityResume(Activity activity) {
        for (Map.Entry<String, PopViewRequest> entry : requestMap.entrySet()) {
            PopViewRequest popViewRequest = entry.getValue();
            if (popViewRequest != null) {
                // A weak reference to a collected activity returns null, which never matches the
                // live activity passed in.
                if (popViewRequest.getAttachActivity() == activity) {
                    popViewRequest.onResume();
                }
            }
        }
    }

    public void onActivityPause(Activity activity) {
        for (Map.Entry<String, PopViewRequest> entry : requestMap.entrySet()) {
            PopViewRequest popViewRequest = entry.getValue();
            if (popViewRequest != null) {
                if (popViewRequest.getAttachActivity() == activity) {
                    popViewRequest.onPause();
                }
            }
        }
    }

    public void onActivityDestroy(Activity activity) {
        for (Map.Entry<String, PopViewRequest> entry : requestMap.entrySet()) {
            PopViewRequest popViewRequest = entry.getValue();
            if (popViewRequest != null) {
                if (popViewRequest.getAttachActivity() == activity) {
                    // Each matching request tears itself down and drops out of the map, so no
                    // registered pop view outlives its activity.
                    popViewRequest.destroyView();
                }
            }
        }
    }

    public void onFragmentResume(android.support.v4.app.Fragment fragment){
        for (Map.Entry<String, PopViewRequest> entry : requestMap.entrySet()) {
            PopViewRequest popViewRequest = entry.getValue();
            if (popViewRequest != null) {
                // Only requests in the current top activity are touched. The resumed fragment's
                // pop views are shown and told they are active. Every other one there, including
                // those registered for the activity alone with no fragment, is hidden and
                // backgrounded.
                if (popViewRequest.getAttachActivity() == ApmManager.getTopActivity()) {
                    if(popViewRequest.getAttachFragment()==fragment){
                        popViewRequest.setVisible(true);
                        popViewRequest.onResume();
                    }else{
                        popViewRequest.setVisible(false);
                        popViewRequest.onPause();
                    }
                }
            }
        }
    }


    /**
     * Asserts that the current thread is the UI thread. Otherwise throws an
     * {@link IllegalArgumentException}.
     */
    private static void assertOnMainThread(String checkPoint) {
        if (!isOnMainThread()) {
            throw new IllegalArgumentException(String.format(
                    "You cannot call %s() on a background thread.", checkPoint));
        }
    }

    /**
     * Checks if the current thread is the main thread.
     */
    private static boolean isOnMainThread() {
        // Compares loopers. A thread without a looper gets null from myLooper and so counts as a
        // background thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
