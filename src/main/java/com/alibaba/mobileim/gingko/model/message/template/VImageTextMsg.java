/*
 * Holds the parts of a vertically laid out image-text message as SubItems, together with an image
 * alignment string, an array of button SubItems and the inherited action array. Both arrays are
 * stored and returned by reference.
 */
package com.alibaba.mobileim.gingko.model.message.template;

/*
 * 布局方式为上下时的图文消息，上下顺序如下：
 * title
 * image
 * image description
 * description
 * buttons
 * */


public class VImageTextMsg extends BaseTemplateMsg {
	private SubItem title;
	private SubItem image;
	private SubItem imageDescription;
	private SubItem description;
	private String imageAlign;
	/**
	 * Buttons come last in the vertical order; the field stays null until setButtons is called.
	 */
	private SubItem buttons[];
	
	public SubItem getTitle() {
		return title;
	}
	public void setTitle(SubItem title) {
		this.title = title;
	}
	public SubItem getImage() {
		return image;
	}
	public void setImage(SubItem image) {
		this.image = image;
	}
	public SubItem getImageDescription() {
		return imageDescription;
	}
	public void setImageDescription(SubItem imageDescription) {
		this.imageDescription = imageDescription;
	}
	public SubItem getDescription() {
		return description;
	}
	public void setDescription(SubItem description) {
		this.description = description;
	}
	public String getImageAlign() {
		return imageAlign;
	}
	public void setImageAlign(String imageAlign) {
		this.imageAlign = imageAlign;
	}
	public String[] getAction() {
		return action;
	}
	public void setAction(String[] action) {
		this.action = action;
	}
	public SubItem[] getButtons() {
		return buttons;
	}
	public void setButtons(SubItem buttons[]) {
		this.buttons = buttons;
	}
	
}
