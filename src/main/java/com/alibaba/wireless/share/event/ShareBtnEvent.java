package com.alibaba.wireless.share.event;

/**
 * Look and place of the close button of a shared web page (from the closeBtnConfig JSON or
 * posted by the page): shown or not, image, top and right margins in the page's units.
 */
public class ShareBtnEvent {

	private boolean show;
	private String img;
	private int top;
	private int right;

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}
}
