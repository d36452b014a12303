package com.alibaba.mobileim.extra.flexgrid;

import com.alibaba.mobileim.channel.EgoAccount;

/**
 * Process-wide static holder. It is null until set, and the last set wins.
 */
public final class EgoContext {
	private static EgoAccount egoAccount;

	/**
	 * @return the egoAccount
	 */
	public static EgoAccount getEgoAccount() {
		return egoAccount;
	}

	/**
	 * @param egoAccount
	 *            the egoAccount to set
	 */
	public static void setEgoAccount(EgoAccount egoAccount) {
		EgoContext.egoAccount = egoAccount;
	}

}
