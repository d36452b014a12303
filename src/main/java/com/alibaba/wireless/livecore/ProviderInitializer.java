package com.alibaba.wireless.livecore;

/**
 * Joins an app's live module to the live room: the room's data provider and its frame factories
 * (registered with the frame registry by name).
 */
public interface ProviderInitializer {

    void initDateProvider();

    void initFrameProvider();
}
