/*
 * Plain serializable bean holding one domain rule. NavTool.parseConf fills it from each object in
 * the "domConf" JSON array by bean mapping, then keys it by its "domain" value.
 */
package com.alibaba.wireless.nav.pojo;

import java.io.Serializable;

public class DomainInfo implements Serializable {
	private static final long serialVersionUID = 3515080206563432901L;

	private String domain;
	private String excludeUrl;
	private String isLogin;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getExcludeUrl() {
		return excludeUrl;
	}

	public void setExcludeUrl(String excludeUrl) {
		this.excludeUrl = excludeUrl;
	}

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}
}
