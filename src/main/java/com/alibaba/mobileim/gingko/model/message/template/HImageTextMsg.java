package com.alibaba.mobileim.gingko.model.message.template;

/*
 * 布局方式为左右时的图文消息。
 * */

public class HImageTextMsg extends BaseTemplateMsg{
	
	/**图文模块*/
	private MultiTxt multitxt;
	private SubItem image;
	/**
	 * Free string; nothing in this class checks its value.
	 */
	private String imageAlign;

	public MultiTxt getMultitxt() {
		return multitxt;
	}

	public void setMultitxt(MultiTxt multitxt) {
		this.multitxt = multitxt;
	}

	/**
	 * @return the image
	 */
	public SubItem getImage() {
		return image;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(SubItem image) {
		this.image = image;
	}

	/**
	 * @return the imageAlign
	 */
	public String getImageAlign() {
		return imageAlign;
	}

	/**
	 * @param imageAlign the imageAlign to set
	 */
	public void setImageAlign(String imageAlign) {
		this.imageAlign = imageAlign;
	}

	/**
	 * Exposes the action array inherited from BaseTemplateMsg; the array itself is returned and
	 * stored, not copied.
	 */
	public String[] getAction() {
		return action;
	}

	public void setAction(String[] action) {
		this.action = action;
	}

}
