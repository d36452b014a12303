package com.alibaba.wireless.share.model;

/**
 * One share channel of the panel, read from share.json's share_channels: its name, icon (a URL or
 * a drawable name), the package of the app it needs, the tip shown on sharing, and flags.
 */
public class ShareButtonModel {

	private String name;
	private String icon;
	private String packageName;
	private String tip;
	private boolean fixChannel;
	private boolean savePic;
	private boolean canShowPoplayer;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public boolean isFixChannel() {
		return fixChannel;
	}

	public void setFixChannel(boolean fixChannel) {
		this.fixChannel = fixChannel;
	}

	public boolean isSavePic() {
		return savePic;
	}

	public void setSavePic(boolean savePic) {
		this.savePic = savePic;
	}

	public boolean isCanShowPoplayer() {
		return canShowPoplayer;
	}

	public void setCanShowPoplayer(boolean canShowPoplayer) {
		this.canShowPoplayer = canShowPoplayer;
	}
}
