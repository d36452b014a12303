/*
 * Keeps one current scene, the page in front, and forwards page events to a single optional
 * PageInteractive. Activity resumes and fragment resumes both overwrite currentScene, so whichever
 * resumed last wins. Pauses clear it only when the pausing page is the current one or hosts it.
 * The fields are not volatile or locked; the lifecycle callbacks that write them run on the main
 * thread.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.wireless.util.AppUtil;

/**
 * Follows which page is in front: Activities through the application's lifecycle callbacks, tab Fragments through
 * getFragmentInteractive(). The page listener (pop views) is told of each change.
 */
public class InteractiveManager implements FragmentInteractive {

    private static volatile InteractiveManager sInstance;

    /**
     * One listener only: setting a new one replaces the old, and null turns forwarding off.
     */
    private PageInteractive pageInteractiveListener;

    /**
     * Held weakly through InteractiveScene, so a page that has been collected cannot be kept alive
     * here.
     */
    private InteractiveScene currentScene;

    public static InteractiveManager getInstance() {
        if (sInstance == null) {
            synchronized (InteractiveManager.class) {
                if (sInstance == null) {
                    sInstance = new InteractiveManager();
                }
            }
        }
        return sInstance;
    }

    private InteractiveManager() {
        // The instance is built only once, so if the application is not set yet, no Activity
        // callbacks are ever registered.
        Application application = AppUtil.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (pageInteractiveListener != null) {
                        pageInteractiveListener.onActivityCreate(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // This also replaces a current fragment scene; a tab fragment that resumes
                    // afterwards replaces it again.
                    currentScene = new InteractiveScene(activity);
                    if (pageInteractiveListener != null) {
                        pageInteractiveListener.onActivityResume(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Clears the scene when it is this Activity or a fragment hosted by it; e.g.
                    // the host pauses while its tab fragment is current, and the scene goes null.
                    if (currentScene != null && (currentScene.getScene() == activity
                            || (currentScene.getScene() instanceof Fragment
                            && ((Fragment) currentScene.getScene()).getActivity() == activity))) {
                        currentScene = null;
                    }
                    if (pageInteractiveListener != null) {
                        pageInteractiveListener.onActivityPause(activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (pageInteractiveListener != null) {
                        pageInteractiveListener.onActivityDestroy(activity);
                    }
                }
            });
        }
    }

    public void setPageInteractiveListener(PageInteractive listener) {
        this.pageInteractiveListener = listener;
    }

    public InteractiveScene getCurrentScene() {
        // Drops a scene whose page was collected, so callers get null rather than a scene with no
        // page.
        if (currentScene != null && currentScene.getScene() == null) {
            currentScene = null;
        }
        return currentScene;
    }

    public FragmentInteractive getFragmentInteractive() {
        // The manager is itself the FragmentInteractive, so tab fragments update the same current
        // scene as Activities.
        return this;
    }

    @Override
    public void onFragmentResume(Fragment fragment) {
        // A tab fragment's resume takes over the current scene from its host Activity.
        currentScene = new InteractiveScene(fragment);
        if (pageInteractiveListener != null) {
            pageInteractiveListener.onFragmentResume(fragment);
        }
    }

    @Override
    public void onFragmentPause(Fragment fragment) {
        // Only the current fragment's pause clears the scene; a pause from any other fragment
        // leaves it in place.
        if (currentScene != null && currentScene.getScene() == fragment) {
            currentScene = null;
        }
        if (pageInteractiveListener != null) {
            pageInteractiveListener.onFragmentPause(fragment);
        }
    }
}
