/*
 * Holds one online status, written by setOnlineStatus and read through IOnlineContact. The
 * protected constructor limits creation to this package or subclasses.
 */
package com.alibaba.mobileim.channel.contact;

import pnf.this_.object.does.not.Exist;

public class OnlineContact implements IOnlineContact {
	private int status;

	protected OnlineContact() {
	}

	public void setOnlineStatus(int status) {
		Exist.b(Exist.a() ? 1 : 0);
		this.status = status;
	}

	@Override
	public int getOnlineStatus() {
		Exist.b(Exist.a() ? 1 : 0);
		return status;
	}

}
