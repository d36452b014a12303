package com.alibaba.wireless.sharelibrary.video;

import com.alibaba.wireless.sharelibrary.IBundleBase;

/**
 * The video module's service, as ApplicationBundleContext hands it out; only the IBundleBase
 * contract applies.
 */
public interface IVideo extends IBundleBase {
}
