package com.alibaba.wireless.core;

/**
 * 单个服务的配置 (如网络服务的登录和Session配置), 服务通过它向外提供自己的配置
 */
public interface ISingleServiceConfig {
}
