package com.alibaba.wireless.video.shortvideo;

/**
 * The host fragment's lifecycle, handed on.
 */
public interface ILifecycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
