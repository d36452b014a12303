/*
 * A static registry that maps frame names to factories and builds one new frame per registered
 * factory on demand. DefaultProviderInitializer fills it through register, and callers then get a
 * list of frames from getLiveVideoFrames.
 */
package com.alibaba.wireless.live.core;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.wireless.livecore.frame.IFrame;

import java.util.ArrayList;
import java.util.List;

public class LiveFrameProvider {
    /**
     * The map is created lazily by the first register, unregister or clear call; until one of
     * these runs, getLiveVideoFrames returns an empty list.
     */
    protected static ArrayMap<String, IFrameFactory> registry;

    public static void register(String frameName, IFrameFactory factory) {
        if (null == registry) {
            registry = new ArrayMap<String, IFrameFactory>();
        }
        registry.put(frameName, factory);
    }

    public static void unregister(String frameName) {
        if (null == registry) {
            registry = new ArrayMap<String, IFrameFactory>();
        }
        registry.remove(frameName);
    }

    public static void clear() {
        if (null == registry) {
            registry = new ArrayMap<String, IFrameFactory>();
        }
        registry.clear();
    }

    public static List<IFrame> getLiveVideoFrames(Context applicationContext, boolean isDetailPage) {
        List<IFrame> frames = new ArrayList<IFrame>();
        if (null != registry) {
            // ArrayMap keeps its keys sorted by hash code, so frames are listed in the order of
            // the names' hashes, not in registration order.
            for (IFrameFactory factory : registry.values()) {
                frames.add(factory.createFrame(applicationContext, isDetailPage));
            }
        }
        return frames;
    }

    public interface IFrameFactory {

        IFrame createFrame(Context applicationContext, boolean b);
    }
}
