/*
 * Process-wide singleton that keeps two flags, whether PcWW is online and whether receiving is
 * enabled, and combines them into the isDingdong decision.
 */
package com.alibaba.mobileim.channel;

public class MessageNotificationManager {
	private boolean isPcWWOnline;
	private static MessageNotificationManager instance=new MessageNotificationManager();
	public boolean isPcWWOnline() {
		return isPcWWOnline;
	}
	public void setPcWWOnline(boolean isPcWWOnline) {
		this.isPcWWOnline = isPcWWOnline;
	}
	public static MessageNotificationManager getInstance() {
		return instance;
	}
	public void setReceive(boolean receive) {
		this.receive = receive;
	}
	public boolean isReceive() {
		return receive;
	}
	private boolean receive=true;
	
	/**
	 * Reduces to !isPcWWOnline || receive, so it is true while PcWW is offline and, while online,
	 * only if receive is still true (it starts true).
	 */
	public boolean isDingdong(){
		return !isPcWWOnline||(receive&& isPcWWOnline);
	}
	
}
