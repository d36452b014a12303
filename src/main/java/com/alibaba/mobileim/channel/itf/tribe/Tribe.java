package com.alibaba.mobileim.channel.itf.tribe;

/**
 * Plain data holder for one tribe. Each packer fills only the keys its reply carries, so any other
 * field keeps its default: 0 or null, and -1 (not sent) for recvFlag and atFlag.
 */
public class Tribe {
	private int tribeType;
	private long tid;//tribe-id
	private int checkMode;//1:需要审核  0：无需审核
	private int recvFlag = -1;//消息接收标志  0:接收 1:不接收  
	private int atFlag = -1;//被@标志  1:被@过  0:没有被@过
	private String name;//tribe name
	private String icon;
	/**
	 * Set from the server's role string; getRole lists TribeMember.HOST, MANAGER or NORMAL as the
	 * expected values.
	 */
	private String tribeRole;//our parts in tribe normal,host,manager
	private String masterId;//host
	/**
	 * Kept as an int because TribeInfoPacker reads it with getInt, and it is sent back in
	 * TribeInfoPacker.packData as lastModified.
	 */
	private int infolastModified;//information last modified time
	private int bulletinLastModified;//last modified time in which bulletin updates 
	private String bulletin;
	private String sign;
	private int memberCount;
	private String myTribeNick;

	/**
	 * 0:表示官方认证群聊<br>
	 * 1:表示普通群聊
	 */
	public int getTribeType() {
		return tribeType;
	}
	public void setTribeType(int tribeType) {
		this.tribeType = tribeType;
	}

	public long getTid() {
		return tid;
	}
	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getCheckMode() {
		return checkMode;
	}
	public void setCheckMode(int mode) {
		checkMode = mode;
	}

	/**
	 * 取得自己群成员所属的角色，{@link TribeMember#HOST}，{@link TribeMember#MANAGER},或{@link TribeMember#NORMAL}
	 */
	public String getRole() {
		return tribeRole;
	}
	public void setRole(String role) {
		tribeRole = role;
	}

	public int getRecvFlag() {
		return recvFlag;
	}
	public void setRecvFlag(int recvFlag) {
		this.recvFlag = recvFlag;
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMasterId() {
		return masterId;
	}
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public int getInfolastModified() {
		return infolastModified;
	}
	public void setInfolastModified(int infolastModified) {
		this.infolastModified = infolastModified;
	}

	public int getBulletinLastModified() {
		return bulletinLastModified;
	}
	public void setBulletinLastModified(int bulletinLastModified) {
		this.bulletinLastModified = bulletinLastModified;
	}

	public String getBulletin() {
		return bulletin;
	}
	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getMemberCount() {
		return memberCount;
	}
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getAtFlag() {
		return atFlag;
	}
	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}

	/**
	 * 取得自己在群里的群昵称
	 */
	public String getMyTribeNick() {
		return myTribeNick;
	}
	public void setMyTribeNick(String nick) {
		myTribeNick = nick;
	}

}
