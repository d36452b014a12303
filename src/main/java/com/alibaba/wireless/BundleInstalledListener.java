package com.alibaba.wireless;

/**
 * Told when a module (bundle) of the app is installed, with its location.
 */
public interface BundleInstalledListener {

    void onInstalled(String location);
}
