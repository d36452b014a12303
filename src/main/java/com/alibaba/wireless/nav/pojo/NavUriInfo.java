/*
 * Plain serializable bean holding one URI rule. NavTool.parseConf fills it from each object in the
 * "uriConf" JSON array, then keys it by its "uri" value; parameters stays a JSON string for
 * NavTool.parseParameters.
 */
package com.alibaba.wireless.nav.pojo;

import java.io.Serializable;

public class NavUriInfo implements Serializable {

	private static final long serialVersionUID = -259308764617144290L;

	private String uri;
	private String componentName;
	private String parameters;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

}
