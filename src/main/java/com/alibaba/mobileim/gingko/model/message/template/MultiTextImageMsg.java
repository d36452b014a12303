/*
 * Groups one vertical image-text header with an array of horizontal image-text entries; the array
 * reference is stored and returned as given.
 */
package com.alibaba.mobileim.gingko.model.message.template;

public class MultiTextImageMsg extends BaseTemplateMsg{
	private static final long serialVersionUID = 1L;

	private VImageTextMsg header;
	private HImageTextMsg info[];
	public VImageTextMsg getHeader() {
		return header;
	}
	public void setHeader(VImageTextMsg header) {
		this.header = header;
	}
	public HImageTextMsg[] getInfo() {
		return info;
	}
	public void setInfo(HImageTextMsg info[]) {
		this.info = info;
	}

}
