/*
 * Keeps a list of open LayerFrame layers drawn onto the container given to onCreateView; the two
 * event handlers set up in the constructor add to that list and remove from it. Layers are built
 * with the frame's context, orientation and current scene, so setScene must come before the show
 * it should affect. reset and onDestroy both close every layer. The enter time is one static value
 * shared by all instances.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.event.InteractiveEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the live room's pop-up layers: event 5022 (a StyleData) opens a LayerFrame for it on the
 * canvas, event 5023 closes the given layer (all of them when none is given).
 */
public class PopFrame extends IFrame {

    private static long sEnterTime;

    private ViewGroup mCanvas;
    private int mScene;
    private final List<LayerFrame> mLayers = new ArrayList<>();

    public PopFrame(Context context, boolean landscape, boolean handleMessage) {
        super(context, landscape, handleMessage);
        addEventHandler(5022, new IEventHandler() {
            @Override
            public void onEvent(int eventType, InteractiveEvent event) {
                if (event.getData() instanceof StyleData) {
                    show((StyleData) event.getData());
                }
            }
        });
        addEventHandler(5023, new IEventHandler() {
            @Override
            public void onEvent(int eventType, InteractiveEvent event) {
                close(event.getData() instanceof LayerFrame ? (LayerFrame) event.getData() : null);
            }
        });
    }

    /** When the viewer entered the room (server time), for the layers' stay times. */
    public static void setEnterTime(long time) {
        sEnterTime = time;
    }

    public static long getEnterTime() {
        return sEnterTime;
    }

    /** 0 live room, 1 replay, 4 slice. */
    public void setScene(int scene) {
        mScene = scene;
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        mCanvas = container;
    }

    private void show(StyleData styleData) {
        // Before onCreateView there is no canvas, so a 5022 event arriving then is dropped, not
        // queued for later.
        if (mCanvas == null) {
            return;
        }
        LayerFrame layer = new LayerFrame(mContext, mLandscape, false, mScene);
        layer.setmStyleData(styleData);
        layer.onCreateView(mCanvas);
        mLayers.add(layer);
    }

    private void close(LayerFrame layer) {
        // Closing works on a separate list so mLayers can be removed from while looping; a layer
        // that is not in mLayers is ignored, and null closes every layer.
        List<LayerFrame> closing = new ArrayList<>();
        if (layer == null) {
            closing.addAll(mLayers);
        } else if (mLayers.contains(layer)) {
            closing.add(layer);
        }
        for (LayerFrame l : closing) {
            mLayers.remove(l);
            l.onDestroy();
        }
    }

    @Override
    public void reset() {
        close(null);
    }

    @Override
    public void onDataArrive(int type) {
    }

    @Override
    public void onDestroy() {
        // Layers are torn down before the superclass teardown, while the canvas they were drawn on
        // is still held.
        close(null);
        super.onDestroy();
    }
}
