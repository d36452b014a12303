/*
 * Holds one tribe member's id, nick and role as TribeMembersPacker fills them. The three constants
 * are the role strings that getRole here and Tribe.getRole compare against.
 */
package com.alibaba.mobileim.channel.itf.tribe;

public class TribeMember {
	public static final String HOST = "host";
	public static final String MANAGER = "manager";
	public static final String NORMAL = "normal";

	/**
	 * 成员的id
	 */
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 成员的昵称
	 */
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * 群成员的角色，可以取三个值{@link #HOST}，{@link #MANAGER}，或{@link #NORMAL} 
	 */
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}

	private String uid;
	private String nick;
	private String role;//host,manager,normal 群主，管理员，普通群成员 
}
