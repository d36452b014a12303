/*
 * A static registry that maps string keys to frame factories. getSliceFrames builds a fresh list
 * of frames from it, one per registered factory. register, unregister and clear create the map
 * lazily. getSliceFrames returns an empty list if the map was never created.
 */
package com.alibaba.wireless.live.frame.slice;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.frame.IFrame;

import java.util.ArrayList;
import java.util.List;

public class SliceFrameProvider {
    public interface IFrameFactory {
        public IFrame createFrame(Context context, boolean landscape);
    }

    protected static ArrayMap<String, LiveFrameProvider.IFrameFactory> registry;

    public static void register(String key, LiveFrameProvider.IFrameFactory value) {
        if (registry == null) {
            registry = new ArrayMap<>();
        }
        registry.put(key, value);
    }

    public static void unregister(String key) {
        if (registry == null) {
            registry = new ArrayMap<>();
        }
        registry.remove(key);
    }

    public static void clear() {
        if (registry == null) {
            registry = new ArrayMap<>();
        }
        registry.clear();
    }

    /**
     * Each call asks every registered factory for a new frame, and nothing is cached between
     * calls.
     */
    public static List<IFrame> getSliceFrames(Context context, boolean landscape) {
        List<IFrame> list = new ArrayList<IFrame>();
        if (registry != null) {
            for (LiveFrameProvider.IFrameFactory f : registry.values()) {
                list.add(f.createFrame(context, landscape));
            }
        }
        return list;
    }

}
