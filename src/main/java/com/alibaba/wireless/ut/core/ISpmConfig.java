package com.alibaba.wireless.ut.core;

/**
 * The spm parts as the app configures them (see spm.ISpmConfig), given to DataTrackInit.configInit.
 */
public interface ISpmConfig extends com.alibaba.wireless.ut.spm.ISpmConfig {
}
