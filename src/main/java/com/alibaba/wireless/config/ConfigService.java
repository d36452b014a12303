package com.alibaba.wireless.config;

import com.alibaba.wireless.core.Service;

/**
 * Delivers config changes to listeners, keyed by dataId.
 */
public interface ConfigService extends Service {
	//注册某个配置项变化时候的侦听器
	//此时app端不需要自己发起 data pull请求,只需要监听变化就可以了
	//dataId:the data id which need register
	public void registConfigChangeListener(String dataId, ConfigChangeListener configChangeListener);
}
