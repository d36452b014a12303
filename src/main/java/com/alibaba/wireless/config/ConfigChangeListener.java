/*
 * Callback that receives one changed config item: its brief and its content.
 */
package com.alibaba.wireless.config;

import com.alibaba.wireless.config.model.ConfigData;

//全局配置数据发生改动时的回调监听
public interface ConfigChangeListener {

	public void onConfigChange(ConfigData configChangeData);

}
