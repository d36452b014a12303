package com.alibaba.wireless.compute.interactive;

import java.lang.ref.WeakReference;

/**
 * The page the user currently sees: an Activity or a Fragment, held weakly.
 */
public class InteractiveScene {

    private final WeakReference<Object> scene;

    public InteractiveScene(Object scene) {
        this.scene = new WeakReference<>(scene);
    }

    public Object getScene() {
        return scene.get();
    }
}
